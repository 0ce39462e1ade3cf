/*
 * Caches and shows a Chartboost rewarded video for the location taken from adData.adId. Reward
 * delivery is handled by ChartBoostSDK's didCompleteRewardedVideo.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.chartboost;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.VideoAdAdapter;
import com.fineboost.utils.DLog;
import com.chartboost.sdk.Chartboost;

/**
 * Rewarded-video counterpart of ChartBoostInterstitial. Load, show and reward come back through
 * the delegate in ChartBoostSDK.
 */
public class ChartBoostVideo extends VideoAdAdapter {

    @Override
    public void loadAd() {
        try {
            if (!ChartBoostSDK.chartBoostInitialized) {
                ChartBoostSDK.initAd();
            }
            // Registers this adapter under its type plus location before caching, so
            // didCacheRewardedVideo routes back here.
            Chartboost.cacheRewardedVideo(ChartBoostSDK.bindLocation(this));
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            // Only the flag is reset on failure, and no listener call is made.
            this.loading = false;
            DLog.e("ChartBoost video loadAd error", e);
        }
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }

    @Override
    public void show(String page) {
        try {
            super.show(page);
            // Binding again on show keeps the display, dismiss and completion callbacks on this
            // adapter.
            Chartboost.showRewardedVideo(ChartBoostSDK.bindLocation(this));
        } catch (Exception e) {
            DLog.e("ChartBoost video show error", e);
        }
    }

    @Override
    public String getName() {
        return "chartboost";
    }
}
