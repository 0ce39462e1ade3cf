/*
 * Shows a TTAdSdk full-screen video ad as an interstitial. loadAd requests the ad, and
 * fullScreenVideoAdListener stores it and attaches interactionListener. show plays it once on the
 * current activity. ready is set on load and cleared on close or error, while load, show, click,
 * close and error events go to adsListener.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.toutiao;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.InterstitialAdAdapter;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;

public class TouTiaoInterstitial extends InterstitialAdAdapter {

    TTFullScreenVideoAd fullScreenVideoAd;
    private TTAdNative adNative;
    private TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {

        // A load failure clears both flags and reports the SDK code and message joined as "code
        // message".
        @Override
        public void onError(int code, String message) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, "" + code + " " + message, null);
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            if (ad == null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "TTFullScreenVideoAd is null", null);
                return;
            }
            fullScreenVideoAd = ad;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
            // The listener is attached only after success is reported.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
        }

        // Only logged; ready is set in onFullScreenVideoAdLoad and does not wait for this
        // callback.
        @Override
        public void onFullScreenVideoCached() {
            if (DLog.isDebug()){
                DLog.d("TouTiaoInterstitial_onFullScreenVideoCached");
            }
        }
    };
    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

        @Override
        public void onAdShow() {
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdVideoBarClick() {
            adsListener.onAdClicked(adData);
        }

        // ready is cleared here, not at show. Between show and close, isReady still returns true,
        // but fullScreenVideoAd is already null, so another show does nothing.
        @Override
        public void onAdClose() {
            ready = false;
            loading = false;
            adsListener.onAdClosed(adData);
        }

        // Completion and skip are only logged; neither changes state or reaches adsListener.
        @Override
        public void onVideoComplete() {
            if (DLog.isDebug()) {
                DLog.d("TouTiaoInterstitiall_onVideoComplete!");
            }
        }

        @Override
        public void onSkippedVideo() {
            if (DLog.isDebug()) {
                DLog.d("TouTiaoInterstitial_onSkippedVideo!");
            }
        }
    };

    /**
     * Starts the SDK on first use and creates a fresh TTAdNative for each load. onAdStartLoad
     * comes before the request. A throw anywhere in the block clears loading and reports onAdError
     * with the exception.
     */
    @Override
    public void loadAd() {
        if (!TouTiaoSDK.isInitTT) TouTiaoSDK.initAd();
        try {
            adNative = TTAdSdk.getAdManager().createAdNative(AppStart.mApp);
            String adId = TouTiaoSDK.extractSlotId(adData.adId);
            AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).build();
            adsListener.onAdStartLoad(adData);
            adNative.loadFullScreenVideoAd(adSlot, fullScreenVideoAdListener);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
            loading = false;
            adsListener.onAdError(adData, "TouTiaoInterstitial loadAd is Exception", e);
        }
    }

    /**
     * Runs the base class show first, then plays the ad and drops the reference, so one ad object
     * is played at most once. A later show without a new load does nothing. Exceptions are printed
     * and logged only.
     */
    @Override
    public void show(String adPage) {
        super.show(adPage);
        try {
            if (fullScreenVideoAd != null) {
                fullScreenVideoAd.showFullScreenVideoAd(BaseAgent.currentActivity);
                fullScreenVideoAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "toutiao";
    }
}
