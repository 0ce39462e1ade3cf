// Stand-in for the fineboost ads SDK 1.0.8: one shared instance; answers on the main looper; fail makes every load fail (set by tests only).
package com.fineboost.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FineSdk {
    public static boolean fail = false;
    private static final FineSdk INSTANCE = new FineSdk();

    private boolean hasAd;
    private InterstitialAdListener interstitialAdListener;
    private RewardVideoAdListener rewardVideoAdListener;

    public static FineSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Object config, final AdInitResultListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public void loadAd(final AdLoadListener listener) {
        final boolean failed = fail;
        hasAd = !failed;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (failed) listener.loadError(new AdError(1, "no fill"));
                else listener.loadSuccess();
            }
        });
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        interstitialAdListener = listener;
    }

    public void setRewardVideoAdListener(RewardVideoAdListener listener) {
        rewardVideoAdListener = listener;
    }

    public boolean hasAd() {
        return hasAd;
    }

    public void showInterstitial() {
        if (!hasAd) return;
        hasAd = false;
        final InterstitialAdListener l = interstitialAdListener;
        post(new Runnable() {
            @Override
            public void run() {
                l.onAdShowSuccess();
                l.onAdShowEnd();
                l.onAdColsed();
            }
        });
    }

    public void showVideo() {
        if (!hasAd) return;
        hasAd = false;
        final RewardVideoAdListener l = rewardVideoAdListener;
        post(new Runnable() {
            @Override
            public void run() {
                l.onAdShowSuccess();
                l.onAdShowEnd();
                l.onAdAwardSuccess();
                l.onAdColsed();
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
