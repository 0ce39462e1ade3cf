// Stand-in for the Smaato interstitial loader (com.smaato.sdk.interstitial.Interstitial, 21.3.6): a load answers later on the main looper.
package com.smaato.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.smaato.sdk.core.SmaatoSdk;

public final class Interstitial {
    /**
     * Ignores the ad space ID, where Smaato loads an ad for that space.
     */
    public static void loadAd(String adSpaceId, EventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (SmaatoSdk.fail) listener.onAdFailedToLoad(new InterstitialRequestError());
            else listener.onAdLoaded(new InterstitialAd(listener));
        });
    }
}
