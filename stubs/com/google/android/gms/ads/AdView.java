// Stand-in for Google Mobile Ads: banner view; loadAd answers onAdLoaded (or onAdFailedToLoad when MobileAds.fail) on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * No ad unit ID or size is needed here, while the SDK throws IllegalStateException when loadAd
     * runs without them.
     */
    public void loadAd(AdRequest request) {
        final AdListener l = adListener;
        final boolean fail = MobileAds.fail;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                if (fail) l.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                else l.onAdLoaded();
            }
        });
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
