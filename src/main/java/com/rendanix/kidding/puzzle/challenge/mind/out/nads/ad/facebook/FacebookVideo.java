/*
 * Loads and shows Audience Network rewarded videos, following the interstitial pattern: one shared
 * listener, and a new RewardedVideoAd per load with the old one destroyed. isReady is decided only
 * by the SDK's loaded and invalidated state. The ready flag is written by the callbacks but not
 * read here. On completion the view-end event always fires, and the reward fires only when the
 * inherited needRewarded is set.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.facebook;

import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.Constant;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.VideoAdAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

public class FacebookVideo extends VideoAdAdapter {

	RewardedVideoAd rewardedVideoAd = null;
	private RewardedVideoAdListener listener ;


	@Override
	public void loadAd() {
		try {

			if(listener==null)listener = createAdListener();

			if (!TextUtils.isEmpty(Constant.fbTestId)) {
				AdSettings.addTestDevice(Constant.fbTestId);
			}
			if (Constant.childDirected) {
				AdSettings.setMixedAudience(true);
			}

			if (!AudienceNetworkAds.isInitialized(AppStart.mApp)) {
				AudienceNetworkAds.initialize(AppStart.mApp);
			}

			// Unlike the interstitial, no onAdInit is sent. Start is reported before the old ad is
			// destroyed.
			adsListener.onAdStartLoad(adData);
			if (rewardedVideoAd != null)
				rewardedVideoAd.destroy();
			rewardedVideoAd = new RewardedVideoAd(AppStart.mApp, adData.adId);
			rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig()
					.withAdListener(listener)
					.build());

		} catch (Exception e) {
			DLog.e("loadAd error", e);
		}
	}

	private RewardedVideoAdListener createAdListener() {
		return new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoCompleted() {
				// View end is reported before the reward, so a listener sees completion first.
				adsListener.onAdViewEnd(adData);

				if(needRewarded){
					adsListener.onRewarded(adData);
				}

			}

			@Override
			public void onError(Ad ad, AdError adError) {
				ready = false;
				loading = false;
				adsListener.onAdError(adData, adError.getErrorCode()+" "+adError.getErrorMessage(), null);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				loading = false;
				ready = true;
				// Success is reported only while an ad instance exists. onDestroy nulls it, which
				// suppresses late callbacks.
				if(rewardedVideoAd!=null) {
					adsListener.onAdLoadSucceeded(adData);
				}

			}

			@Override
			public void onAdClicked(Ad ad) {
				adsListener.onAdClicked(adData);
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				adsListener.onAdShow(adData);
				// An impression marks the ad consumed for the ready flag, but isReady still
				// follows the SDK until the ad is invalidated or replaced.
				ready = false;
			}

			@Override
			public void onRewardedVideoClosed() {
				adsListener.onAdClosed(adData);
			}
		};
	}


	/**
	 * Returns true for any loaded, valid ad without consulting ready. ready is cleared here only
	 * when the SDK reports invalidation.
	 */
	@Override
	public boolean isReady() {
		if(rewardedVideoAd==null){
			DLog.d("facebook rewardedVideoAd is null\uff01 ready-> false!");
			return false;
		}
		else if(!rewardedVideoAd.isAdLoaded()){
			DLog.d("facebook rewardedVideoAd isAdLoaded is false ready-> false!!");
			return false;
		}
		else if(rewardedVideoAd.isAdInvalidated()){
			ready = false;
			DLog.d("facebook rewardedVideoAd isAdInvalidated() is false ready-> false!!!");
			return false;
		}
		return true;
	}

	@Override
	public void show(String page) {
		try {
			// ready is cleared both before and after the show call, so it ends false whether show
			// runs, is skipped or throws.
			ready = false;
			if(rewardedVideoAd!=null) {
				adData.page = page;
				rewardedVideoAd.show(
						rewardedVideoAd.buildShowAdConfig().build()
				);
				ready = false;
			}
		} catch (Exception e) {
			DLog.e("show error", e);
		}
	}

    @Override
    public void onDestroy() {
        // Nulling the field makes isReady return false and silences onAdLoaded reports after
        // destruction.
        if(rewardedVideoAd!=null) {
            rewardedVideoAd.destroy();
			rewardedVideoAd = null;
        }
        super.onDestroy();
    }
    @Override
    public String getName() {
        return "facebook" ;
    }
}
