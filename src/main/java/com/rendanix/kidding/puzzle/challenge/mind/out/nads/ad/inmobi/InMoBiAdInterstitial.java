/*
 * Loads and shows InMobi interstitials for the app's InterstitialAdAdapter. loadAd needs
 * BaseAgent.currentActivity. With one, it initializes the InMobi SDK through InMoBiAdSdk if
 * needed, parses the placement id from adData.adId, and creates a new InMobiInterstitial bound to
 * a fresh event listener before starting the load. The listener keeps the inherited ready and
 * loading flags and reports load results, display, display failure, click and dismissal to
 * adsListener with adData. show records the page on adData and asks the held interstitial to
 * display, and isReady reports the flag.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.inmobi;

import androidx.annotation.NonNull;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.InterstitialAdAdapter;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public class InMoBiAdInterstitial extends InterstitialAdAdapter {

    /**
     * Kept across loads. A new instance replaces it only when an activity is current.
     */
    private InMobiInterstitial interstitial;
    private final String logTag = "InMoBiAdInterstitial";
    private String placementId;

    @Override
    public void loadAd() {
        try {
            if (BaseAgent.currentActivity != null) {
                if (!InMoBiAdSdk.init)
                    InMoBiAdSdk.initAd();
                // The second underscore-separated segment of adId is the numeric placement; for
                // example, "a_5678" gives 5678. A parseLong failure goes to the catch below.
                String[] spl = adData.adId.split("_");
                if (spl.length >= 1) {
                    placementId = spl[1];
                }
                long id = Long.parseLong(placementId);
                interstitial = new InMobiInterstitial(BaseAgent.currentActivity, id, createEventListener());
            }

            // Without a current activity no new instance is made, so an instance from an earlier
            // load, if any, is loaded again. With none at all, the load is reported as an error.
            if (interstitial != null) {
                // Unlike the banner adapter, loading turns true before load() is called.
                loading = true;
                interstitial.load();
                adsListener.onAdStartLoad(adData);
            } else {
                loading = false;
                adsListener.onAdError(adData, logTag + " start load error", null);
            }

        } catch (Exception error) {
            // Parse failures and SDK exceptions are reported with the exception attached. The
            // flags keep their previous values.
            error.printStackTrace();
            adsListener.onAdError(adData, logTag + " start load error", error);
        }
    }

    /**
     * With no interstitial held, show does nothing and no event reaches adsListener. Otherwise the
     * page is stored on adData before display, so events raised by this show carry it.
     */
    @Override
    public void show(String page) {
        try {
            if (interstitial != null) {
                adData.page = page;
                interstitial.show();
            }
        } catch (Exception error) {
            // A show exception is reported as an error but leaves ready as it was.
            error.printStackTrace();
            adsListener.onAdError(adData, "InMoBiAdInterstitial" + "show " + " is error", error);

        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * A new listener is created for each new interstitial. Every callback first passes to the
     * SDK's base implementation. Only display, display failure, dismissal, load results and clicks
     * change state or notify adsListener; the rest only log in debug mode.
     */
    private InterstitialAdEventListener createEventListener() {
        return new InterstitialAdEventListener() {
            @Override
            public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdFetchFailed(inMobiInterstitial, inMobiAdRequestStatus);
                if (DLog.isDebug()) {
                    DLog.d(logTag + " onAdFetchFailed");
                }
            }

            @Override
            public void onAdWillDisplay(@NonNull InMobiInterstitial inMobiInterstitial) {
                super.onAdWillDisplay(inMobiInterstitial);
                if (DLog.isDebug()) {
                    DLog.d(logTag + " onAdWillDisplay");
                }
            }

            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                super.onAdDisplayed(inMobiInterstitial, adMetaInfo);
                if (DLog.isDebug()) {
                    DLog.d(logTag + " onAdDisplayed");
                }
                // A displayed ad is consumed, so isReady turns false until another load succeeds.
                ready = false;
                loading = false;
                adsListener.onAdShow(adData);
            }

            @Override
            public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                super.onAdDisplayFailed(inMobiInterstitial);
                if (DLog.isDebug()) {
                    DLog.d(logTag + " onAdDisplayFailed");
                }
                // A failed display also consumes the ad. It is reported as an error without an
                // exception.
                ready = false;
                loading = false;
                adsListener.onAdError(adData, logTag + " is onAdDisplayFailed ", null);
            }

            @Override
            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                super.onAdDismissed(inMobiInterstitial);
                if (DLog.isDebug()) {
                    DLog.d(logTag + " onAdDismissed");
                }
                // The flags are not touched here, because onAdDisplayed has already cleared them
                // for a shown ad.
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onUserLeftApplication(@NonNull InMobiInterstitial inMobiInterstitial) {
                super.onUserLeftApplication(inMobiInterstitial);
                if (DLog.isDebug()) {
                    DLog.d(logTag + " onUserLeftApplication");
                }
            }

            @Override
            public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                super.onRewardsUnlocked(inMobiInterstitial, map);
                if (DLog.isDebug()) {
                    DLog.d(logTag + " onRewardsUnlocked");
                }
            }

            @Override
            public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                super.onAdFetchSuccessful(inMobiInterstitial, adMetaInfo);
                if (DLog.isDebug()) {
                    DLog.d(logTag + " onAdFetchSuccessful");
                }
            }

            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                super.onAdLoadSucceeded(inMobiInterstitial, adMetaInfo);
                if (DLog.isDebug()) {
                    DLog.d(logTag + " onAdLoadSucceeded");
                }
                // Sets the ready flag that isReady returns.
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
                ready = false;
                loading = false;
                InMobiAdRequestStatus.StatusCode statusCode = inMobiAdRequestStatus.getStatusCode();
                // Same split as the banner: no fill goes to onAdNoFound, and other codes go to
                // onAdError with the SDK message and the status code.
                if (statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL) {
                    adsListener.onAdNoFound(adData);
                } else {
                    adsListener.onAdError(adData, inMobiAdRequestStatus.getMessage() +
                            " Code: " + statusCode, null);
                }
            }

            @Override
            public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                super.onAdClicked(inMobiInterstitial, map);
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onRequestPayloadCreated(byte[] bytes) {
                super.onRequestPayloadCreated(bytes);
                if (DLog.isDebug()) {
                    DLog.d(logTag + " onRequestPayloadCreated");
                }
            }

            @Override
            public void onRequestPayloadCreationFailed(@NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
                if (DLog.isDebug()) {
                    DLog.d(logTag + " onRequestPayloadCreationFailed");
                }
            }
        };
    }

    @Override
    public String getName() {
        return "inmobi";
    }
}
