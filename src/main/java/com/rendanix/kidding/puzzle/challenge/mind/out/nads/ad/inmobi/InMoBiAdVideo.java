/*
 * Serves an InMobi interstitial placement as a rewarded video adapter. loadAd first makes sure the
 * SDK has been started, then builds an InMobiInterstitial from the numeric placement id and starts
 * loading it. The listener from createEventListener sets the inherited ready and loading flags and
 * passes each SDK event on to adsListener. isReady reports the flag that onAdLoadSucceeded sets,
 * so callers must load, wait for that callback, and only then show.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.inmobi;

import androidx.annotation.NonNull;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.VideoAdAdapter;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

/**
 * Rewarded video adapter on an InMobi rewarded placement. The placement id comes from adId, and
 * each load with a current activity builds a fresh InMobiInterstitial with its own listener.
 */
public class InMoBiAdVideo extends VideoAdAdapter {

    /**
     * Replaced on every load made while an activity is current. When no activity is current, the
     * object from the previous load, if there is one, is loaded again.
     */
    private InMobiInterstitial interstitial;
    private final String logTag = "InMoBiAdVideo";

    @Override
    public void loadAd() {
        try {
            if (BaseAgent.currentActivity != null) {
                // initAd returns at once when init is already set, so this check only skips the
                // call. Loading goes ahead even if init could not start.
                if (!InMoBiAdSdk.init)
                    InMoBiAdSdk.initAd();
                // The second "_" piece is the placement id, e.g. "inmobi_1234" gives 1234.
                long id = Long.parseLong(adData.adId.split("_")[1]);
                // Reached only when the id parsed. A missing or non-numeric second piece throws
                // before this line, and the catch below reports it as a start load error.
                interstitial = new InMobiInterstitial(BaseAgent.currentActivity, id, createEventListener());
            }

            if (interstitial != null) {
                loading = true;
                interstitial.load();
                adsListener.onAdStartLoad(adData);
            } else {
                // There is no current activity and no object from an earlier load, so nothing can
                // be loaded.
                loading = false;
                adsListener.onAdError(adData, logTag + " start load error", null);
            }

        } catch (Exception error) {
            error.printStackTrace();
            adsListener.onAdError(adData, logTag + " start load error", error);
        }
    }

    @Override
    public void show(String page) {
        try {
            if (interstitial != null) {
                // The page is stored on adData before showing, so the show, click and close events
                // that follow carry it. Without a loaded object, show does nothing and reports
                // nothing.
                adData.page = page;
                interstitial.show();
            }
        } catch (Exception error) {
            error.printStackTrace();
            adsListener.onAdError(adData, logTag + " show is error", error);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    private InterstitialAdEventListener createEventListener() {
        return new InterstitialAdEventListener() {
            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                super.onAdDisplayed(inMobiInterstitial, adMetaInfo);
                // ready is cleared once the ad is displayed, because a displayed ad cannot be
                // shown again; a new loadAd is needed.
                ready = false;
                loading = false;
                adsListener.onAdShow(adData);
            }

            @Override
            public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                super.onAdDisplayFailed(inMobiInterstitial);
                ready = false;
                loading = false;
                adsListener.onAdError(adData, logTag + " is onAdDisplayFailed ", null);
            }

            @Override
            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                super.onAdDismissed(inMobiInterstitial);
                // Dismissal leaves the flags alone, since onAdDisplayed has already cleared ready.
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                super.onRewardsUnlocked(inMobiInterstitial, map);
                if (DLog.isDebug()) {
                    DLog.d(logTag + " onRewardsUnlocked");
                }
                // The reward is forwarded only when needRewarded is set.
                if (needRewarded) {
                    adsListener.onRewarded(adData);
                }
            }

            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                super.onAdLoadSucceeded(inMobiInterstitial, adMetaInfo);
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
                // NO_FILL is reported as "no ad found"; any other status goes to onAdError.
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
        };
    }

    @Override
    public String getName() {
        return "inmobi";
    }
}
