/*
 * Shows Vungle MREC ads inside the adapter's adLayout as native ads. loadAd asks Vungle to load an
 * ad for the placement from adData.adId, using the MREC size set in adConfig, and loadCallback
 * sets ready when the ad arrives. bindView then takes that ad with the same adConfig, renders its
 * view into adLayout and reports the show. onDestroy finishes the ad still held.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.vungle;

import android.text.TextUtils;
import android.view.View;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.NativeAdAdapter;
import com.fineboost.utils.DLog;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;

/**
 * Native adapter that shows a Vungle MREC ad in adLayout. NativeManager reads vungleNativeAd to
 * tell Vungle when the ad is hidden, shown again or finished.
 */
public class VungleNative extends NativeAdAdapter {

    public VungleNativeAd vungleNativeAd;
    /**
     * Shared by loadAd and bindView, so the ad is fetched with the same MREC size it was loaded
     * with.
     */
    private final AdConfig adConfig = new AdConfig();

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
            adsListener.onAdError(adData, throwable == null ? null : throwable.getLocalizedMessage(), null);
        }
    };

    /**
     * Show and close of a native ad are reported by bindView and NativeManager, so only clicks and
     * errors are passed on here.
     */
    private final PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementId) {
            DLog.d("VungleNative_onAdStart ");
        }

        @Override
        public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {

        }

        @Override
        public void onAdEnd(String placementId) {
            DLog.d("VungleNative_onAdEnd ");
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
            DLog.d("VungleNative_onAdLeftApplication ");
        }

        @Override
        public void onError(String placementId, VungleException throwable) {
            // A play error clears ready but leaves loading unchanged and requests no re-init,
            // unlike a load error.
            ready = false;
            adsListener.onAdError(adData, throwable == null ? null : throwable.getLocalizedMessage(), null);
        }
    };

    @Override
    public void loadAd() {
        if (Vungle.isInitialized()) {
            String placementId = VungleSDK.getPlacementId(adData.adId);
            if (!TextUtils.isEmpty(placementId)) {
                // Set on every load; setting the same size again changes nothing.
                adConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
                adsListener.onAdStartLoad(adData);
                // As in the other Vungle adapters, onAdStartLoad is called before the load
                // request.
                Vungle.loadAd(placementId, adConfig, loadCallback);
            } else {
                loading = false;
                adsListener.onAdError(adData, "VungleNative_AdStartLoad error, placementId is null", null);
            }
        } else {
            loading = false;
            adsListener.onAdError(adData, "VungleNative_not init", null);
            // This only asks for initialization; the load must be requested again.
            VungleSDK.initAd();
        }
    }

    @Override
    public void bindView(String page) {
        // NativeManager has finished the previous vungleNativeAd before a new bind. Without a
        // loaded ad nothing is shown and onAdShow is not fired.
        if (adLayout == null) {
            // With no layout to fill, the loaded ad is not taken and ready stays as it was.
            return;
        }
        VungleNativeAd nativeAd = Vungle.getNativeAd(VungleSDK.getPlacementId(adData.adId), adConfig, playCallback);
        if (nativeAd == null) {
            return;
        }
        // Stored before rendering so NativeManager and onDestroy can finish this ad later.
        vungleNativeAd = nativeAd;
        View adView = nativeAd.renderNativeView();
        // Old children are removed first, so the layout holds only this ad's view.
        adLayout.removeAllViews();
        adLayout.addView(adView);
        adsListener.onAdShow(adData);
        // ready is cleared after the show, so the same loaded ad is not bound twice; a new load is
        // needed.
        ready = false;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vungleNativeAd != null) {
            // finishDisplayingAd is called before the field is cleared, and clearing it makes a
            // second onDestroy do nothing.
            vungleNativeAd.finishDisplayingAd();
            vungleNativeAd = null;
        }
    }

    @Override
    public String getName() {
        return "vungle";
    }
}
