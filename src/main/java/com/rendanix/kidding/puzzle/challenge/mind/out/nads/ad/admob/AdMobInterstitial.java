/*
 * Loads and shows a full-screen AdMob interstitial and maps its callbacks onto adsListener. loadAd
 * starts SDK init if needed, builds a new InterstitialAd bound to the listener, sets the unit id
 * and requests an ad. onAdLoaded then sets ready and clears loading. show acts only when an ad
 * object exists, tags adData with the page, and clears ready so that one load yields one display.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.admob;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.InterstitialAdAdapter;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/*
 *  interstitial
 */

public class AdMobInterstitial extends InterstitialAdAdapter {

    private InterstitialAd interstitialAd;

    /**
     * Each call builds a new InterstitialAd. The listener is attached before loadAd so that the
     * load result reaches the shared flags.
     */
    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            interstitialAd = new InterstitialAd(AppStart.mApp);
            interstitialAd.setAdListener(createAdListener());
        } catch (Exception e) {
            DLog.e("initAd error", e);
        }
        try {
            interstitialAd.setAdUnitId(adData.adId);
            AdRequest adRequest = AdRequestHelper.getAdRequest();
            interstitialAd.loadAd(adRequest);
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
        }
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                ready = false;
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                ready = false;
                loading = false;
                adsListener.onAdError(adData,String.valueOf(errorCode),null);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            // Opening is the moment the interstitial appears, so it is reported as a show, while
            // taps arrive separately through onAdClicked.
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adsListener.onAdShow(adData);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * The page is stored on adData before show, so the later show, click and close callbacks
     * report it. With no ad object nothing happens and no callback fires. If show throws, the
     * exception is reported as an error instead.
     */
    @Override
    public void show(String page) {
        try {
            if (interstitialAd != null) {
                adData.page = page;
                interstitialAd.show();
                ready = false;
            }
        } catch (Exception e) {
            adsListener.onAdError(adData, "admob show interstitial error!", e);
        }
    }

    @Override
    public String getName() {
        return "admob";
    }
}
