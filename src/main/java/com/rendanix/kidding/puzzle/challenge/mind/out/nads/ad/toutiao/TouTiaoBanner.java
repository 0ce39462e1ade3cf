/*
 * Loads a banner through TTAdSdk. loadAd builds a slot from the configured id, and the SDK answers
 * through bannerAdListener. On success that listener stores the ad, sets ready and attaches
 * interactionListener. The base class's ready and loading flags are updated in these callbacks,
 * and getBannerView hands the loaded ad's view to the caller.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.toutiao;

import android.view.View;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.BannerAdAdapter;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

class TouTiaoBanner extends BannerAdAdapter {

    TTBannerAd bannerAd;
    private TTAdNative adNative;
    private TTAdNative.BannerAdListener bannerAdListener = new TTAdNative.BannerAdListener() {

        @Override
        public void onError(int code, String message) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, "" + code + " " + message, null);
        }

        @Override
        public void onBannerAdLoad(TTBannerAd ad) {
            if (ad == null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "TouTiaoBanner TTBannerAd is null", null);
                return;
            }
            bannerAd = ad;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
            // Attached only after success is reported, so clicks and shows of this ad reach
            // interactionListener.
            bannerAd.setBannerInteractionListener(interactionListener);
        }
    };
    TTBannerAd.AdInteractionListener interactionListener = new TTBannerAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            adsListener.onAdClicked(adData);
        }

        // Showing consumes the banner: ready is cleared, so isReady is false after display while
        // bannerAd still holds the view. No show event is passed to adsListener here.
        @Override
        public void onAdShow(View view, int type) {
            ready = false;
            loading = false;
            if (DLog.isDebug()) {
                DLog.d("TouTiaoBanner_onAdShow");
            }
        }
    };

    /**
     * Starts the SDK on first use. onAdStartLoad is reported before loadBannerAd. If anything in
     * the block throws, loading is cleared and onAdError carries the exception.
     */
    @Override
    public void loadAd() {
        if (!TouTiaoSDK.isInitTT) TouTiaoSDK.initAd();
        try {
            adNative = TTAdSdk.getAdManager().createAdNative(AppStart.mApp);
            String adId = TouTiaoSDK.extractSlotId(adData.adId);
            AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).build();
            adsListener.onAdStartLoad(adData);
            adNative.loadBannerAd(adSlot, bannerAdListener);
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            adsListener.onAdError(adData, "TouTiaoBanner loadAd is Exception",e);
            DLog.e(e);
        }
    }

    /**
     * Needs a successful load first; until onBannerAdLoad stores an ad, bannerAd is null.
     */
    @Override
    public View getBannerView() {
        return bannerAd.getBannerView();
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
