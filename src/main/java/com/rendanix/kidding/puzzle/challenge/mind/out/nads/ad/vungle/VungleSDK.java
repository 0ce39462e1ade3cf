/*
 * Shared helpers for the Vungle adapters. initAd starts the SDK, getPlacementId pulls the
 * placement out of an adId, and getAdData finds the configured ad entry for a placement. The
 * adapters call initAd whenever Vungle is not initialized or reports code 9, so it can run many
 * times.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.vungle;

import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.AdManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

/**
 * Starts the Vungle SDK with the app id from the manifest meta-data and maps adIds to placement
 * ids and placement ids back to ad data.
 */
public class VungleSDK {

    public static void initAd() {
        try {
            String appId = AdManager.getAppMetaData(AppStart.mApp, "com.vungle.sdk.APP_ID");
            // Without an app id nothing starts, and each later load asks again.
            if (TextUtils.isEmpty(appId)) {
                if (DLog.isDebug()) DLog.d("NGAds_VungleSDK appId is null...");
                return;
            }
            // No flag guards this call, so every call starts a new Vungle.init. The results are
            // only logged, so the adapters learn of success only through Vungle.isInitialized on a
            // later load.
            Vungle.init(appId, AppStart.mApp, new InitCallback() {
                @Override
                public void onSuccess() {
                    if (DLog.isDebug()) DLog.d("NGAds_VungleSDK init success");
                }

                @Override
                public void onError(VungleException exception) {
                    DLog.e("NGAds_VungleSDK init failed!", exception);
                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * adId以"_"分隔，第二段为placementId; null for an empty adId or one without a second segment.
     */
    protected static String getPlacementId(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        String[] temp = adId.split("_");
        // Example: "vungle_ABC_x" gives "ABC", while "vungle" alone gives null.
        return temp.length >= 2 ? temp[1] : null;
    }

    /**
     * Looks up ad data by the hash of "vungle" + placementId + adKey, e.g. "vungleABCvideo".
     */
    protected static AdBase getAdData(String adKey, String placementId) {
        if (!TextUtils.isEmpty(placementId)) {
            // The keys are String hash codes, so the lookup gives null when no entry is stored
            // under exactly this text.
            return AdConfigService.getInstance().adDatas_AdIds.get(("vungle" + placementId + adKey).hashCode());
        }
        return null;
    }
}
