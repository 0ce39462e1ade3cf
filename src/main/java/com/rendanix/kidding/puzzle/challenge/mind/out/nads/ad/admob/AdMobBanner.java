/*
 * Loads an AdMob banner view and reports its lifecycle to adsListener. loadAd first starts SDK
 * init if it is still needed. It then creates a fresh AdView with a listener, sets the unit id and
 * size, and requests an ad. The listener updates the shared ready and loading flags. A caller
 * polls isReady and takes the view through getBannerView, while onPause and onResume act on
 * whichever view was created last.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.admob;

import android.view.View;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.BannerAdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBanner extends BannerAdAdapter {

    private AdView adView;

    /**
     * Each call replaces adView with a new view, so a view handed out earlier is no longer paused
     * or resumed by this adapter. Setup failures and request failures are caught in separate
     * blocks and logged under different messages.
     */
    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            adView = new AdView(AppStart.mApp);
            adView.setAdListener(createAdListener());
        } catch (Exception e) {
            DLog.e("initAd error", e);
        }
        try {
            adView.setAdUnitId(adData.adId);
            // Style 0 gives the fixed 320x50 banner, and any other value gives a smart banner that
            // stretches to the screen width.
            if (AdConfigService.banner_style == 0) {
                adView.setAdSize(AdSize.BANNER);
            } else {
                adView.setAdSize(AdSize.SMART_BANNER);
            }
            AdRequest adRequest = AdRequestHelper.getAdRequest();
            adView.loadAd(adRequest);
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
        }
    }


    private AdListener createAdListener() {
        return new AdListener() {
            // Opening an overlay follows a tap on the banner, so it is reported as the click.
            @Override
            public void onAdOpened() {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdLoaded() {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(errorCode), null);
            }

            @Override
            public void onAdClosed() {
            }

        };
    }



    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }


    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * Clearing ready means each loaded view is handed out once, and isReady stays false until the
     * next onAdLoaded.
     */
    @Override
    public View getBannerView() {
        ready = false;
        return adView;
    }

    @Override
    public String getName() {
        return "admob";
    }

}
