/*
 * Loads AppLovin interstitials by zone id and shows them in a dialog. loadAd asks the SDK's ad
 * service for the next ad, and the load listener stores it and sets the inherited ready flag. show
 * then builds a new dialog with fresh display, click and video listeners, and each one forwards
 * its event to adsListener under the page passed to show.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.applovin;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.InterstitialAdAdapter;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

/**
 * AppLovin平台的插页广告
 */
public class AppLovinInterstitial extends InterstitialAdAdapter {
    /**
     * This holds the ad from the last successful load. show renders this object, and it stays in
     * place after the ad closes.
     */
    AppLovinAd ad;

    @Override
    public void loadAd() {
        try {
            if (!ApplovinSDK.ApplovinSDKInitialized)
                ApplovinSDK.initAd();
            // The zone id is read from adData on each load, so the request targets whatever id
            // adData holds at that moment.
            adId = adData.adId;
            AppLovinSdk.getInstance(AppStart.mApp.getApplicationContext()).getAdService().loadNextAdForZoneId(adId, createLoadListener());
            // The load start is reported after the request is issued. If SDK setup or the request
            // throws, the catch only logs, and neither a start nor an error callback is sent.
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("AppLovinInterstitial_loadAd error", e);
        }
    }

    private AppLovinAdLoadListener createLoadListener() {
        return new AppLovinAdLoadListener() {
            public void adReceived(AppLovinAd ad) {
                AppLovinInterstitial.this.ad = ad;
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            public void failedToReceiveAd(int err) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(err), null);
            }
        };
    }

    private AppLovinAdClickListener createClickListener() {
        return new AppLovinAdClickListener() {
            public void adClicked(AppLovinAd ad) {
                adsListener.onAdClicked(adData);
            }
        };
    }

    private AppLovinAdVideoPlaybackListener createVideoPlaybackListener() {
        return new AppLovinAdVideoPlaybackListener() {
            public void videoPlaybackBegan(AppLovinAd ad) {
                adsListener.onAdView(adData);
            }

            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                adsListener.onAdViewEnd(adData);
            }
        };
    }

    private AppLovinAdDisplayListener createDisplayListener() {
        return new AppLovinAdDisplayListener() {
            public void adDisplayed(AppLovinAd appLovinAd) {
                adsListener.onAdShow(adData);
            }

            // Closing clears both flags, so isReady returns false until a later load succeeds.
            public void adHidden(AppLovinAd appLovinAd) {
                ready = false;
                loading = false;
                adsListener.onAdClosed(adData);
            }
        };
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show(String page) {
        try {
            // page is stored before showing because every listener below reports through adData.
            adData.page = page;
            AppLovinInterstitialAdDialog dia = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(AppStart.mApp.getApplicationContext()), AppStart.mApp.getApplicationContext());
            dia.setAdDisplayListener(createDisplayListener());
            dia.setAdClickListener(createClickListener());
            dia.setAdVideoPlaybackListener(createVideoPlaybackListener());
            if (ad != null) {
                dia.showAndRender(ad);
            } else {
                DLog.d("applovin", "interstitial", page, "show error currentAd is null !!!");
            }
        } catch (Exception e) {
            DLog.e("AppLovinInterstitial_show error", e);
        }
    }

    @Override
    public String getName() {
        return "applovin";
    }
}
