/*
 * Loads and shows AppLovin rewarded videos. loadAd creates a new incentivized interstitial for the
 * zone id and preloads it, and the load listener keeps the returned ad. show passes that ad to the
 * SDK on the current activity, together with new reward, playback, display and click listeners.
 * Display events drive adsListener's show, view, view-end and close callbacks, while only a
 * verified reward reaches onRewarded; the other reward and playback events are just logged in
 * debug builds.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.applovin;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.VideoAdAdapter;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;

import java.util.Map;

/**
 * appLovin平台的视频广告
 */

public final class AppLovinVideo extends VideoAdAdapter {
    AppLovinAd ad;

    /**
     * This object is replaced on every loadAd. isReady asks it whether an ad can be shown, rather
     * than reading the inherited ready flag.
     */
    private AppLovinIncentivizedInterstitial rewardedAd;

    @Override
    public void loadAd() {
        try {
            adId = adData.adId;
            if (!ApplovinSDK.ApplovinSDKInitialized)
                ApplovinSDK.initAd();
            // A new incentivized object per load replaces the earlier one held in rewardedAd.
            rewardedAd = AppLovinIncentivizedInterstitial.create(adId, AppLovinSdk.getInstance(AppStart.mApp.getApplicationContext()));
            rewardedAd.preload(createLoadListener());
            // The start callback follows the preload call. A throw anywhere in this block is only
            // logged, without any adsListener callback.
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("AppLovinVideo_loadAd error", e);
        }
    }

    private AppLovinAdLoadListener createLoadListener() {
        return new AppLovinAdLoadListener() {
            public void adReceived(AppLovinAd ad) {
                AppLovinVideo.this.ad = ad;
                loading = false;
                ready = true;
                adsListener.onAdLoadSucceeded(adData);
            }

            public void failedToReceiveAd(int err) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(err), null);
            }
        };
    }

    private AppLovinAdClickListener createClickListener() {
        return new AppLovinAdClickListener() {
            public void adClicked(AppLovinAd ad) {
                adsListener.onAdClicked(adData);
            }
        };
    }

    private AppLovinAdDisplayListener createDisplayListener() {
        return new AppLovinAdDisplayListener() {
            // Show and view are both reported at display time, and view-end and closed both at
            // hide, each pair in that order. The playback listener adds no callbacks of its own.
            public void adDisplayed(AppLovinAd ad) {
                adsListener.onAdShow(adData);
                adsListener.onAdView(adData);
            }

            public void adHidden(AppLovinAd ad) {
                ready = false;
                loading = false;
                adsListener.onAdViewEnd(adData);
                adsListener.onAdClosed(adData);
            }
        };
    }

    private AppLovinAdVideoPlaybackListener createVideoPlaybackListener() {
        return new AppLovinAdVideoPlaybackListener() {
            public void videoPlaybackBegan(AppLovinAd ad) {
                if (DLog.isDebug()) {
                    DLog.d("AppLovinVideo", "createVideoPlaybackListener", getName(), "video", adData.page, "videoPlaybackBegan called!");
                }
            }

            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                if (DLog.isDebug()) {
                    DLog.d("AppLovinVideo", "createVideoPlaybackListener", getName(), "video", adData.page, "videoPlaybackEnded called!");
                }
            }
        };
    }

    private AppLovinAdRewardListener createRewardListener() {
        return new AppLovinAdRewardListener() {
            // 发放用户奖励
            public void userRewardVerified(AppLovinAd ad, Map response) {
                // Only this path reports a reward. The over-quota, rejected, failed-validation and
                // declined cases only log, and only when debug is on.
                adsListener.onRewarded(adData);
                if (DLog.isDebug()) {
                    DLog.d("AppLovinVideo", "createRewardListener", getName(), "video", adData.page, "userRewardVerified called!");
                }
            }

            public void userOverQuota(AppLovinAd ad, Map response) {
                if (DLog.isDebug()) {
                    DLog.d("AppLovinVideo", "createRewardListener", getName(), "video", adData.page, "userOverQuota called!");
                }
            }

            public void userRewardRejected(AppLovinAd ad, Map response) {
                if (DLog.isDebug()) {
                    DLog.d("AppLovinVideo", "createRewardListener", getName(), "video", adData.page, "userRewardRejected called!");
                }
            }

            // 验证请求失败
            public void validationRequestFailed(AppLovinAd ad, int error) {
                if (DLog.isDebug()) {
                    DLog.d("AppLovinVideo", "createRewardListener", getName(), "video", adData.page, "validationRequestFailed called!");
                }
            }

            public void userDeclinedToViewAd(AppLovinAd ad) {
                if (DLog.isDebug()) {
                    DLog.d("AppLovinVideo", "createRewardListener", getName(), "video", adData.page, "userDeclinedToViewAd called!");
                }
            }
        };
    }

    @Override
    public void show(String page) {
        // This returns silently when the SDK reports nothing ready, so the caller gets no callback
        // at all for an unready show.
        if (!isReady())
            return;
        try {
            adData.page = page;
            // ad is set only by the load listener and never cleared in this class, so the else
            // branch is reached only when no ad has been received yet.
            if (ad != null) {
                // BaseAgent.currentActivity is read at show time, so the video opens on whichever
                // activity is current then.
                rewardedAd.show(ad, BaseAgent.currentActivity, createRewardListener(), createVideoPlaybackListener(), createDisplayListener(), createClickListener());
            } else {
                DLog.d("applovin", "video", page, "show error currentAd is null !!!");
            }
        } catch (Exception e) {
            DLog.e("AppLovinVideo_show error", e);
        }
    }

    @Override
    public boolean isReady() {
        // This is false before the first load, since rewardedAd stays null until loadAd runs.
        return rewardedAd != null && rewardedAd.isAdReadyToDisplay();
    }

    @Override
    public String getName() {
        return "applovin";
    }
}
