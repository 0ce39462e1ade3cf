/*
 * Loads Audience Network banners into an AdView sized from the app's banner style and size
 * settings, and reports load start, success, errors and clicks to the inherited adsListener.
 * loadAd only requests while loadPending is set and adData is present. A successful load clears
 * loadPending, so further loadAd calls do nothing until loadAdBanner sets it again. getBannerView
 * hands the current view to the caller and clears ready, so the banner reports not ready until
 * another load succeeds. Each request first applies the test-device and mixed-audience settings
 * and initializes the SDK if it is not yet initialized.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.facebook;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.Constant;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.BannerAdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

public class FacebookBanner extends BannerAdAdapter {

	private AdView adView ;
	// cleared once a banner has loaded; loadAdBanner() allows loading again
	boolean loadPending = true;

	@Override
	public void loadAd() {
		if (loadPending && adData != null) {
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

				// The id is copied from adData on every load, so a changed adData.adId takes
				// effect on the next request.
				adId = adData.adId;
				// The view being replaced is destroyed unless it is still on screen: loadAdBanner()
				// may run while it shows, and the banner container swaps it out at its next refresh.
				if (adView != null && !adView.isAttachedToWindow())
					adView.destroy();
				// Style 0 gives a fixed 320 by 50 dp slot. At density 2.0 this is 640 by 100
				// pixels, matching BANNER_HEIGHT_50.
				if(AdConfigService.banner_style == 0){
					adView = new AdView(AppStart.mApp, adId, AdSize.BANNER_HEIGHT_50);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							(int) (com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdSize.density * 320.0F),
							(int) (com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdSize.density * 50.0F));
					adView.setLayoutParams(params);
				}
				else{
					// Other styles span the parent's width. The height follows the size unit: 90
					// dp for 728, 60 dp for 468 (with a 50-high ad inside), and 50 dp otherwise.
					switch (com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdSize.adSize) {
						case ADSIZE_UNIT_728: {
							adView = new AdView(AppStart.mApp, adId, AdSize.BANNER_HEIGHT_90);
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									(int) (com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdSize.density * 90.0F));
							adView.setLayoutParams(params);
							break;
						}
						case ADSIZE_UNIT_468: {
							adView = new AdView(AppStart.mApp, adId, AdSize.BANNER_HEIGHT_50);
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									(int) (com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdSize.density * 60.0F));
							adView.setLayoutParams(params);
							break;
						}
						default: {
							adView = new AdView(AppStart.mApp, adId, AdSize.BANNER_HEIGHT_50);
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									(int) (com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdSize.density * 50.0F));
							adView.setLayoutParams(params);
							break;
						}
					}
				}


				// Pins the creative to the bottom of the view when the slot is taller than the ad,
				// as with the 60 dp slot for the 468 unit.
				adView.setGravity(Gravity.BOTTOM);

				// Start is reported before the request. If building or loading throws, the catch
				// below only logs it, so adsListener gets no matching error or success.
				adsListener.onAdStartLoad(adData);
				adView.loadAd(
						adView.buildLoadAdConfig()
						.withAdListener(createAdListener())
						.build());
			} catch (Exception e) {
				DLog.e("loadAd error", e);
			}
		}
	}

	public void loadAdBanner() {
		loadPending = true;
		loadAd();
	}

	private AdListener createAdListener() {
		return new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// loadPending stays set on error, so the next loadAd call retries without needing
				// loadAdBanner.
				ready = false;
				loading = false;
				adsListener.onAdError(adData, adError.getErrorCode()+" "+adError.getErrorMessage(), null);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				ready = true;
				loadPending=false;
				loading = false;
				adsListener.onAdLoadSucceeded(adData);
			}

			@Override
			public void onAdClicked(Ad ad) {
				adsListener.onAdClicked(adData);
			}

			// Banner impressions are not forwarded to adsListener.
			@Override
			public void onLoggingImpression(Ad ad) {
			}
		};
	}
	
	@Override
	public View getBannerView() {
		// Taking the view consumes readiness, so a caller polling isReady will not place the same
		// banner twice.
		ready = false;
		return adView;
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public String getName() {
		return "facebook" ;
	}

}
