/*
 * Plays full-screen Vungle interstitials for the placement id taken from adData.adId. loadAd needs
 * the SDK to be running; otherwise it reports an error and asks VungleSDK to start it.
 * loadCallback sets ready and reports success or failure. isReady(adId) asks Vungle directly
 * whether the placement can play, and it may switch adData to the matching configured entry. show
 * then plays that placement, and playCallback reports the show, click, close and errors.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.vungle;

import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.InterstitialAdAdapter;
import com.fineboost.utils.DLog;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

/**
 * Adapter that loads and plays Vungle interstitial ads, mirroring SDK callbacks into the loading
 * and ready flags and into adsListener.
 */
public class VungleInterstitial extends InterstitialAdAdapter {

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

    private final PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {

        }

        @Override
        public void onAdStart(String placementId) {
            // ready drops as soon as play starts, so a second show cannot reuse this ad; a new
            // load is needed.
            ready = false;
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdEnd(String placementId) {
            // Closing ends the cycle: both flags are cleared so the ad can be loaded again.
            loading = false;
            ready = false;
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onAdClick(String placementId) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdRewarded(String placementId) {
            // Rewards from an interstitial are only logged.
            DLog.d("VungleInterstitial_onAdRewarded ");
        }

        @Override
        public void onAdLeftApplication(String placementId) {
            DLog.d("VungleInterstitial_onAdLeftApplication ");
        }

        @Override
        public void onError(String placementId, VungleException throwable) {
            // Handled like a load error: a code 9 play error requests re-init, then the flags are
            // cleared and the listener is told.
            if (throwable != null && throwable.getExceptionCode() == 9) {
                VungleSDK.initAd();
            }
            loading = false;
            ready = false;
            adsListener.onAdError(adData, throwable == null ? null : throwable.getLocalizedMessage(), null);
        }
    };

    @Override
    public void loadAd() {
        if (Vungle.isInitialized()) {
            String placementId = VungleSDK.getPlacementId(adData.adId);
            if (!TextUtils.isEmpty(placementId)) {
                adsListener.onAdStartLoad(adData);
                Vungle.loadAd(placementId, loadCallback);
            } else {
                loading = false;
                adsListener.onAdError(adData, "VungleInterstitial_AdStartLoad error, placementId is null", null);
            }
        } else {
            loading = false;
            adsListener.onAdError(adData, "VungleInterstitial_not init", null);
            // This only asks for initialization; the load must be requested again.
            VungleSDK.initAd();
        }
    }

    @Override
    public boolean isReady() {
        // Reports only the flag set by loadCallback; isReady(adId) asks Vungle directly instead.
        return ready;
    }

    @Override
    public boolean isReady(String adId) {
        // Starts as false, so an empty placement id or an exception from the lookup gives not
        // ready.
        boolean isReady = false;
        try {
            String placementId = VungleSDK.getPlacementId(adId);
            if (!TextUtils.isEmpty(placementId)) {
                // Asks Vungle whether an ad for this placement can play now, whatever the ready
                // flag says.
                isReady = Vungle.canPlayAd(placementId);
                AdBase adBase = VungleSDK.getAdData("interstitial", placementId);
                if (isReady && adBase != null) {
                    // When ready, adData is replaced by the entry found for "interstitial" and this
                    // placement, so show and later callbacks report that entry.
                    this.adData = adBase;
                }
            }
        } catch (Exception e) {
            DLog.d("VungleInterstitial_ready Exception!");
        }
        return isReady;
    }

    @Override
    public void show(String page) {
        // super.show runs first. The placement is then read from adData, which isReady(adId) may
        // have replaced.
        super.show(page);
        String placementId = VungleSDK.getPlacementId(adData.adId);
        if (!TextUtils.isEmpty(placementId)) {
            // A playAd exception is only logged; the listener hears no error in that case.
            try {
                Vungle.playAd(placementId, new AdConfig(), playCallback);
            } catch (Exception e) {
                DLog.e(e);
            }
        } else {
            // Reached only for an adId without a second "_" piece: the listener hears an error and
            // no play starts.
            adsListener.onAdError(adData, "VungleInterstitial_show error, placementId is null", null);
        }
    }

    @Override
    public String getName() {
        return "vungle";
    }
}
