/*
 * Initializes the shared app services once when the application process starts.
 */
package com.solvovik.service;

import android.app.Application;

public class GoldyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppServices.getInstance().init(getApplicationContext());
    }
}
