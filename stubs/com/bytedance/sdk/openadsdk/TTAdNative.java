// Stand-in for Pangle SDK: ad loader; each load answers a filled ad (or onError when TTAdSdk.fail) on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * The slot is ignored and TTAdSdk.fail is read at call time, so every load fills unless the
     * flag was set by then; Pangle loads by the slot's code id and can go unfilled.
     */
    public void loadBannerAd(AdSlot slot, final BannerAdListener listener) {
        final boolean fail = TTAdSdk.fail;
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (fail) listener.onError(20001, "no fill");
                else listener.onBannerAdLoad(new TTBannerAd(context));
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        final boolean fail = TTAdSdk.fail;
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.onError(20001, "no fill");
                } else {
                    listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                    listener.onFullScreenVideoCached();
                }
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        final boolean fail = TTAdSdk.fail;
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.onError(20001, "no fill");
                } else {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                    listener.onRewardVideoCached();
                }
            }
        });
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
