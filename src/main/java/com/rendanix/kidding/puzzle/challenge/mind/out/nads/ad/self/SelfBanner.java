/*
 * Adapts the in-house banner view to the BannerAdAdapter contract through one lazily created
 * instance. loadAd builds the view and its listener once, sets the size from the configured banner
 * style and starts a load. The listener sets the ready and loading flags shared with the base
 * class. getBannerView shows what was loaded and uses up that ready state. isReady needs both the
 * flag and the view's own readiness, so callers load, wait for the loaded callback, then fetch the
 * view.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.self;

import android.view.View;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.BannerAdView;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.AdListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.DataAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.BannerAdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;
import com.fineboost.core.plugin.AppStart;

public class SelfBanner extends BannerAdAdapter {

    private static SelfBanner instance;

    private BannerAdView bannerView;

    private SelfBanner() {
        adData = new AdsData(getName(), "banner");
        // adId gets the same value as the source name, "fineadboost".
        adData.adId = getName();
    }

    public static SelfBanner getInstance() {
        if (instance == null) {
            instance = new SelfBanner();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        // The view and its listener are built on the first call only, so onAdInit fires once.
        // Later calls reuse the view and only set the size again and reload.
        if (bannerView == null) {
            adsListener.onAdInit(adData);
            bannerView = new BannerAdView(AppStart.mApp);
            bannerView.setAdListener(createAdListener());
        }
        // banner_style 0 picks the fixed BANNER size; any other value picks SMART_BANNER.
        if(AdConfigService.banner_style == 0)
        {
            bannerView.setAdSize(com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdSize.BANNER);
        }
        else {
            bannerView.setAdSize(com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdSize.SMART_BANNER);
        }
        // loading is set before the view's loadAd, so a callback that clears it during that call
        // is not overwritten.
        loading = true;
        bannerView.loadAd();
        adsListener.onAdStartLoad(adData);
    }

    private AdListener createAdListener() {
        return new AdListener() {

            @Override
            public void onAdError(String code) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, code, null);
            }

            @Override
            public void onAdLoaded() {
                // A successful load only sets flags; this listener forwards errors and clicks to
                // adsListener, but not load success.
                ready = true;
                loading = false;
            }

            @Override
            public void onAdClicked() {
                adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public View getBannerView() {
        // ready is cleared first, so one load is handed out at most once. showAd still runs when
        // DataAdapter reports no self banner and null is returned.
        ready = false;
        if (bannerView != null) {
            bannerView.showAd();
        }
        return DataAdapter.hasSelfAd("banner", null)?bannerView:null;

    }

    @Override
    public boolean isReady() {
        return (ready && bannerView != null && bannerView.isReady());
    }

    @Override
    public String getName() {
        return "fineadboost";
    }
}
