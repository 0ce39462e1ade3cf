/*
 * Central listener that ad adapters report to. Each handler ignores a null ad, sets adLoadedTime,
 * lastLoadFailedTime and adStartLoadTime as the event requires, and swaps in the object from
 * AdConfigService.replaceAd. It then calls the AdsListener base, updates AdManager's state
 * (loaded, failed, closed, showing adapter) and forwards the event to the app's adListener. For
 * interstitial and video types it also drives bidding: a load or most errors re-run checkFBidding,
 * a failed "fbidding" ad restarts random bidding, a show stops both timers, and a close off the
 * home page re-checks the bidding config.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.listener.AdsListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdCtrlManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.util.AdImpressionsUtil;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.util.NGLog;
import com.fineboost.utils.DLog;

/**
 * Forwards each ad event to the manager and the app's adListener. First it updates the ad's
 * timestamps and swaps the ad for the one replaceAd returns.
 */
class MediationAdsListener extends AdsListener {
    /**
     * Shared manager. Its adListener may be null, so every event checks it before forwarding.
     */
    final AdManager adManager;

    MediationAdsListener(AdManager manager) {
        this.adManager = manager;
    }

    @Override
    public void onAdStartLoad(AdBase adBase) {
        // A null ad ends the event here, and neither the manager nor the app listener hears of it.
        // The same holds in every handler below.
        if(adBase == null) {
            return;
        }

        // Timestamps are written on the ad as received, before replaceAd. Everything after that
        // uses the returned object, which may be a different instance.
        adBase.adLoadedTime = 0L;
        adBase.lastLoadFailedTime = 0L;
        adBase.adStartLoadTime = System.currentTimeMillis();
        adBase = AdConfigService.getInstance().replaceAd(adBase);
        // The base AdsListener receives the replaced ad before logging and before the app listener
        // does.
        super.onAdStartLoad(adBase);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdStartLoad]: ", adBase);
        }

        if(this.adManager.adListener != null) {
            this.adManager.adListener.onAdStartLoad(adBase);
        }

    }

    @Override
    public void onAdLoadSucceeded(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        // A successful load stamps the load time with now and clears both the failure and
        // start-load stamps.
        adBase.adLoadedTime = System.currentTimeMillis();
        adBase.lastLoadFailedTime = 0L;
        adBase.adStartLoadTime = 0L;
        adBase = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdLoadSucceeded(adBase);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdLoadSucceeded]: ", adBase);
        }

        // Ads named "fineadboost" skip the manager's loaded and failed bookkeeping and every
        // bidding step below.
        if(!"fineadboost".equals(adBase.name)) {
            // Manager state is updated before the app listener is called.
            this.adManager.handleAdLoaded(adBase);
        }

        if(this.adManager.adListener != null) {
            this.adManager.adListener.onAdLoadSucceeded(adBase);
        }

        if(!"fineadboost".equals(adBase.name)) {
            // Only types other than offerwall, native and banner re-run the bidding check after a
            // successful cache.
            if(!"offerwall".equals(adBase.type) && !"native".equals(adBase.type) && !"banner".equals(adBase.type)) {
                DLog.d("AdManager", adBase.type, adBase.page, "在缓存成功里面比价...onAdLoadSucceeded()");
                // For example, a video ad named "admob" that loads calls checkFBidding("video"),
                // while a loaded banner takes the return below instead.
                this.adManager.checkFBidding(adBase.type);
            } else {
                return;
            }
        }

    }

    @Override
    public void onAdNoFound(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        // No-fill is recorded the same way as an error: load and start stamps cleared, failure
        // time set to now.
        adBase.adLoadedTime = 0L;
        adBase.lastLoadFailedTime = System.currentTimeMillis();
        adBase.adStartLoadTime = 0L;
        adBase = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdNoFound(adBase);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdNoFound]: ", adBase);
        }

        if(!"fineadboost".equals(adBase.name)) {
            // As with handleAdLoaded, handleAdFailed is skipped for "fineadboost" ads.
            this.adManager.handleAdFailed(adBase);
        }

        if(this.adManager.adListener != null) {
            this.adManager.adListener.onAdNoFound(adBase);
        }

    }

    @Override
    public void onAdError(AdBase adBase, String message, Exception exception) {
        if(adBase == null) {
            return;
        }

        // The timestamps match onAdNoFound. Unlike no-fill, an error also continues into the
        // bidding steps below.
        adBase.adLoadedTime = 0L;
        adBase.lastLoadFailedTime = System.currentTimeMillis();
        adBase.adStartLoadTime = 0L;
        adBase = AdConfigService.getInstance().replaceAd(adBase);
        // The message and exception are passed on unchanged. The exception may be null, as in
        // AdNative's load-failure callback.
        super.onAdError(adBase, message, exception);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdError]-----------: ", adBase);
        }

        if(!"fineadboost".equals(adBase.name)) {
            this.adManager.handleAdFailed(adBase);
        }

        if(this.adManager.adListener != null) {
            this.adManager.adListener.onAdError(adBase, message, exception);
        }

        // The app listener has already been told about the error before any of these early
        // returns.
        if("fineadboost".equals(adBase.name)) {
            return;
        }

        if("offerwall".equals(adBase.type) || "native".equals(adBase.type) || "banner".equals(adBase.type)) {
            return;
        }

        // A failed "fbidding" ad starts random bidding for its type instead of re-running the
        // bidding check.
        if("fbidding".equals(adBase.name)) {
            DLog.d("AdManager", adBase.type, adBase.page, "fbidding缓存失败....-> return");
            // For example, an "fbidding" interstitial that fails calls
            // startRandomBidding("interstitial") and never reaches checkFBidding.
            this.adManager.startRandomBidding(adBase.type);
            return;
        }

        DLog.d("AdManager", adBase.type, adBase.page, "在缓存失败里面比价...onAdError");
        // Any other failed interstitial or video ad starts a new bidding check for its type.
        this.adManager.checkFBidding(adBase.type);
    }

    @Override
    public void onAdShow(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        // A show clears the load and failure stamps but leaves adStartLoadTime as it was.
        adBase.adLoadedTime = 0L;
        adBase.lastLoadFailedTime = 0L;
        adBase = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdShow(adBase);
        if(!"fineadboost".equals(adBase.name)) {
            // Ads not named "fineadboost" must be AdsData. Each show adds one impression and saves
            // the count.
            AdsData data = (AdsData)adBase;
            data.current_impressions.had_impressions++;
            AdImpressionsUtil.save(data);
        }

        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdShow]: ", adBase);
        }

        // Show frequency is reset for the type and page on every show, including shows of
        // "fineadboost" ads.
        AdCtrlManager.getInstance().resetShowFrequency(adBase.type, adBase.page);
        // Records the adapter now showing for this type, keyed by the type's hash code.
        this.adManager.onShowMap.put(adBase.type.hashCode(), this.adManager.allAdApters.get(adBase.type.hashCode()).get(this.adManager.getAdapterSparseArrayKey(adBase)));
        // Shows on the "home" and "switchin" pages leave the type's last-show time unchanged.
        if(!"home".equals(adBase.page) && !"switchin".equals(adBase.page)) {
            // The map holds one time per type, so each new show overwrites the previous one.
            AdConfigService.getInstance().adLastShowTimeMap.put(adBase.type, System.currentTimeMillis());
        }

        if(this.adManager.adListener != null) {
            this.adManager.adListener.onAdShow(adBase);
        }

        // checkUpdateData runs on every show, after the app listener and before the type filter
        // below.
        AdConfigService.getInstance().checkUpdateData();
        if("offerwall".equals(adBase.type) || "native".equals(adBase.type) || "banner".equals(adBase.type)) {
            return;
        }

        // A show off the home page disables bidding for the type. The bidding timers below stop on
        // every page.
        if(!"home".equals(adBase.page)) {
            DLog.d("AdManager", "onAdShow", "fbidding", adBase.type, null, "展示时不再进行bidding比价... canBid set为 false");
            // canbidValueMap is static on AdManager, so the false flag is shared across the whole
            // process.
            AdManager.canbidValueMap.put(adBase.type, false);
        }

        this.adManager.stopRadomBidding(adBase.type);
        this.adManager.stopCheckBidding(adBase.type);
    }

    @Override
    public void onAdClosed(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        adBase.adLoadedTime = 0L;
        adBase.lastLoadFailedTime = 0L;
        adBase = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdClosed(adBase);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdClosed]: ", adBase);
        }

        // handleAdClosed runs for every ad, "fineadboost" included, unlike the load and fail
        // hooks.
        this.adManager.handleAdClosed(adBase);
        if(this.adManager.adListener != null) {
            this.adManager.adListener.onAdClosed(adBase);
        }

        // Closing off the home page re-checks bidding config, except for offerwall, native and
        // banner.
        if(!"home".equals(adBase.page)) {
            if("offerwall".equals(adBase.type) || "native".equals(adBase.type) || "banner".equals(adBase.type)) {
                return;
            }

            // For example, closing a video shown on any page other than "home" calls
            // isConfigurationBidding("video"), while a close on "home" stops after the app
            // listener.
            this.adManager.isConfigurationBidding(adBase.type);
        }
    }

    @Override
    public void onAdInit(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        // Init, view and click touch no timestamps. They only replace the ad, log it and forward
        // it.
        adBase = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdInit(adBase);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdInit]: ", adBase);
        }

        if(this.adManager.adListener != null) {
            // Init is the only event that also passes the ad id to the app listener.
            this.adManager.adListener.onAdInit(adBase, adBase.adId);
        }

    }

    @Override
    public void onAdView(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        adBase = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdView(adBase);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdView]: ", adBase);
        }

        if(this.adManager.adListener != null) {
            this.adManager.adListener.onAdView(adBase);
        }

    }

    @Override
    public void onAdClicked(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        adBase = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdClicked(adBase);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdClicked]: ", adBase);
        }

        if(this.adManager.adListener != null) {
            this.adManager.adListener.onAdClicked(adBase);
        }

    }

    @Override
    public void onAdViewEnd(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        // View end and reward clear only the load time; the failure and start stamps are kept.
        adBase.adLoadedTime = 0L;
        adBase = AdConfigService.getInstance().replaceAd(adBase);
        super.onAdViewEnd(adBase);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onAdViewEnd]: ", adBase);
        }

        if(this.adManager.adListener != null) {
            this.adManager.adListener.onAdViewEnd(adBase);
        }

    }

    @Override
    public void onRewarded(AdBase adBase) {
        if(adBase == null) {
            return;
        }

        adBase.adLoadedTime = 0L;
        adBase = AdConfigService.getInstance().replaceAd(adBase);
        // Reward is forwarded the same way as view end, with no AdManager step.
        super.onRewarded(adBase);
        if(DLog.isDebug()) {
            NGLog.d("NGAds_adsListener_[onRewarded]: ", adBase);
        }

        if(this.adManager.adListener != null) {
            this.adManager.adListener.onRewarded(adBase);
        }

    }
}
