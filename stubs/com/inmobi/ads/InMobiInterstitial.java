// Stand-in for the InMobi full-screen ad (com.inmobi.ads.InMobiInterstitial, 9.0.7), also used for rewarded placements:
// load and show answer later on the main looper.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

public class InMobiInterstitial {
    private final InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (InMobiSdk.fail) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
            } else {
                listener.onAdFetchSuccessful(this, new AdMetaInfo());
                listener.onAdLoadSucceeded(this, new AdMetaInfo());
            }
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdWillDisplay(this);
            listener.onAdDisplayed(this, new AdMetaInfo());
            // Fires with an empty map on every show, even for plain interstitial placements, which
            // get no rewards in InMobi.
            listener.onRewardsUnlocked(this, new HashMap<>());
            listener.onAdDismissed(this);
        });
    }
}
