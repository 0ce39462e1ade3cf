/*
 * Loads one AdMob unified native ad and shows it as a full-screen interstitial dialog. loadAd
 * builds an AdLoader whose two listeners report load success, failure and opening. The loaded ad
 * is held in nativeAd and ready is set. show turns the held ad into a view through
 * AdNative.createAdView, clears nativeAd and ready, and puts the view in a Dialog whose dismissal
 * is reported as onAdClosed. isReady needs both the flag and the held ad, so it is false from show
 * until the next load succeeds.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.admob;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.InterstitialAdAdapter;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/*
 *  admob advanced native shown full screen as an interstitial
 */
public class AdNativeInterstitial extends InterstitialAdAdapter {

    UnifiedNativeAd nativeAd;
    /**
     * Called by the AdLoader built in loadAd. It sets nativeAd and ready together, and those two
     * are what isReady checks.
     */
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
            // An ad still held here was never shown (show() drops it), so it is destroyed.
            if (nativeAd != null)
                nativeAd.destroy();
            nativeAd = ad;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }
    };

    @Override
    public void loadAd() {
        try {
            // AdMobSDK.initAd runs, with the current activity, only while AdMobSDK.initLoading is
            // false.
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            adsListener.onAdInit(adData);
            // A new loader is built on every call, with the application context and adData.adId as
            // the ad unit, and both listeners are attached before build.
            AdLoader.Builder builder = new AdLoader.Builder(AppStart.mApp, adData.adId);
            builder.forUnifiedNativeAd(loadedListener);
            builder.withAdListener(createAdListener());
            builder.build().loadAd(AdRequestHelper.getAdRequest());
            // onAdStartLoad comes after the load is issued, so an exception while building or
            // loading skips it and goes to onAdError instead.
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
            loading = false;
            adsListener.onAdError(adData, "loadAd error", e);
        }
    }

    private AdListener createAdListener() {
        return new AdListener() {
            // Failure clears both flags so a later loadAd can start again. The numeric code is
            // passed as text, so 3 becomes "3".
            @Override
            public void onAdFailedToLoad(int errorCode) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(errorCode), null);
            }

            @Override
            public void onAdOpened() {
                // Opening is reported as a click.
                adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public boolean isReady() {
        return ready && nativeAd != null;
    }

    /**
     * Shows the loaded ad in a full-screen dialog over the current activity. The close button or
     * back dismisses it, and the dismissal is reported as the close.
     */
    @Override
    public void show(String page) {
        super.show(page);
        try {
            // With no held ad or no activity, nothing is shown and no listener call follows
            // super.show.
            if (nativeAd != null && BaseAgent.currentActivity != null) {
                UnifiedNativeAdView adView = AdNative.createAdView(nativeAd);
                // The ad is consumed by this show.
                nativeAd = null;
                ready = false;
                final Dialog dialog = new Dialog(BaseAgent.currentActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setContentView(adView);
                setImageWidth(adView);
                View closeBtn = adView.findViewById(R.id.brainkidding_closeBtn);
                closeBtn.setVisibility(View.VISIBLE);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The close button and back both end in dismiss, so this runs for either and
                // onAdClosed fires once per shown dialog.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        adsListener.onAdClosed(adData);
                    }
                });
                dialog.show();
                adsListener.onAdShow(adData);
            }
        } catch (Exception e) {
            adsListener.onAdError(adData, "adnative show interstitial error!", e);
        }
    }

    @Override
    public String getName() {
        return "adnative";
    }
}
