package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's InterstitialAd; there is no ad service here. It is loaded once given a
 * request, and showing it only leaves a log line and uses the load up.
 */
public class g {
    private String adUnitId;
    private boolean loaded;

    public g(Context context) {
    }

    public void d(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void b(c_2 request) {
        loaded = true;
    }

    public boolean a() {
        return loaded;
    }

    public void g() {
        loaded = false;
        Log.i("InterstitialAd", "shown: " + adUnitId);
    }
}
