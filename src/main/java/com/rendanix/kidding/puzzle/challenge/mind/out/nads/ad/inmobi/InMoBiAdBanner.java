/*
 * Loads InMobi banners of 320x50 density-independent units for the app's BannerAdAdapter. loadAd
 * initializes the InMobi SDK through InMoBiAdSdk if needed and takes the placement id from the
 * second underscore-separated segment of adData.adId. It then builds a new InMobiBanner on
 * BaseAgent.currentActivity and starts a load. The shared listener turns load results into ready
 * and loading flags and adsListener calls, and clears ready once the banner is displayed.
 * getBannerView hands out the current banner for the caller to place, and isReady reports the
 * flag.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.inmobi;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdSize;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.BannerAdAdapter;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

public class InMoBiAdBanner extends BannerAdAdapter {

    /**
     * Rebuilt on each load that reaches createBanner. It is null before the first load and after
     * any load made without a current activity.
     */
    private InMobiBanner banner;
    private final String logTag = "InMoBi banner";
    private String placementId;

    @Override
    public void loadAd() {
        try {
            if (!InMoBiAdSdk.init)
                InMoBiAdSdk.initAd();
            // For example, an adId of "a_1234" gives placementId "1234" and id 1234. A non-numeric
            // segment makes parseLong throw, and the catch below reports that as a load error.
            String[] spl = adData.adId.split("_");
            if (spl.length >= 1) {
                placementId = spl[1];
            }
            long id = Long.parseLong(placementId);
            // A zero or negative id starts nothing and is reported as a load error.
            if (id > 0) {
                createBanner(id);
                // With no current activity, createBanner leaves banner null. The load is skipped
                // and reported as a load error.
                if (banner != null) {
                    banner.load();
                    // loading turns true only after load() returns, so an exception thrown by
                    // load() leaves the flag unchanged.
                    loading = true;
                    if (DLog.isDebug()) {
                        DLog.d(logTag + " start load");
                    }
                    adsListener.onAdStartLoad(adData);
                } else {
                    loading = false;
                    adsListener.onAdError(adData, logTag + " start load error", null);
                }
            } else {
                loading = false;
                adsListener.onAdError(adData, logTag + " start load error", null);
            }

        } catch (Exception error) {
            // Parse failures and SDK exceptions are reported through onAdError with the exception
            // attached. ready and loading keep their previous values.
            error.printStackTrace();
            adsListener.onAdError(adData, logTag + " start load error", error);
        }
    }

    /**
     * Drops any earlier banner and builds a new one bound to the shared listener, but only while
     * an activity is current.
     */
    private void createBanner(long id) {
        if (banner != null) {
            banner = null;
        }
        if (BaseAgent.currentActivity != null) {
            banner = new InMobiBanner(BaseAgent.currentActivity, id);
            banner.setListener(listener);
            // The 320x50 size is scaled by AdSize.density and truncated to whole pixels. For
            // example, a density of 2.0 gives 640x100, and 1.5 gives 480x75.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    (int) (320 * AdSize.density),
                    (int) (50 * AdSize.density));
            banner.setLayoutParams(layoutParams);
            //忽略自动刷新广告，手动刷新
            banner.setEnableAutoRefresh(false);
            //动画
            banner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
        }
    }

    /**
     * Only load success, load failure, display and click change state or reach adsListener. The
     * other callbacks just pass to the base implementation and log when DLog is in debug mode.
     */
    private BannerAdEventListener listener = new BannerAdEventListener() {
        @Override
        public void onAdFetchFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onAdFetchFailed(inMobiBanner, inMobiAdRequestStatus);
            if (DLog.isDebug()) {
                DLog.d(logTag + " onAdFetchFailed");
            }
        }

        @Override
        public void onAdDisplayed(@NonNull InMobiBanner inMobiBanner) {
            super.onAdDisplayed(inMobiBanner);
            if (DLog.isDebug()) {
                DLog.d(logTag + " onAdDisplayed");
            }
            // A shown banner counts as used: isReady stays false until the next successful load,
            // and no show event goes to adsListener here.
            ready = false;
            loading = false;
        }

        @Override
        public void onAdDismissed(@NonNull InMobiBanner inMobiBanner) {
            super.onAdDismissed(inMobiBanner);
            if (DLog.isDebug()) {
                DLog.d(logTag + " onAdDismissed");
            }
        }

        @Override
        public void onUserLeftApplication(@NonNull InMobiBanner inMobiBanner) {
            super.onUserLeftApplication(inMobiBanner);
            if (DLog.isDebug()) {
                DLog.d(logTag + " onUserLeftApplication");
            }
        }

        @Override
        public void onRewardsUnlocked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> rewards) {
            super.onRewardsUnlocked(inMobiBanner, rewards);
            if (DLog.isDebug()) {
                DLog.d(logTag + " onRewardsUnlocked");
            }
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdFetchSuccessful(inMobiBanner, adMetaInfo);
            if (DLog.isDebug()) {
                DLog.d(logTag + " onAdFetchSuccessful");
            }
        }

        @Override
        public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdLoadSucceeded(inMobiBanner, adMetaInfo);
            // The ready flag set here is what isReady returns.
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
            ready = false;
            loading = false;
            InMobiAdRequestStatus.StatusCode statusCode = inMobiAdRequestStatus.getStatusCode();
            // No fill is reported as onAdNoFound. Any other status is reported as an error
            // carrying the SDK message and the status code.
            if (statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL) {
                adsListener.onAdNoFound(adData);
            } else {
                adsListener.onAdError(adData, inMobiAdRequestStatus.getMessage() +
                        " Code: " + statusCode, null);
            }
        }

        @Override
        public void onAdClicked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> params) {
            super.onAdClicked(inMobiBanner, params);
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onRequestPayloadCreated(byte[] payload) {
            super.onRequestPayloadCreated(payload);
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

    @Override
    public View getBannerView() {
        // Null until a load has created a banner, and null again after a load made without an
        // activity.
        return banner;
    }

    @Override
    public boolean isReady() {
        // Reads the flag kept by the listener, not the SDK.
        return ready;
    }

    @Override
    public String getName() {
        return "inmobi";
    }

}
