// Stand-in for Google Mobile Ads: interstitial; load answers on the main looper, show posts onAdOpened then onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * No ad unit ID is needed here, while the SDK throws IllegalStateException when none was set
     * before loading.
     */
    public void loadAd(AdRequest request) {
        final boolean fail = MobileAds.fail;
        loaded = !fail;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (fail) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                else adListener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }
}
