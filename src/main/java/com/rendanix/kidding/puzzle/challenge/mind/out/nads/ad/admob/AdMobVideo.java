/*
 * Loads and plays AdMob rewarded video ads and forwards load, show, close and reward events to
 * adsListener. loadAd creates a new RewardedAd for the current activity and unit id and loads it
 * with loadCallback, which sets ready on success. show plays the ad with rewardedCallback, which
 * reports the show, the close and the reward. Both callback objects are fields built with the
 * instance, so they act on whatever rewardedAd holds when they run.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.admob;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.VideoAdAdapter;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;

import androidx.annotation.NonNull;

public final class AdMobVideo extends VideoAdAdapter {

    RewardedAd rewardedAd;

    /**
     * If anything here throws, loading is cleared and the error is reported directly, because the
     * load callbacks may never run.
     */
    @Override
    public void loadAd() {
        try {
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            rewardedAd = new RewardedAd(BaseAgent.currentActivity, adData.adId);
            adsListener.onAdStartLoad(adData);
            AdRequest adRequest = AdRequestHelper.getAdRequest();
            rewardedAd.loadAd(adRequest, loadCallback);

        } catch (Exception e) {
            DLog.e("loadAd error",e);
            loading = false;
            adsListener.onAdError(adData,"loadAd error!",e);
        }
    }

    /**
     * The finally block clears ready on every path, including a null ad or a failed show, so each
     * load is offered at most once.
     */
    @Override
    public void show(final String page) {
        try {
            if (rewardedAd != null) {
                adData.page = page;
                rewardedAd.show(BaseAgent.currentActivity, rewardedCallback);
                DLog.d( "AdmobVideo start [show] " + isReady());
            }else if(DLog.isDebug()){
                DLog.d("AdmobVideo [show] video is null " + isReady());
            }
        } catch (Exception e) {
            adsListener.onAdError(adData,"show error!",e);
        } finally {
            ready = false;
        }

    }

    @Override
    public boolean isReady() {
        return rewardedAd != null && ready;
    }

    RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            // Success is counted only if isLoaded confirms it. Otherwise ready stays false, and
            // onAdNoFound is reported only in debug builds.
            if (rewardedAd.isLoaded()) {
                ready = true;
                adsListener.onAdLoadSucceeded(adData);
            } else {
                ready = false;
                if (DLog.isDebug()) {
                    adsListener.onAdNoFound(adData);
                }
            }
            loading = false;
        }

        @Override
        public void onRewardedAdFailedToLoad(int code) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData,String.valueOf(code),null);
        }
    };

    RewardedAdCallback rewardedCallback = new RewardedAdCallback() {
        @Override
        public void onRewardedAdOpened() {
            ready = false;
            adsListener.onAdShow(adData);
            if (DLog.isDebug()) {
                DLog.d("AdmobVideo onRewardedAdOpened ---------");
            }

        }

        @Override
        public void onRewardedAdClosed() {
            // Ad closed.
            ready = false;
            adsListener.onAdClosed(adData);
        }

        // Reward and close arrive as separate events, and onRewarded is sent only from this one.
        @Override
        public void onUserEarnedReward(@NonNull RewardItem reward) {
            // User earned reward.
            adsListener.onRewarded(adData);
        }

        @Override
        public void onRewardedAdFailedToShow(int errorCode) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData,String.valueOf(errorCode),null);
        }
    };

    @Override
    public String getName() {
        return "admob";
    }
}
