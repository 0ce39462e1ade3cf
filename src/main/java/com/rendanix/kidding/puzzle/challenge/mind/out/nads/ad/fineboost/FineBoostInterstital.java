/*
 * Adapts the FineBoost SDK's shared interstitial to the app's InterstitialAdAdapter. loadAd first
 * asks FineBoostSDK to initialize if that has not yet succeeded. It then asks the SDK singleton to
 * load and installs a new show listener. Both listeners update the inherited loading and ready
 * flags and forward events to adsListener with adData. isReady ignores those flags and asks the
 * SDK whether it holds an ad, and show passes display to the SDK.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.fineboost;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.InterstitialAdAdapter;
import com.fineboost.ads.AdError;
import com.fineboost.ads.AdLoadListener;
import com.fineboost.ads.FineSdk;
import com.fineboost.ads.InterstitialAdListener;
import com.fineboost.utils.DLog;

public class FineBoostInterstital extends InterstitialAdAdapter {

    @Override
    public void loadAd() {
        // FineBoostSDK.initLoading turns true only in the init success callback, so each load made
        // before a successful init calls initAd again.
        if (!FineBoostSDK.initLoading)
            FineBoostSDK.initAd();

        adsListener.onAdStartLoad(adData);
        FineSdk.getInstance().loadAd(loadListener);
        // Each load replaces the SDK's interstitial listener with a new one bound to this
        // adapter's flags and adData.
        FineSdk.getInstance().setInterstitialAdListener(createInterstitialListener());
    }

    /**
     * One listener serves every load of this adapter. It reports success, or reports the SDK's
     * error message with no exception object.
     */
    private AdLoadListener loadListener = new AdLoadListener() {
        @Override
        public void loadSuccess() {
            loading = false;
            ready = true;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void loadError(AdError adError) {
            loading = false;
            ready = false;
            adsListener.onAdError(adData, adError.errMsg, null);
        }
    };

    private InterstitialAdListener createInterstitialListener() {
        return new InterstitialAdListener() {
            @Override
            public void onAdSkip() {
                loading = false;
                ready = false;
                DLog.d("FineBoostInterstital onAdSkip !!");
            }

            @Override
            public void onAdShowSuccess() {
                adsListener.onAdShow(adData);
            }

            @Override
            public void onAdShowFailed(AdError adError) {
                loading = false;
                ready = false;
                adsListener.onAdError(adData, adError.errMsg, null);
            }

            @Override
            public void onAdShowEnd() {
                adsListener.onAdViewEnd(adData);
            }

            @Override
            public void onAdColsed() {
                loading = false;
                ready = false;
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onAdClicked() {
                adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public boolean isReady() {
        return FineSdk.getInstance().hasAd();
    }

    @Override
    public void show(String page) {
        super.show(page);
        FineSdk.getInstance().showInterstitial();
    }

    @Override
    public String getName() {
        return "fineboost";
    }
}
