package com.solvovik;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;
import com.solvovik.util.NetworkUtils;
import com.solvovik.ganeshdhun.R;

class AdManager {
    private final Context context;
    private final g interstitialAd;

    AdManager(Context context) {
        this.context = context;
        this.interstitialAd = new g(context);
        this.interstitialAd.d(context.getString(R.string.interstitialAd));
        this.interstitialAd.b(buildAdRequest());
    }

    /**
     * The two strings are registered as test devices for every request.
     */
    private c_2 buildAdRequest() {
        return new c_2.a_2().c("61D55C76A0C10FD71651BAA29D019906").c("12338CF76ABC3C7727EA8F64EB25A243").d();
    }

    void loadBannerAd(AdView adView) {
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            adView.b(buildAdRequest());
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    void showInterstitial() {
        // Shown only when online and the loaded interstitial is ready; a shown one is loaded again
        // for the next time.
        if (NetworkUtils.isNetworkAvailable(this.context) && this.interstitialAd != null && this.interstitialAd.a()) {
            this.interstitialAd.g();
            this.interstitialAd.b(buildAdRequest());
        }
    }
}
