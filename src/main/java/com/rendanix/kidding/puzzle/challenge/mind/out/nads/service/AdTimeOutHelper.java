/*
 * Judges whether a loaded ad is still usable by comparing its age in seconds with
 * AdConfigService.ad_timeout. isAdEffective does this for a held ad object and then asks the
 * adapter whether the ad is ready. isAdLoadedTimeOut answers only the age question, for a bare
 * load timestamp. Both read the timeout on each call.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.service;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.AdAdapter;
import com.fineboost.utils.DLog;

public class AdTimeOutHelper {

    private AdTimeOutHelper() {
    }

    private static class SingletonHolder {
        private static final AdTimeOutHelper instance = new AdTimeOutHelper();
    }

    public static AdTimeOutHelper getInstance() {
        return AdTimeOutHelper.SingletonHolder.instance;
    }

    /**
     * 根据time out判断广告是否有效
     *
     * @param adBase        封装号的广告对象
     * @param adapter       广告适配器
     * @param adPlacementId 广告id
     * @return 是否有效
     */
    public boolean isAdEffective(AdBase adBase, AdAdapter adapter, String adPlacementId) {
        // A missing adapter or ad object is never effective.
        if (adapter == null || adBase == null) {
            if (DLog.isDebug()) {
                DLog.d("NGAds_AdTimeOutHelper_isAdEffective " + adPlacementId + " Ad is invalid because object is null");
            }
            return false;
        }

        long duration;
        // An unset load time of 0 counts as age 0.
        if (adBase.adLoadedTime == 0) {
            duration = 0;
        } else {
            duration = (System.currentTimeMillis() - adBase.adLoadedTime) / 1000;
        }
        // For these three network names the age is forced to 0, so they never expire here and rely
        // on isReady alone.
        if ("ironsrc".equals(adBase.name)) {
            duration = 0;
        }

        if ("chartboost".equals(adBase.name)) {
            duration = 0;
        }

        if ("unityads".equals(adBase.name)) {
            duration = 0;
        }

        int ad_timeout = AdConfigService.ad_timeout;

        // Readiness is fetched before the age check, so the adapter is queried even when the ad
        // then turns out to be expired.
        boolean isReady = adapter.isReady(adBase.adId);
        // Ads whose adapter reports the name "fineadboost" skip the age check and return isReady
        // directly.
        if (!"fineadboost".equals(adapter.getName())) {
            // Expiry is inclusive here. With ad_timeout 3600, an ad loaded exactly 3600 s ago is
            // rejected even if it is ready.
            if (duration >= ad_timeout) {
                if(DLog.isDebug()) {
                    DLog.d("NGAds_AdTimeOutHelper",
                            "isAdEffective",
                            adapter.getName() + "_" + adBase.adId,
                            adPlacementId,
                            null,
                            " is invalid because ad is timeout! intervals = " + duration + " and ad_timeout = " + ad_timeout);
                }
                return false;
            }
            else{
                if(DLog.isDebug()) {
                    DLog.d("NGAds_AdTimeOutHelper",
                            "isAdEffective",
                            adapter.getName() + "_" + adBase.adId,
                            adPlacementId,
                            null,
                            " intervals = " + duration + " and ad_timeout = " + ad_timeout + " isReady: " + isReady);
                }
            }
        }
        // Within the timeout, the result is whatever the adapter reports as ready for this ad id.
        return isReady;
    }

    /**
     * 根据time out判断前序广告是否已经超时
     *
     * @param adLoadedTime  前序广告加载时间
     * @return 是否已经超时
     */
    public boolean isAdLoadedTimeOut(String adPlacementId, long adLoadedTime) {
        int ad_timeout = AdConfigService.ad_timeout;

        // A missing or non-positive timestamp is treated as not timed out.
        if (adLoadedTime <= 0) {
            if (DLog.isDebug()) {
                DLog.d("NGAds_AdTimeOutHelper_[isAdLoadedTimeOut]: " + adPlacementId
                        + "_adLoadedTime<= 0"
                        + "_return: " + false);
            }
            return false;
        }

        long duration = (System.currentTimeMillis() - adLoadedTime) / 1000;
        if (DLog.isDebug()) {
            DLog.d("NGAds_AdTimeOutHelper_[isAdLoadedTimeOut]: " + adPlacementId
                    + "_adTimeOutConfig: " + ad_timeout
                    + "_intervals: " + duration
                    + "_return:" + (duration > ad_timeout));
        }
        // The comparison is strictly greater here, unlike in isAdEffective. With ad_timeout 3600,
        // an age of 3600 s is not yet timed out. Integer division floors, so 3600.9 s also counts
        // as 3600.
        return duration > ad_timeout;
    }
}
