/*
 * Loads and shows a rewarded video through the TTAdSdk and turns its callbacks into the shared
 * adsListener events. loadAd makes sure the SDK is initialised and then requests an ad. The result
 * arrives in rewardVideoAdListener, which sets ready and loading and, on success, keeps the ad and
 * attaches rewardInteractionListener. show plays the kept ad once and drops the reference, while
 * the ready flag is cleared only by a load failure or by the close callback.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.toutiao;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.VideoAdAdapter;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;

public class TouTiaoVideo extends VideoAdAdapter {

    /**
     * Replaced on every loadAd call and bound to whichever activity is current at that moment.
     */
    private TTAdNative adNative;

    //加载监听广告
    private TTAdNative.RewardVideoAdListener rewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
        // A failed request clears both flags, so isReady reports false and the adapter can be
        // loaded again. The SDK's code and message are joined with a space, so code 5 with message
        // "x" becomes "5 x".
        @Override
        public void onError(int code, String message) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, code+" "+message, null);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            // A success callback without an ad object is reported as an error and leaves the
            // adapter in the same not-ready state as onError.
            if (ad == null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "TTRewardVideoAd is null", null);
                return;
            }
            // The loaded ad is held here until show uses it. This is the only path that sets ready
            // to true.
            rewardVideoAd = ad;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
            //设置监听
            rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
        }

        @Override
        public void onRewardVideoCached() {
            if (DLog.isDebug()) {
                DLog.d("TouTiaoVideo_onRewardVideoCached");
            }
        }
    };

    //广告状态变化监听类
    //可设置一个播放视频时候的监听
    TTRewardVideoAd rewardVideoAd;
    /**
     * Maps playback events to adsListener calls for show, bar click, close and video completion.
     * The reward is granted in onVideoComplete, while onRewardVerify, onVideoError and
     * onSkippedVideo only write debug logs.
     */
    TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            adsListener.onAdShow(adData);
        }
        @Override
        public void onAdVideoBarClick() {
            adsListener.onAdClicked(adData);
        }
        @Override
        public void onAdClose() {
            // Closing is the only playback event that clears ready, so a shown ad still counts as
            // ready until the user closes it.
            ready = false;
            loading = false;
            adsListener.onAdClosed(adData);
        }

        //视频播放完成回调
        @Override
        public void onVideoComplete() {
            adsListener.onRewarded(adData);
        }
        @Override
        public void onVideoError() {
            if (DLog.isDebug()) {
                DLog.d("TouTiaoVideo_onVideoError");
            }
        }

        //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            if (DLog.isDebug()) {
                DLog.d("TouTiaoVideo_onRewardVerify");
            }
        }

        @Override
        public void onSkippedVideo() {
            if (DLog.isDebug()) {
                DLog.d("TouTiaoVideo_onSkippedVideo");
            }
        }
    };

    @Override
    public void loadAd() {
        // SDK initialisation is lazy: initAd runs only while TouTiaoSDK.isInitTT is false.
        if(!TouTiaoSDK.isInitTT)
            TouTiaoSDK.initAd();
        try {
            adNative = TTAdSdk.getAdManager().createAdNative(BaseAgent.currentActivity);
            // The slot id is derived from the configured adId by TouTiaoSDK.extractSlotId instead
            // of being passed through unchanged.
            String id = TouTiaoSDK.extractSlotId(adData.adId);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(id) // 广告ID
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setUserID("user123") // 用户id
                    .build();
            // onAdStartLoad is sent before the request so it comes ahead of the request's
            // callbacks, even if they fire synchronously. An exception anywhere in this block,
            // including while the slot is being built, clears loading and sends onAdError.
            adsListener.onAdStartLoad(adData);
            adNative.loadRewardVideoAd(adSlot, rewardVideoAdListener);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
            loading = false;
            adsListener.onAdError(adData, "TouTiaoVideo loadAd is Exception", e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show(String page) {
        super.show(page);
        try {
            // Because rewardVideoAd is cleared after the call, each loaded ad can be played only
            // once, and a second show without a new load does nothing. Exceptions here are only
            // logged and produce no listener event.
            if(null != rewardVideoAd) {
                rewardVideoAd.showRewardVideoAd(BaseAgent.currentActivity
                        , TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                rewardVideoAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }

    @Override
    public String getName() {
        return "toutiao";
    }
}
