/*
 * Presents the in-house native ad through NativeAdAdapter as a singleton. Unlike the banner, each
 * loadAd drops the previous view and builds a new NativeAdView with a new listener, reporting init
 * and start-load every time. The listener drives the ready and loading flags. bindView, given a
 * page, puts the current view into adLayout when a self native ad exists for that page, and the
 * view's own show callback then clears ready.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.self;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.NativeAdView;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.AdListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.DataAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.NativeAdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;
import com.fineboost.core.plugin.AppStart;

public class SelfNative extends NativeAdAdapter {

    private static SelfNative instance;
    private NativeAdView nativeAdView;

    private SelfNative() {
        adData = new AdsData(getName(), "native");
        adData.adId = getName();
    }

    public static SelfNative getInstance() {
        if (instance == null) {
            instance = new SelfNative();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        // A new view is made on every call. A view already added to adLayout stays there until the
        // next successful bindView removes all views.
        adsListener.onAdInit(adData);
        nativeAdView = new NativeAdView(AppStart.mApp);
        nativeAdView.setAdListener(createAdListener());
        loading = true;
        nativeAdView.loadAd();
        adsListener.onAdStartLoad(adData);
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdError(String code) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData,code,null);
            }

            @Override
            public void onAdLoaded() {
                ready = true;
                loading = false;
            }

            @Override
            public void onAdClicked() {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                // Once the view reports it was shown, ready is cleared, so the same load is not
                // offered again.
                ready = false;
                loading = false;
            }
        };
    }

    @Override
    public void bindView(String page) {
        // The page is recorded even when the checks below fail and nothing is shown.
        adData.page = page;
        // All three conditions must hold; otherwise adLayout keeps its previous content and no
        // show is reported.
        if (adLayout != null && nativeAdView != null && DataAdapter.hasSelfAd("native", page)) {
            adLayout.removeAllViews();
            // onAdShow is reported to adsListener here, before the view is added and its showAd
            // runs.
            adsListener.onAdShow(adData);
            adLayout.addView(nativeAdView);
            nativeAdView.showAd();
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "fineadboost";
    }
}
