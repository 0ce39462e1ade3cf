/*
 * Adapts the Vungle SDK to the app's video ad adapter. loadAd maps the ad's id to a Vungle
 * placement through VungleSDK and asks Vungle to load it. The two callback objects turn Vungle's
 * load and playback events into loading/ready flag changes plus AdsListener notifications.
 * isReady(String) asks Vungle whether a placement can play and may swap in the matching AdBase,
 * and show then plays that placement with a fresh AdConfig. show reads adData.adId, so adData must
 * already be set, by the adapter or by isReady, before show is called.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.vungle;

import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.VideoAdAdapter;
import com.fineboost.utils.DLog;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleVideo extends VideoAdAdapter {

    /**
     * Load outcome handler: both branches clear loading so another loadAd can start, and only
     * success sets ready.
     */
    private final LoadAdCallback loadCallback = new LoadAdCallback() {
        public void onAdLoad(String placementId) {
            loading = false;
            ready = true;
            adsListener.onAdLoadSucceeded(adData);
        }

        // The error text passed on is the exception's localized message, or null when Vungle
        // supplies no exception.
        public void onError(String placementId, VungleException throwable) {
            loading = false;
            ready = false;
            // exception code 9: SDK needs to be initialized again
            if (throwable != null && throwable.getExceptionCode() == 9) {
                // Re-initialisation is only requested here; this load still reports an error, and
                // a later loadAd call must retry.
                VungleSDK.initAd();
            }
            adsListener.onAdError(adData, throwable == null ? null : throwable.getLocalizedMessage(), null);
        }
    };
    /**
     * Playback handler passed to Vungle.playAd; each forwarded event carries the current adData,
     * including the page stored by show.
     */
    protected final PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {

        }

        public void onAdStart(String placementId) {
            // ready is cleared when playback starts rather than at close, so the flag is already
            // false while the ad is on screen.
            ready = false;
            adsListener.onAdShow(adData);
        }

        public void onAdEnd(String placementId) {
            loading = false;
            ready = false;
            adsListener.onAdClosed(adData);
        }

        public void onAdClick(String placementId) {
            adsListener.onAdClicked(adData);
        }

        // Rewards go to the one-argument onRewarded, so no balance is passed along.
        public void onAdRewarded(String placementId) {
            adsListener.onRewarded(adData);
        }

        @Override
        public void onAdLeftApplication(String placementId) {
            DLog.d("VungleNative_onAdLeftApplication ");
        }

        // Unlike the load handler, the re-init check runs before the flags are reset; the listener
        // still receives the error afterwards.
        public void onError(String placementId, VungleException throwable) {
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
        final String usePlacementId;
        // Without adData there is no id to map to a placement, so the call returns with no
        // listener event at all.
        if (adData == null) {
            loading = false;
            return;
        }
        if (Vungle.isInitialized()) {
            usePlacementId = VungleSDK.getPlacementId(adData.adId);
            if (DLog.isDebug()) DLog.d("VungleNative_loadAd_placementId: " + usePlacementId);
            // A null or empty placement id fails the load through onAdError instead of calling
            // Vungle.
            if (!TextUtils.isEmpty(usePlacementId)) {
                // loading is set before Vungle.loadAd, so the flag is already true if the callback
                // fires.
                loading = true;
                adsListener.onAdStartLoad(adData);
                Vungle.loadAd(usePlacementId, this.loadCallback);
            } else {
                loading = false;
                adsListener.onAdError(adData, "VungleNative_AdStartLoad error, instanceId is null", null);
            }
        } else {
            if (DLog.isDebug()) {
                DLog.d("VungleNative", "load ad", "vungle", "video", null, "Vungle.isInitialized() is false!");
            }
            // When the SDK is not initialised, the error is reported first and initAd is requested
            // afterwards; the load itself is not retried here.
            loading = false;
            adsListener.onAdError(adData, "VungleNative_not init", null);
            VungleSDK.initAd();
        }
    }

    @Override
    @Deprecated
    public boolean isReady() {
        // The id-less check always answers false; callers have to use isReady(String).
        return false;
    }

    @Override
    public boolean isReady(String adId) {
        boolean isReady = false;
        try {
            String usePlacementId = VungleSDK.getPlacementId(adId);
            if (!TextUtils.isEmpty(usePlacementId)) {
                isReady = Vungle.canPlayAd(usePlacementId);
                if (isReady) {
                    // Example: when canPlayAd is true for the placement, the AdBase registered
                    // under "video" for it replaces adData, so a later show plays and reports
                    // against that ad; a null lookup keeps the old adData.
                    AdBase adBase = VungleSDK.getAdData("video", usePlacementId);
                    if (adBase != null) {
                        this.adData = adBase;
                    }
                }
            } else {
                if (DLog.isDebug())
                    DLog.d("VungleNative_show error, placementId is null");
            }
        } catch (Exception e) {
            // Any exception from the lookups is only logged, and the method answers false.
            DLog.d("VungleNative_ready Exception!");
        }
        return isReady;
    }

    @Override
    public void show(String page) {
        if (adData != null) {
            // The page is stored on adData so the listener can log it with show, click, close and
            // reward events.
            this.adData.page = page;
        }
        final String usePlacementId = VungleSDK.getPlacementId(adData.adId);
        if (DLog.isDebug())
            DLog.d("VungleNative_show_placementId: " + usePlacementId);
        if (!TextUtils.isEmpty(usePlacementId)) {
            try {
                // Exceptions from playAd are only logged; no onAdError is sent for them.
                Vungle.playAd(usePlacementId, new AdConfig(), this.playCallback);
            } catch (Exception e) {
                DLog.e(e);
            }
        } else {
            adsListener.onAdError(adData, "VungleNative_show error, placementId is null", null);
        }
    }

    @Override
    public String getName() {
        return "vungle";
    }
}
