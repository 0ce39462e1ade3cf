/*
 * Rewarded-video adapter for a Unity Ads placement that mirrors the interstitial flow, with
 * UnityAdSdk handling initialisation and all playback events. Whether a reward is granted is
 * decided in UnityAdSdk's finish callback, from needRewarded and the finish state.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.VideoAdAdapter;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.unity3d.ads.UnityAds;

public final class UnityVideo extends VideoAdAdapter {
    @Override
    public void loadAd() {
        String zoneId = UnityAdSdk.getInstance().getZoneId(adData.adId);
        if (DLog.isDebug()) {
            DLog.d("NGAds_UnityAds_video_loadAd_zoneId: " + zoneId);
        }
        // A placement that is already ready is reported as loaded at once; otherwise success
        // arrives later through UnityAdSdk's ready callback.
        UnityAdSdk.getInstance().init(this, adData, zoneId, adsListener);
        if(this.isReady(adData.adId)) {
            adsListener.onAdLoadSucceeded(adData);
            loading = false;
        }
    }

    @Override
    public boolean isReady(String adId) {
        // The zone is read from adData.adId, not from the argument, and a ready zone swaps adData
        // for its configured entry when one exists. Unlike the interstitial check, an exception
        // here also sends onAdError, and the result is false.
        boolean ret = true;
        try {
            String zoneId = UnityAdSdk.getInstance().getZoneId(adData.adId);
            if(!TextUtils.isEmpty(zoneId)) {
                ret = UnityAds.isReady(zoneId);
                if(ret) {
                    AdBase adData = UnityAdSdk.getInstance().findAdData(zoneId);
                    if(adData != null) {
                        this.adData = adData;
                    }
                }
            } else {
                ret = UnityAds.isReady();
            }
        } catch (Exception e) {
            ret = false;
            adsListener.onAdError(adData,"Unity video ready Exception!", e);
        }

        return ret;
    }

    @Override
    public void show(String page) {
        try {
            adData.page = page;
            Activity currentActivity = BaseAgent.currentActivity;
            String zoneId = UnityAdSdk.getInstance().getZoneId(adData.adId);
            if (DLog.isDebug()) {
                DLog.d("NGAds_UnityAds_video_show_zoneId: " + zoneId);
            }

            // An empty zone id falls back to the SDK's default placement. Any failure becomes
            // onAdError, while show and close are reported through UnityAdSdk's listener.
            if(!TextUtils.isEmpty(zoneId)) {
                UnityAds.show(currentActivity, zoneId);
            } else {
                UnityAds.show(currentActivity);
            }
        } catch (Exception e) {
            adsListener.onAdError(adData,"Unity video show error!", e);
        }
    }

    //接口废弃
    @Deprecated
    @Override
    public boolean isReady() {
        // Always false; callers get readiness from isReady(String).
        return false;
    }

    @Override
    public String getName() {
        return "unityads";
    }

}
