// Stand-in for a loaded Smaato interstitial (com.smaato.sdk.interstitial.InterstitialAd, 21.3.6): a show answers later on the main looper.
package com.smaato.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final EventListener listener;

    InterstitialAd(EventListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Opens and closes at once with no user action; a Smaato interstitial stays up until
            // dismissed.
            listener.onAdOpened(this);
            listener.onAdImpression(this);
            listener.onAdClosed(this);
        });
    }
}
