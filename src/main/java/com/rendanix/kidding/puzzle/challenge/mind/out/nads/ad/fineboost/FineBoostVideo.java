/*
 * Adapts the FineBoost SDK's rewarded video to the app's VideoAdAdapter, in the same way as the
 * interstitial adapter. loadAd makes sure FineBoostSDK initialization has been attempted, asks the
 * SDK singleton to load, and installs a fresh reward listener. The listeners keep the inherited
 * loading and ready flags and forward load, show, reward, click and close events to adsListener
 * with adData. isReady asks the SDK whether it holds an ad rather than reading the flags, and show
 * passes display to the SDK after the base class handling.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.fineboost;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.VideoAdAdapter;
import com.fineboost.ads.AdError;
import com.fineboost.ads.AdLoadListener;
import com.fineboost.ads.FineSdk;
import com.fineboost.ads.RewardVideoAdListener;
import com.fineboost.utils.DLog;

public class FineBoostVideo extends VideoAdAdapter {

    @Override
    public void loadAd() {
        if (!FineBoostSDK.initLoading)
            FineBoostSDK.initAd();

        adsListener.onAdStartLoad(adData);
        FineSdk.getInstance().loadAd(loadListener);
        // Each load replaces the SDK's reward listener with a new one bound to this adapter.
        FineSdk.getInstance().setRewardVideoAdListener(createRewardListener());
    }

    /**
     * One listener serves every load. A failure reports only the SDK's message, with no exception
     * object.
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

    private RewardVideoAdListener createRewardListener() {
        return new RewardVideoAdListener() {

            // The reward is its own event, separate from the close reported in onAdColsed.
            @Override
            public void onAdAwardSuccess() {
                adsListener.onRewarded(adData);
            }

            @Override
            public void onAdAwardFailed(AdError adError) {
                loading = false;
                ready = false;
                DLog.d("FineBoostVideo  is onRewarded adError: " + adError.errCode + " "
                        + adError.errMsg);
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
        FineSdk.getInstance().showVideo();
    }

    @Override
    public String getName() {
        return "fineboost";
    }
}
