// Stand-in for Google Mobile Ads: rewarded ad; load marks it loaded then answers on the main looper, show posts opened, reward, closed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        final boolean fail = MobileAds.fail;
        loaded = !fail;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                else callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Fires opened, reward and closed in one post, while the SDK grants the reward only when the
     * user completes the ad and closes it on dismissal.
     */
    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) return;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdOpened();
                callback.onUserEarnedReward(new RewardItem() {
                });
                callback.onRewardedAdClosed();
            }
        });
    }
}
