/*
 * Wraps the InterstitialAd returned by InterstitialAd.getInstance for the interstitial adapter
 * layer, through a lazily created singleton. loadAd attaches a listener on first use. Each
 * callback then updates the ready and loading flags and forwards the event to adsListener with
 * this adapter's AdsData. Both isReady variants start the first load when nothing has been set up
 * yet. They return the flag as it stands, so readiness shows only after onAdLoaded. show records
 * the page on the AdsData before requesting display.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.self;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.InterstitialAd;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.AdListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.InterstitialAdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;
import com.fineboost.utils.DLog;

public class SelfInterstitial extends InterstitialAdAdapter {

    private static SelfInterstitial instance;
    /**
     * Stays null until the first loadAd, and both isReady methods use that as their signal to
     * start loading.
     */
    private InterstitialAd interstitialAd;

    private SelfInterstitial() {
        adData = new AdsData(getName(), "interstitial");
        adData.adId = getName();
    }

    public static SelfInterstitial getInstance() {
        if(instance == null) {
            instance = new SelfInterstitial();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        // The listener is attached on the first call only, so onAdInit is reported once. Every
        // call reports onAdStartLoad before asking the ad to load.
        if(interstitialAd == null) {
            adsListener.onAdInit(adData);
            interstitialAd = InterstitialAd.getInstance();
            interstitialAd.setAdListener(createAdListener());
        }
        if(DLog.isDebug()) DLog.d("SelfInterstitial - loadAd()");
        adsListener.onAdStartLoad(adData);
        interstitialAd.loadAd();
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdShow() {
                // Showing and closing both clear ready, so a displayed ad is not reported ready
                // again until a later onAdLoaded.
                ready = false;
                loading = false;
                adsListener.onAdShow(adData);
            }

            @Override
            public void onAdClosed() {
                ready = false;
                loading = false;
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onAdError(String code) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, code, null);
            }

            @Override
            public void onAdLoaded() {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdClicked() {
                adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public void show(String page) {
        try {
            if (interstitialAd != null) {
                // The page is stored before the calls so that callbacks raised during show carry
                // it.
                adData.page = page;
                // Every show first requests a load. An exception from either call is reported as
                // an error.
                interstitialAd.loadAd();
                interstitialAd.show(page);
            }
        } catch (Exception e) {
            DLog.e(e);
            // The flags are reset so the adapter reports not ready and not loading after a failed
            // show.
            ready = false;
            loading = false;
            adsListener.onAdError(adData, "SelfInterstitial show error", e);
        }
    }

    @Override
    public boolean isReady() {
        // Starts the first load lazily. A load begun here counts only once onAdLoaded sets ready.
        if(interstitialAd == null) {
            loadAd();
        }
        return ready;
    }

    @Override
    public boolean isReady(String page) {
        if(interstitialAd == null) {
            loadAd();
        }
        return ready;
    }

    @Override
    public String getName() {
        return "fineadboost";
    }
}
