/*
 * Shared entry point for the Unity Ads SDK, used by both Unity adapters. It initialises the SDK,
 * registers a single listener and routes SDK events back to the matching adapter. SDK callbacks
 * carry only a zone id, so the listener rebuilds the ad config with findAdData and looks up the
 * created adapter through AdManager before calling its adsListener. The initializing flag and
 * initLoadCount are shared by all callers and decide whether a new init request starts
 * initialisation or is only counted as waiting.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.unity;

import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.AdManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.VideoAdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.listener.AdsListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class UnityAdSdk {
    //interstitial,rewardedVideo
    public static String interstitialZoneID = "interstitial";
    public static String rewardedZoneID = "rewardedVideo";
    private final String logTag = "NGads_UnityAdSdk ";
    /**
     * Set by init and by onUnityAdsReady. It becomes null after an init call with a null adapter
     * or an empty zone.
     */
    private String currentZoneId = null;
    /**
     * True from the start of an initialisation until a listener event, an exception or the retry
     * counter clears it.
     */
    private boolean initializing = false;
    /**
     * Counts the init calls made while initializing is true; see the waiting branch in
     * initUnityAds.
     */
    private int initLoadCount = 0;

    private final UnityAdsListener unityAdsListener = new UnityAdsListener();

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and class
     * initialisation guarantees a single, thread-safe construction.
     */
    private static class SingletonHolder {
        private static final UnityAdSdk INSTANCE = new UnityAdSdk();
    }

    private UnityAdSdk() {
    }

    public static UnityAdSdk getInstance() {
        return SingletonHolder.INSTANCE;
    }
    public void init(AdAdapter adapter, AdBase adData, String zoneId, AdsListener listener) {
        // A null adapter or an empty zone skips initialisation completely, so neither onAdInit nor
        // onAdStartLoad is sent.
        if(adapter == null || TextUtils.isEmpty(zoneId)) {
            currentZoneId = null;
        } else {
            currentZoneId = zoneId;
            initUnityAds(adData, listener);
        }
    }

    private void initUnityAds(AdBase adData, AdsListener listener) {
        try {
            // Only a call made while no initialisation is pending goes into the SDK. If the SDK
            // already reports itself initialised, the call only logs and falls through to
            // onAdStartLoad.
            if (!initializing) {
                initializing = true;
                if (!UnityAds.isInitialized()) {
                    String initKey = AdConfigService.getInstance().unityGameId;
                    if (DLog.isDebug()) {
                        DLog.d(logTag + "UnityAds start Init gameId: " + initKey);
                    }
                    // An empty game id sends onAdError and returns before onAdStartLoad, with
                    // initializing still set, so later calls take the counting branch below.
                    if (TextUtils.isEmpty(initKey)) {
                        listener.onAdError(adData,"init unity error, gameId is null", null);
                        return;
                    }
                    // The listener is added before initialize, so it is registered before the SDK
                    // can report any placement.
                    UnityAds.addListener(unityAdsListener);
                    UnityAds.initialize(BaseAgent.currentActivity, initKey, false);
                    listener.onAdInit(adData);
                } else {
                    if (DLog.isDebug()) {
                        DLog.d(logTag + "UnityAds.isInitialized: true");
                    }
                }
            } else {
                // While an initialisation is pending, each call increments the counter. The 1st to
                // 3rd calls only wait. The 4th raises it to 4, which exceeds 3, so the counter
                // resets to 0 and initializing is cleared, and the next call starts initialisation
                // again.
                initLoadCount++;
                if(initLoadCount > 3) {
                    initLoadCount = 0;
                    initializing = false;
                }
                if (DLog.isDebug()) {
                    DLog.d(logTag + "unity initIng loadCount:" + initLoadCount);
                }
            }

            // Reached on every path except the empty game id return and an exception, including
            // the waiting branch.
            listener.onAdStartLoad(adData);
        } catch (Exception e) {
            // Clearing the flag lets the next init call retry from the start.
            initializing = false;
            listener.onAdError(adData,"Unity Init Exception!", e);
        }
    }

    /**
     * 根据zoneID查找数据
     */
    protected AdBase findAdData(String zoneId) {
        // Keys in adDatas_AdIds are hash codes of "unityads" plus the zone id; for example, zone
        // "video" looks up "unityadsvideo".hashCode(). The prefix matches what both Unity adapters
        // return from getName. A null or empty zone returns null without a lookup.
        if (!TextUtils.isEmpty(zoneId)) {
            return AdConfigService.getInstance().adDatas_AdIds.get(("unityads" + zoneId).hashCode());
        }

        return null;
    }

    /**
     * 获取zone id
     */
    protected String getZoneId(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }

        // The zone id is the second "_"-separated part of the ad id. "unityads_video" gives
        // "video", "a_b_c" gives "b", and an id with no "_" gives null.
        String[] arr = adId.split("_");
        String zoneId = null;
        if(arr.length >= 2) {
            zoneId = arr[1];
        }

        return zoneId;
    }

    /**
     * Each callback resolves the config and the adapter from the zone id alone, and drops the
     * event when AdManager has no created adapter for it. The ready, start, click and error
     * callbacks clear initializing, which is how a completed initialisation ends the waiting
     * state.
     */
    private class UnityAdsListener implements IUnityAdsExtendedListener {
        @Override
        public void onUnityAdsReady(String zoneId) {
            initializing = false;
            currentZoneId = zoneId;
            AdBase adData = findAdData(zoneId);
            AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
            if (adAdapter != null) {
                if(DLog.isDebug()) {
                    DLog.d(logTag+ "UnityAdsListener", "onUnityAdsReady", adData.name, adData.type, adData.page, "zoneId=" + zoneId);
                }
                // Asynchronous counterpart of the readiness check at the end of each adapter's
                // loadAd.
                adAdapter.loading = false;
                adAdapter.adsListener.onAdLoadSucceeded(adData);
            }
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
            initializing = false;
            AdBase adData = findAdData(zoneId);
            AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
            if (adAdapter != null) {
                adAdapter.adsListener.onAdShow(adData);
            }
        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
            AdBase adData = findAdData(zoneId);
            AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
            if (adAdapter != null) {
                if(DLog.isDebug()) {
                    DLog.d(logTag+ "UnityAdsListener", "onUnityAdsFinish", adData.name, adData.type, adData.page, "zoneId=" + zoneId);
                }
                //视频广告要发放奖励
                if("video".equals(adData.type)) {
                    VideoAdAdapter videoAdAdapter = (VideoAdAdapter) adAdapter;
                    if(videoAdAdapter.needRewarded && finishState == UnityAds.FinishState.COMPLETED) {
                        adAdapter.adsListener.onRewarded(adData);
                    }
                }

                // Every finish, rewarded or not, clears loading and sends onAdClosed.
                adAdapter.loading = false;
                adAdapter.adsListener.onAdClosed(adData);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            // An SDK error only clears initializing; no adapter receives an error event from here.
            if (DLog.isDebug()) {
                DLog.d(logTag + "onUnityAdsError:" + message);
            }
            initializing = false;
        }

        @Override
        public void onUnityAdsClick(String zoneId) {
            initializing = false;
            AdBase adData = findAdData(zoneId);
            AdAdapter adAdapter = AdManager.getInstance().getCreatedAdAdapter(adData);
            if (adAdapter != null) {
                adAdapter.adsListener.onAdClicked(adData);
            }
        }

        /**
         * Placement state changes have an empty handler; readiness is taken from onUnityAdsReady
         * instead.
         */
        @Override
        public void onUnityAdsPlacementStateChanged(String zoneId, UnityAds.PlacementState oldState
                , UnityAds.PlacementState newState) {
        }
    }
}
