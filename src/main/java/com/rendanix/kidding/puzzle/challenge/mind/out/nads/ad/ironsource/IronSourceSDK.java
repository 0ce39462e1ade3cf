/*
 * Shared IronSource demand-only setup for the interstitial and rewarded-video adapters. initAd
 * registers one listener per ad unit and initializes both units once, guarded by a static flag.
 * Every SDK callback carries only an instance id, so each handler rebuilds the lookup key from a
 * fixed network name, that id and the unit name, then fetches the AdBase from AdConfigService and
 * asks AdManager for the adapter created for it. It updates that adapter's loading and ready flags
 * before forwarding the event to its adsListener. If no adapter is found, the callback does
 * nothing.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.AdManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.VideoAdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

public class IronSourceSDK {

    /**
     * This is set only after both units initialize without an exception. The adapters check it
     * before each load, and onResume and onPause skip the SDK until it is true.
     */
    public static boolean ironSourceInitialized = false;

    public static void initAd() {
        if (ironSourceInitialized) {
            return;
        }

        // With an empty app key, initAd returns without initializing and leaves the flag false, so
        // a later load calls initAd again.
        final String ironsrcAppKey = AdConfigService.getInstance().ironsourceAppKey;

        if (TextUtils.isEmpty(ironsrcAppKey)) {
            return;
        }

        if (DLog.isDebug()) {
            DLog.d("NGAds_IronSourceSDK_Start init!");
        }

        try {

            //设置监听
            IronSource.setISDemandOnlyRewardedVideoListener(createRewardedVideoListener());
            IronSource.setISDemandOnlyInterstitialListener(createInterstitialListener());
            //init这两种广告单元。
            IronSource.initISDemandOnly(BaseAgent.currentActivity, ironsrcAppKey, IronSource.AD_UNIT.REWARDED_VIDEO);
            IronSource.initISDemandOnly(BaseAgent.currentActivity, ironsrcAppKey, IronSource.AD_UNIT.INTERSTITIAL);

            ironSourceInitialized = true;

        } catch (Exception e) {
            // On any exception the flag is reset, so the next loadAd retries the full init,
            // including setting the listeners again.
            ironSourceInitialized = false;
            DLog.e("NGAds_IronSourceSDK_init failed!");
        }
    }


    /**
     * Handlers for the rewarded unit. Each one looks up its AdBase under the "video" unit name.
     */
    private static ISDemandOnlyRewardedVideoListener createRewardedVideoListener() {
        return new ISDemandOnlyRewardedVideoListener() {

            @Override
            public void onRewardedVideoAdLoadSuccess(String instanceId) {
                AdBase adBase = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    // The flags are updated before onAdLoadSucceeded, so the listener already sees
                    // isReady() return true.
                    adapter.loading = false;
                    adapter.ready = true;
                    adapter.adsListener.onAdLoadSucceeded(adBase);
                }
            }

            @Override
            public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
                AdBase adBase = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    adapter.loading = false;
                    adapter.ready = false;
                    if (ironSourceError != null) {
                        // The error text is the SDK code and message joined by an underscore; for
                        // example, code 1 with message "m" gives "1_m".
                        adapter.adsListener.onAdError(adBase, ironSourceError.getErrorCode() + "_" + ironSourceError.getErrorMessage(), null);
                    } else {
                        adapter.adsListener.onAdError(adBase, "ironSource load error!", null);
                    }

                }
            }

            @Override
            public void onRewardedVideoAdOpened(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdOpened");
                AdBase adBase = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    // Opening consumes the loaded ad, so ready is cleared after onAdShow and
                    // isReady stays false until another load succeeds.
                    adapter.adsListener.onAdShow(adBase);
                    adapter.loading = false;
                    adapter.ready = false;
                }
            }

            @Override
            public void onRewardedVideoAdClosed(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdClosed");
                AdBase adBase = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    // Closing only forwards the event, because the flags were already cleared when
                    // the ad opened.
                    adapter.adsListener.onAdClosed(adBase);
                }

            }

            @Override
            public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
                DLog.d("InronSrc-onRewardedVideoAdShowFailed");
                AdBase adBase = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);

                if (adapter != null) {
                    // A failed show clears both flags, so the adapter reports not ready and not
                    // loading.
                    adapter.loading = false;
                    adapter.ready = false;
                    if (ironSourceError != null) {
                        adapter.adsListener.onAdError(adBase, ironSourceError.getErrorCode() + "_" + ironSourceError.getErrorMessage(), null);
                    } else {
                        adapter.adsListener.onAdError(adBase, "show ad error!", null);
                    }

                }
            }

            @Override
            public void onRewardedVideoAdClicked(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdClicked");
                AdBase adBase = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    adapter.adsListener.onAdClicked(adBase);
                }

            }

            @Override
            public void onRewardedVideoAdRewarded(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdRewarded");
                AdBase adBase = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                // The reward is forwarded only when the video adapter's needRewarded flag is set;
                // otherwise the callback is dropped.
                if (adapter != null && ((VideoAdAdapter) adapter).needRewarded) {
                    adapter.adsListener.onRewarded(adBase);
                }

            }
        };
    }

    /**
     * Handlers for the interstitial unit, which use the "interstitial" unit name in the lookup key
     * and update the flags like the video handlers.
     */
    private static ISDemandOnlyInterstitialListener createInterstitialListener() {
        return new ISDemandOnlyInterstitialListener() {
            @Override
            public void onInterstitialAdReady(String instanceId) {
                AdBase adBase = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    adapter.loading = false;
                    adapter.ready = true;
                    adapter.adsListener.onAdLoadSucceeded(adBase);
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
                AdBase adBase = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    adapter.loading = false;
                    adapter.ready = false;
                    if (ironSourceError != null) {
                        adapter.adsListener.onAdError(adBase, ironSourceError.getErrorCode() + "_" + ironSourceError.getErrorMessage(), null);
                    } else {
                        adapter.adsListener.onAdError(adBase, "ironSource load error!", null);
                    }
                }
            }

            @Override
            public void onInterstitialAdOpened(String instanceId) {
                AdBase adBase = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    adapter.adsListener.onAdShow(adBase);
                    // Unlike the video open handler, only ready is cleared here, and loading is
                    // left unchanged.
                    adapter.ready = false;
                }
            }

            @Override
            public void onInterstitialAdClosed(String instanceId) {
                AdBase adBase = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    adapter.adsListener.onAdClosed(adBase);
                }
            }

            @Override
            public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
                AdBase adBase = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    adapter.loading = false;
                    adapter.ready = false;
                    if (ironSourceError != null) {
                        adapter.adsListener.onAdError(adBase, ironSourceError.getErrorCode() + "_" + ironSourceError.getErrorMessage(), null);
                    } else {
                        adapter.adsListener.onAdError(adBase, "ironSource interstitial show error!", null);
                    }
                }
            }

            @Override
            public void onInterstitialAdClicked(String instanceId) {
                AdBase adBase = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adBase);
                if (adapter != null) {
                    adapter.adsListener.onAdClicked(adBase);
                }
            }
        };
    }


    /**
     * The resume is forwarded to the SDK only after initialization, and any exception is logged
     * rather than thrown.
     */
    public static void onResume(Activity activity) {
        try {
            if (ironSourceInitialized) {
                IronSource.onResume(activity);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * The pause is forwarded to the SDK only after initialization, and any exception is logged
     * rather than thrown.
     */
    public static void onPause(Activity activity) {
        try {
            if (ironSourceInitialized) {
                IronSource.onPause(activity);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }


    /**
     * adId以"_"分隔，第二段为instanceId
     */
    protected static String getInstanceId(String adId) {
        // Returns null for an empty adId or one without an underscore. For example, "net_12_a"
        // yields "12" and "net" yields null.
        String instanceId = null;
        if (TextUtils.isEmpty(adId)) {
            return instanceId;
        }
        String[] temp = adId.split("_");
        if (temp.length >= 2) {
            instanceId = temp[1];
        }
        return instanceId;
    }


    /**
     * The map key is the hashCode of "ironsrc" + instanceId + adKey; for example, instance "12"
     * with "video" hashes "ironsrc12video". An empty instance id returns null without reading the
     * map.
     */
    protected static AdBase getAdData(String adKey, String instanceId) {
        if (DLog.isDebug()) {
            DLog.d("NGAds_IronsrcSdk_getAdData_instanceId: " + instanceId);
        }
        if (!TextUtils.isEmpty(instanceId)) {
            return AdConfigService.getInstance().adDatas_AdIds.get(("ironsrc" + instanceId + adKey).hashCode());
        }
        return null;
    }
}
