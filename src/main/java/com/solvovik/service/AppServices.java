/*
 * Lazily created singleton holding the Retrofit service and the Gujarati font; both stay null
 * until init runs, which the application class calls at startup.
 */
package com.solvovik.service;

import android.content.Context;
import android.graphics.Typeface;

import com.solvovik.Network.INetworkService;
import com.solvovik.ganeshdhun.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppServices {

    private static AppServices instance;
    public INetworkService networkService;
    public Typeface typeface;

    private AppServices() {
    }

    public static AppServices getInstance() {
        if (instance == null)
            instance = new AppServices();
        return instance;
    }

    private INetworkService createNetworkService(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(INetworkService.class);
    }

    public void init(Context context) {
        networkService = createNetworkService(context);
        // Loaded from the APK assets; the list adapter sets it on each row's title.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSansGujaratiUI-Regular.ttf");
    }
}
