/*
 * Interstitial adapter that loads and shows a Unity Ads placement, relying on UnityAdSdk for
 * initialisation and for the asynchronous ready, show, click and close events. The zone id is
 * derived from the ad id, and a successful readiness check may swap adData for the config entry
 * that matches that zone.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.InterstitialAdAdapter;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.unity3d.ads.UnityAds;

public class UnityInterstitial extends InterstitialAdAdapter {
    @Override
    public void loadAd() {
        String zoneId = UnityAdSdk.getInstance().getZoneId(adData.adId);
        if (DLog.isDebug()) {
            DLog.d("NGAds_UnityAds_interstitial_loadAd_zoneId: " + zoneId);
        }

        // If the placement is already ready, for example because an earlier load initialised the
        // SDK, success is reported at once; otherwise UnityAdSdk's ready callback reports it
        // later.
        UnityAdSdk.getInstance().init(this, adData, zoneId, adsListener);
        if(isReady(adData.adId)) {
            adsListener.onAdLoadSucceeded(adData);
            loading = false;
        }
    }

    @Override
    public void show(String page) {
        try {
            adData.page = page;
            Activity currentActivity = BaseAgent.currentActivity;
            String zoneId = UnityAdSdk.getInstance().getZoneId(adData.adId);
            if (DLog.isDebug()) {
                DLog.d("NGAds_UnityAds_interstitial_show_zoneId: " + zoneId);
            }
            // Without a zone id, the SDK's default placement is shown. Exceptions become
            // onAdError, while the show and close events arrive through UnityAdSdk's listener.
            if(!TextUtils.isEmpty(zoneId)) {
                UnityAds.show(currentActivity, zoneId);
            } else {
                UnityAds.show(currentActivity);
            }
        } catch (Exception e) {
            adsListener.onAdError(adData,"Unity interstitial show error!", e);
        }
    }

    //接口废弃
    @Deprecated
    @Override
    public boolean isReady() {
        // Always false; readiness is answered by isReady(String).
        return false;
    }

    @Override
    public boolean isReady(String adId) {
        // The zone comes from this adapter's own adData.adId, not from the argument. When that
        // zone is ready, adData is replaced by the configured entry for it, if one exists. An
        // exception yields false and is only logged.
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
            DLog.d("Unity interstitial ready Exception!");
        }

        return ret;
    }

    @Override
    public String getName() {
        return "unityads";
    }
}
