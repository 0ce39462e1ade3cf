// Stand-in for Pangle SDK: rewarded video; show posts onAdShow, onVideoComplete, onRewardVerify, onAdClose on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The reward is always verified as 1 "reward", and a click, skip or video error is never
     * reported.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
        final RewardAdInteractionListener l = listener;
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                l.onAdShow();
                l.onVideoComplete();
                l.onRewardVerify(true, 1, "reward");
                l.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
