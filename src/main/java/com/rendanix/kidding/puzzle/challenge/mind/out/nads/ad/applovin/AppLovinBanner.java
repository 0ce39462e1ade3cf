/*
 * Serves an AppLovin banner. Each loadAd builds a fresh banner view, wires four listener objects
 * to it and starts a load. The listeners turn SDK events into the inherited ready and loading
 * flags and into adsListener callbacks. The listener objects are fields, so every new view shares
 * the same instances, and getBannerView hands out whichever view was built last.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.applovin;

import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.BannerAdAdapter;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

/**
 * appLovin平台的横幅广告
 */

public class AppLovinBanner extends BannerAdAdapter {
    /**
     * This is the latest banner view and is replaced on every load, so a caller still holding an
     * older view has a different object from the one getBannerView now returns.
     */
    private AppLovinAdView adView;
    AppLovinAd ad;

    private AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {

        // Banner加载成功
        public void adReceived(final AppLovinAd ad) {
            AppLovinBanner.this.ad = ad;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        // Banner加载失败
        public void failedToReceiveAd(final int errorCode) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, String.valueOf(errorCode), null);
        }
    };

    private AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        public void adDisplayed(final AppLovinAd ad) { // Banner广告展示
            if (DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdDisplayListener_adDisplayed!");
            }
        }

        // Closing clears both flags without sending any adsListener callback.
        public void adHidden(final AppLovinAd ad) { // Banner广告关闭
            ready = false;
            loading = false;
            if (DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdDisplayListener_adHidden!");
            }
        }
    };

    private AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        public void adClicked(final AppLovinAd ad) { // Banner广告点击
            adsListener.onAdClicked(adData);
        }
    };

    private AppLovinAdViewEventListener adViewEventListener = new AppLovinAdViewEventListener() {
        public void adOpenedFullscreen(final AppLovinAd ad, final AppLovinAdView adView) {
            if (DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adOpenedFullscreen!");
            }
        }

        public void adClosedFullscreen(final AppLovinAd ad, final AppLovinAdView adView) {
            if (DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adClosedFullscreen!");
            }
        }

        public void adLeftApplication(final AppLovinAd ad, final AppLovinAdView adView) {
            if (DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adLeftApplication!");
            }
        }

        // A display failure is handled like a load failure: both flags are cleared and the error
        // code's string form is sent as the error.
        public void adFailedToDisplay(final AppLovinAd ad, final AppLovinAdView adView, final AppLovinAdViewDisplayErrorCode code) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, code.toString(), null);
            if (DLog.isDebug()) {
                DLog.d("AppLovinBanner_AppLovinAdViewEventListener_adFailedToDisplay!");
            }
        }
    };

    @Override
    public void loadAd() {
        super.loadAd();
        // Any exception from SDK setup or view creation is only logged, and adsListener gets no
        // onAdError. By then the old view may already be destroyed.
        try {
            if (!ApplovinSDK.ApplovinSDKInitialized) {
                ApplovinSDK.initAd();
            }
            // The view being replaced is destroyed unless it is still on screen, where the banner
            // container swaps it out at its next refresh.
            if (adView != null && !adView.isAttachedToWindow())
                adView.destroy();
            // The view is built on the application context rather than an activity, using the
            // standard banner size.
            adView = new AppLovinAdView(AppLovinAdSize.BANNER, AppStart.mApp);
            adView.setAdLoadListener(adLoadListener);
            adView.setAdDisplayListener(adDisplayListener);
            adView.setAdClickListener(adClickListener);
            adView.setAdViewEventListener(adViewEventListener);
            // The start is reported before loadNextAd, so it is recorded ahead of any load
            // callback.
            adsListener.onAdStartLoad(adData);
            adView.loadNextAd();
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("AppLovinBannerException loadAd is error: " + e.getMessage());
        }
    }

    @Override
    public View getBannerView() {
        return adView;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "applovin";
    }
}
