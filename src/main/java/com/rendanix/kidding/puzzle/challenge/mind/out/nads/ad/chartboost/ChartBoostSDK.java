/*
 * Starts Chartboost once from manifest meta-data and routes the SDK's single global delegate to
 * per-adapter callbacks. Adapters call bindLocation on every load and show, which stores them in a
 * static map under their type plus location. Each delegate callback rebuilds that key from
 * "interstitial" or "video" and the location. It then hands the adapter to a small helper that
 * sets loading and ready and notifies its adsListener. A callback for a key nobody bound finds
 * null and is ignored.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.chartboost;

import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.AdManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.VideoAdAdapter;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.HashMap;

/**
 * Does the one-time Chartboost setup. App id and signature come from the manifest meta-data. Its
 * delegate routes each SDK callback to the adapter that last loaded that ad kind and location.
 */
public class ChartBoostSDK {

    /**
     * Set only after startWithAppId returns. Missing meta-data or an exception leaves it false, so
     * the next load calls initAd again.
     */
    public static boolean chartBoostInitialized = false;

    /**
     * Keyed by ad type plus location, e.g. "video" + "Default".
     */
    private static final HashMap<String, AdAdapter> adapters = new HashMap<>();

    public static void initAd() {
        if (chartBoostInitialized) {
            return;
        }
        try {
            String appId = AdManager.getAppMetaData(AppStart.mApp, "com.chartboost.sdk.APP_ID");
            String appSignature = AdManager.getAppMetaData(AppStart.mApp, "com.chartboost.sdk.APP_SIGNATURE");
            // TextUtils.isEmpty treats null and "" alike, so a missing key and an empty value both
            // stop start-up.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSignature)) {
                if (DLog.isDebug()) DLog.d("NGAds_ChartBoostSDK appId or appSignature is null...");
                return;
            }
            Chartboost.setDelegate(delegate);
            Chartboost.startWithAppId(AppStart.mApp, appId, appSignature);
            chartBoostInitialized = true;
        } catch (Exception e) {
            DLog.e("NGAds_ChartBoostSDK_init failed!", e);
        }
    }

    /**
     * adId以"_"分隔，第二段为location (the default location without one). Callbacks for this type and
     * location then reach this adapter.
     */
    protected static String bindLocation(AdAdapter adapter) {
        // For example, "cb_Level1" splits into ["cb","Level1"] and gives "Level1", "cb_a_b" gives
        // "a", and "cb" has one piece and falls back to CBLocation.LOCATION_DEFAULT.
        String[] temp = adapter.adData.adId.split("_");
        String location = temp.length >= 2 ? temp[1] : CBLocation.LOCATION_DEFAULT;
        // A later put with the same type and location replaces the earlier adapter, so only the
        // last one bound gets callbacks for that key.
        adapters.put(adapter.adData.type + location, adapter);
        return location;
    }

    /**
     * Keys here use the literal prefixes "interstitial" and "video", so they match only adapters
     * whose adData.type is exactly one of those strings.
     */
    private static final ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didCacheInterstitial(String location) {
            onLoaded(adapters.get("interstitial" + location));
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            onFailed(adapters.get("interstitial" + location), error);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            onShown(adapters.get("interstitial" + location));
        }

        @Override
        public void didClickInterstitial(String location) {
            onClicked(adapters.get("interstitial" + location));
        }

        @Override
        public void didDismissInterstitial(String location) {
            onClosed(adapters.get("interstitial" + location));
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            onLoaded(adapters.get("video" + location));
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            onFailed(adapters.get("video" + location), error);
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            onShown(adapters.get("video" + location));
        }

        @Override
        public void didClickRewardedVideo(String location) {
            onClicked(adapters.get("video" + location));
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            onClosed(adapters.get("video" + location));
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            AdAdapter adapter = adapters.get("video" + location);
            // The reward is forwarded only when needRewarded is set.
            if (adapter != null && ((VideoAdAdapter) adapter).needRewarded) {
                adapter.adsListener.onRewarded(adapter.adData);
            }
        }
    };

    /**
     * Load success clears loading and sets ready, and ready is all that the Chartboost adapters'
     * isReady reads.
     */
    private static void onLoaded(AdAdapter adapter) {
        if (adapter != null) {
            adapter.loading = false;
            adapter.ready = true;
            adapter.adsListener.onAdLoadSucceeded(adapter.adData);
        }
    }

    private static void onFailed(AdAdapter adapter, CBError.CBImpressionError error) {
        if (adapter != null) {
            adapter.loading = false;
            adapter.ready = false;
            // The error's string form is appended to the message, and no exception is passed.
            adapter.adsListener.onAdError(adapter.adData, "chartboost load error: " + error, null);
        }
    }

    /**
     * Displaying clears ready, so isReady stays false until the next cache succeeds.
     */
    private static void onShown(AdAdapter adapter) {
        if (adapter != null) {
            adapter.ready = false;
            adapter.adsListener.onAdShow(adapter.adData);
        }
    }

    private static void onClicked(AdAdapter adapter) {
        if (adapter != null) {
            adapter.adsListener.onAdClicked(adapter.adData);
        }
    }

    /**
     * Clicks and closes are only forwarded, and neither touches the flags.
     */
    private static void onClosed(AdAdapter adapter) {
        if (adapter != null) {
            adapter.adsListener.onAdClosed(adapter.adData);
        }
    }
}
