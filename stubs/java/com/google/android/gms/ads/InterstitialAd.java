package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's InterstitialAd; there is no ad service here. It is loaded once given a
 * request, and showing it only leaves a log line and uses the load up.
 */
public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Counts as loaded at once with no network, unlike the real SDK.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // Only logs under InterstitialAd, which PlayerTest counts; another loadAd is needed before
        // the next show.
        loaded = false;
        Log.i("InterstitialAd", "shown: " + adUnitId);
    }
}
