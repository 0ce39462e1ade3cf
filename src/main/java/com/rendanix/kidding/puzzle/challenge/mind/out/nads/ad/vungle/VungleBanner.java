/*
 * Loads Vungle banners for the placement id taken from adData.adId and hands the loaded banner
 * view to the caller. loadAd needs the Vungle SDK to be running; if it is not, loadAd reports an
 * error and asks VungleSDK to start it. loadCallback turns the load result into the ready flag and
 * listener events. getBannerView takes the loaded banner and clears ready, and onDestroy releases
 * the last view that was taken.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.vungle;

import android.text.TextUtils;
import android.view.View;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.BannerAdAdapter;
import com.fineboost.utils.DLog;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

/**
 * Banner adapter for one Vungle placement. Each loaded placement gives one banner view; the view
 * handed out before is destroyed when the next one is taken.
 */
public class VungleBanner extends BannerAdAdapter {

    /**
     * The banner view getBannerView handed out last. It is kept only so it can be destroyed when a
     * new view replaces it or on onDestroy.
     */
    private com.vungle.warren.VungleBanner bannerView;

    private final LoadAdCallback loadCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            loading = false;
            ready = true;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onError(String placementId, VungleException throwable) {
            loading = false;
            ready = false;
            // exception code 9: SDK needs to be initialized again
            if (throwable != null && throwable.getExceptionCode() == 9) {
                VungleSDK.initAd();
            }
            // The listener always hears about the error, even after a re-init was requested above.
            // The message is null when the error comes without an exception, and ready stays false
            // until a new load succeeds.
            adsListener.onAdError(adData, throwable == null ? null : throwable.getLocalizedMessage(), null);
        }
    };

    /**
     * The banner's show is reported by the banner view that hosts it, so only clicks and errors are
     * passed on here.
     */
    private final PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementId) {
            DLog.d("VungleBanner_onAdStart ");
        }

        @Override
        public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {

        }

        @Override
        public void onAdEnd(String placementId) {
            DLog.d("VungleBanner_onAdEnd ");
        }

        @Override
        public void onAdClick(String placementId) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdRewarded(String placementId) {

        }

        @Override
        public void onAdLeftApplication(String placementId) {
            DLog.d("VungleBanner_onAdLeftApplication ");
        }

        @Override
        public void onError(String placementId, VungleException throwable) {
            // A play error clears ready but, unlike a load error, leaves loading unchanged and
            // requests no re-init.
            ready = false;
            adsListener.onAdError(adData, throwable == null ? null : throwable.getLocalizedMessage(), null);
        }
    };

    @Override
    public void loadAd() {
        if (Vungle.isInitialized()) {
            String placementId = VungleSDK.getPlacementId(adData.adId);
            if (!TextUtils.isEmpty(placementId)) {
                // onAdStartLoad is called before loadBanner, so it always comes before
                // loadCallback's answer.
                adsListener.onAdStartLoad(adData);
                Banners.loadBanner(placementId, AdConfig.AdSize.BANNER, loadCallback);
            } else {
                loading = false;
                adsListener.onAdError(adData, "VungleBanner_AdStartLoad error, placementId is null", null);
            }
        } else {
            loading = false;
            adsListener.onAdError(adData, "VungleBanner_not init", null);
            // This only asks for initialization; the load must be requested again.
            VungleSDK.initAd();
        }
    }

    @Override
    public View getBannerView() {
        // Null when the placement has no loaded banner. The view is consumed once handed out.
        com.vungle.warren.VungleBanner banner = Banners.getBanner(VungleSDK.getPlacementId(adData.adId), AdConfig.AdSize.BANNER, playCallback);
        if (banner != null) {
            if (bannerView != null) {
                // The previous view is destroyed only when a new one replaces it; a null result
                // keeps the old view alive.
                bannerView.destroyAd();
            }
            bannerView = banner;
        }
        // ready is cleared even when no banner came back, so isReady is false after any call until
        // the next load succeeds.
        ready = false;
        return banner;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroyAd();
            bannerView = null;
        }
    }

    @Override
    public String getName() {
        return "vungle";
    }
}
