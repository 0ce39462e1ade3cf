/*
 * Native ad adapter built on the Google Mobile Ads unified native API. loadAd makes sure the SDK
 * is initialised, reports init, then builds an AdLoader with loadedListener and a failure-and-open
 * listener and starts the request. The loaded ad stays in nativeAd, with ready set, until bindView
 * inflates it into adLayout and reports a show. ready, loading and nativeAd are shared by these
 * callbacks and by isReady.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.admob;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.NativeAdAdapter;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

/*
 *  admob advanced native
 */
public class AdNative extends NativeAdAdapter {

    /**
     * Latest loaded ad. Each load replaces it, and bindView and isReady read it.
     */
    UnifiedNativeAd nativeAd;
    /**
     * One listener instance serves every load and reads and writes this adapter's fields.
     */
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
            // The ad being replaced is destroyed unless the slot that shows it is still on
            // screen: the next native ad is cached right after one is shown.
            if (nativeAd != null && (adLayout == null || !adLayout.isAttachedToWindow()))
                nativeAd.destroy();
            nativeAd = ad;
            // ready is set before onAdLoadSucceeded, so anyone calling isReady from that callback
            // sees the new ad.
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }
    };

    @Override
    public void loadAd() {
        try {
            // initAd is called only while AdMobSDK.initLoading is false. Once it is true, loads
            // skip it.
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            // Init is reported on every load, before the request is built.
            adsListener.onAdInit(adData);
            // The loader is built with the application context, not the current activity.
            AdLoader.Builder builder = new AdLoader.Builder(AppStart.mApp, adData.adId);
            builder.forUnifiedNativeAd(loadedListener);
            builder.withAdListener(createAdListener());
            // Start-load is reported only after loadAd returns, so a failure while building or
            // loading goes to the catch with no start event.
            builder.build().loadAd(AdRequestHelper.getAdRequest());
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
            // Only loading is cleared here. ready and nativeAd keep their previous values.
            loading = false;
            adsListener.onAdError(adData, "loadAd error", e);
        }
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load clears ready even if an earlier ad is still held in nativeAd.
                ready = false;
                loading = false;
                // The numeric error code becomes the message string, and no exception is passed.
                adsListener.onAdError(adData, String.valueOf(errorCode), null);
            }

            @Override
            public void onAdOpened() {
                // Opening is reported as a click.
                adsListener.onAdClicked(adData);
            }
        };
    }

    /**
     * Builds the ad view from brainkidding_native_admob and registers its asset views. Also used by
     * AdNativeInterstitial.
     */
    static UnifiedNativeAdView createAdView(UnifiedNativeAd ad) {
        // Inflated with no parent, so the root loses its layout params. bindView supplies
        // MATCH_PARENT params when it adds the view.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(AppStart.mApp).inflate(R.layout.brainkidding_native_admob, null);
        ImageView iconView = adView.findViewById(R.id.brainkidding_adIconImageView);
        ImageView mediaView = adView.findViewById(R.id.brainkidding_nativeAdMedia);
        TextView titleView = adView.findViewById(R.id.brainkidding_adTitleTextView);
        TextView bodyView = adView.findViewById(R.id.brainkidding_adDescTextView);
        TextView callToActionButton = adView.findViewById(R.id.brainkidding_installBtn);

        // The text assets are set without null checks. A null headline, body or call to action
        // shows as empty text.
        titleView.setText(ad.getHeadline());
        bodyView.setText(ad.getBody());
        callToActionButton.setText(ad.getCallToAction());
        // Icon and image are optional. Without them, the layout's defaults stay.
        NativeAd.Image icon = ad.getIcon();
        if (icon != null) {
            iconView.setImageDrawable(icon.getDrawable());
        }
        List<NativeAd.Image> images = ad.getImages();
        if (images != null && !images.isEmpty()) {
            mediaView.setImageDrawable(images.get(0).getDrawable());
        }

        // All asset views are registered before setNativeAd, so the ad is attached to a fully
        // wired view.
        adView.setHeadlineView(titleView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(callToActionButton);
        adView.setIconView(iconView);
        adView.setImageView(mediaView);
        adView.setNativeAd(ad);
        return adView;
    }

    @Override
    public void bindView(String page) {
        // Without a layout or a loaded ad, bindView does nothing and reports no show.
        if (adLayout != null && nativeAd != null) {
            try {
                UnifiedNativeAdView adView = createAdView(nativeAd);
                // Whatever the slot held before, such as an earlier ad view, is removed before the
                // new view is added.
                adLayout.removeAllViews();
                adLayout.addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                adsListener.onAdShow(adData);
                // The ad is consumed once bound, and isReady stays false until the next load.
                ready = false;
            } catch (Exception e) {
                // A failure leaves ready unchanged, so the same ad can be bound again.
                DLog.e("bindView error", e);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Both conditions must hold, so ready alone is not enough when no ad was ever stored.
        return ready && nativeAd != null;
    }

    @Override
    public String getName() {
        // AdPlatform maps this same name to the Mobile Ads marker class.
        return "adnative";
    }
}
