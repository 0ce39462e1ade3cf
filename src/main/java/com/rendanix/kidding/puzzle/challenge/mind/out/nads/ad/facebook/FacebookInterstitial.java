/*
 * Loads and shows Audience Network interstitials, building a new InterstitialAd for every load and
 * destroying the previous one. One listener, created on the first load, serves every instance and
 * reads the interstitialAd field at callback time. isReady needs the current ad to be loaded and
 * not invalidated, and then defers to the ready flag that onAdLoaded sets. show clears ready
 * before displaying, so a shown ad is never reported ready again. onDestroy releases the ad and
 * nulls the field.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.facebook;

import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.Constant;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.InterstitialAdAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

public class FacebookInterstitial extends InterstitialAdAdapter {

    InterstitialAd interstitialAd ;
    private InterstitialAdListener listener;

	@Override
	public void loadAd() {
		try {
			if (!TextUtils.isEmpty(Constant.fbTestId)) {
				AdSettings.addTestDevice(Constant.fbTestId);
			}
            if (Constant.childDirected) {
                AdSettings.setMixedAudience(true);
            }

            if (!AudienceNetworkAds.isInitialized(AppStart.mApp)) {
                AudienceNetworkAds.initialize(AppStart.mApp);
            }

            // Created once and reused, so a load issued after a failure still reports through the
            // same callbacks.
            if(listener == null)
            listener = createAdListener();
			// Both init and start-load are reported on every call, not only the first.
			adsListener.onAdInit(adData);
            adsListener.onAdStartLoad(adData);

            // Any earlier ad, even a loaded but unshown one, is discarded here, so a reload resets
            // readiness until onAdLoaded fires again.
            if (interstitialAd != null)
                interstitialAd.destroy();
            interstitialAd = new InterstitialAd(AppStart.mApp, adData.adId);
            // CacheFlag.ALL has the SDK fetch all creative assets as part of the load.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(listener)
                .withCacheFlags(CacheFlag.ALL)
                .build());
		} catch (Exception e) {
			DLog.e("loadAd error", e);
		}
	}

	@Override
	public boolean isReady() {
        // The SDK checks run first. For example, a loaded but invalidated ad returns false even
        // while ready is still true.
        if(interstitialAd==null){
            DLog.d("facebook interstitial is null\uff01 ready-> false!");
            return false;
        }
        else if(!interstitialAd.isAdLoaded()){
            DLog.d("facebook interstitial isAdLoaded is false ready-> false!!");
            return false;
        }
		else if(interstitialAd.isAdInvalidated()){
			DLog.d("facebook interstitial isAdInvalidated() is false ready-> false!!!");
			return false;
		}

		return ready;
	}

	@Override
	public void show(String page) {
		try {
            // Cleared before the null check, so a call with no ad or a throwing show still leaves
            // the adapter not ready.
            ready =false;
            if(interstitialAd!=null) {
                // Stores the page on adData before display, so the show, click and close callbacks
                // carry it.
                adData.page = page;
                interstitialAd.show(interstitialAd.buildShowAdConfig()
                        .build());
            }
		} catch (Exception e) {
			DLog.e("show error", e);
		}
	}

	private InterstitialAdListener createAdListener() {
		return new InterstitialAdListener() {
			@Override
			public void onInterstitialDismissed(Ad ad) {
			    adsListener.onAdClosed(adData);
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

                // Success is reported only if the current instance confirms it is loaded.
                // Otherwise ready is cleared and adsListener hears nothing.
                if(interstitialAd!=null && interstitialAd.isAdLoaded()) {
                    ready = true;
                    adsListener.onAdLoadSucceeded(adData);
                }
                else {
                    ready = false;
                }
			}

			@Override
			public void onAdClicked(Ad ad) {
			    adsListener.onAdClicked(adData);
			}

			// The shown event comes from the impression callback, not from onInterstitialDisplayed
			// below.
			@Override
			public void onLoggingImpression(Ad ad) {
				adsListener.onAdShow(adData);
			}

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        };
	}

    @Override
    public void onDestroy() {
        // Nulling the field makes isReady return false after destruction.
        if(interstitialAd!=null){
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public String getName() {
        return "facebook" ;
    }
}
