/*
 * Caches and shows a Chartboost interstitial for the location taken from adData.adId. The
 * adapter's loading and ready flags change only through ChartBoostSDK's delegate.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.chartboost;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.InterstitialAdAdapter;
import com.fineboost.utils.DLog;
import com.chartboost.sdk.Chartboost;

/**
 * Interstitial adapter for one Chartboost location. Load and show results come back through the
 * delegate in ChartBoostSDK, which sets loading and ready.
 */
public class ChartBoostInterstitial extends InterstitialAdAdapter {

    @Override
    public void loadAd() {
        try {
            if (!ChartBoostSDK.chartBoostInitialized) {
                ChartBoostSDK.initAd();
            }
            // bindLocation registers this adapter under its type plus location before caching, so
            // didCacheInterstitial can route the result back here.
            Chartboost.cacheInterstitial(ChartBoostSDK.bindLocation(this));
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            this.loading = false;
            DLog.e("ChartBoost interstitial loadAd error", e);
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
            // Binding again on show makes this adapter the receiver of the display, click and
            // dismiss callbacks, even if another adapter bound the same key after this one loaded.
            Chartboost.showInterstitial(ChartBoostSDK.bindLocation(this));
        } catch (Exception e) {
            DLog.e("ChartBoost interstitial show error", e);
        }
    }

    @Override
    public String getName() {
        return "chartboost";
    }
}
