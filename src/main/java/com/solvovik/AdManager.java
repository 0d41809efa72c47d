/*
 * Wraps ad loading for one Context: the constructor creates the interstitial, gives it the ad unit
 * id from string resources and starts loading it, so it can be ready when showInterstitial runs.
 * Both entry points check the network first, and every request comes from buildAdRequest.
 */
package com.solvovik;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solvovik.util.NetworkUtils;
import com.solvovik.ganeshdhun.R;

class AdManager {
    private final Context context;
    private final InterstitialAd interstitialAd;

    AdManager(Context context) {
        this.context = context;
        this.interstitialAd = new InterstitialAd(context);
        this.interstitialAd.setAdUnitId(context.getString(R.string.interstitialAd));
        this.interstitialAd.loadAd(buildAdRequest());
    }

    /**
     * Builds a new request on each call, with the same two test devices registered.
     */
    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().addTestDevice("61C6C551526248421E1757F40351B80D").addTestDevice("12FFBBC8DFD012361EC36473B2FC6D8D").build();
    }

    /**
     * Offline, the banner is set to GONE instead of loading, so it takes no layout space.
     */
    void loadBannerAd(AdView adView) {
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            adView.loadAd(buildAdRequest());
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    void showInterstitial() {
        // Shown only when online and the loaded interstitial is ready; a shown one is loaded again
        // for the next time.
        if (NetworkUtils.isNetworkAvailable(this.context) && this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
            this.interstitialAd.loadAd(buildAdRequest());
        }
    }
}
