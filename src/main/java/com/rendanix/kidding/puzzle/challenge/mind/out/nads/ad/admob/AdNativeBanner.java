/*
 * Shows an AdMob unified native ad as a banner, drawing its icon, headline, body and
 * call-to-action into an inflated layout. loadAd starts SDK init if needed and runs an AdLoader,
 * whose listener stores the delivered ad in nativeAd and sets ready. getBannerView renders that ad
 * into a fresh RelativeLayout through updateAdView and returns it. Rendering clears ready, so each
 * load is offered as ready once.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.admob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.BannerParam;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.BannerAdAdapter;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.fineboost.utils.DeviceUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/*
 *  admob advanced banner
 */
public class AdNativeBanner extends BannerAdAdapter {

    private RelativeLayout layout;

    UnifiedNativeAd nativeAd;
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
            // The ad being replaced is destroyed unless the banner built from it is still on
            // screen: the next banner is cached right after one is handed out.
            if (nativeAd != null && (layout == null || !layout.isAttachedToWindow()))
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
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            adsListener.onAdInit(adData);
            AdLoader.Builder builder = new AdLoader.Builder(AppStart.mApp, adData.adId);
            // The loaded listener is the only path that delivers the ad object, while the
            // AdListener handles only failures and clicks.
            builder.forUnifiedNativeAd(loadedListener);
            builder.withAdListener(createAdListener());
            AdLoader adLoader = builder.build();
            adLoader.loadAd(AdRequestHelper.getAdRequest());
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
            loading = false;
            adsListener.onAdError(adData, "loadAd error", e);
        }

    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(errorCode), null);
            }

            @Override
            public void onAdOpened() {
                DLog.d("ADUNativeBanner onAdOpened");
                ready = false;
                adsListener.onAdClicked(adData);

            }

        };
    }

    /**
     * Returns the layout from the last render. If nativeAd is null, the previously built layout is
     * returned again, and it is null if none was ever built.
     */
    @Override
    public View getBannerView() {
        updateAdView();
        return layout;
    }

    /**
     * Renders nativeAd in this order: a new holder layout, the inflated template, sizing through
     * BannerParam, the asset text and icon, registration with the native ad view, and then the
     * swap into the holder.
     */
    public void updateAdView() {
        if (nativeAd == null) {
            ready = false;
            return;
        }

        // The holder is created before the inflater check, so if no inflater is available
        // getBannerView returns this empty layout.
        layout = new RelativeLayout(AppStart.mApp);

        LayoutInflater inflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.brainkidding_banner_admob, null);

        ImageView paramIconView = adView.findViewById(R.id.brainkidding_adIconImageView);
        TextView paramTitleView = adView.findViewById(R.id.brainkidding_adTitleTextView);
        TextView paramDescView = adView.findViewById(R.id.brainkidding_adDescTextView);
        // BannerParam.setParam receives the icon's layout params and the two text views. Its
        // resulting param.paramIcon and param.params then size the icon and the holder.
        BannerParam param = new BannerParam();
        param.paramIcon = paramIconView.getLayoutParams();
        param.adTitleTextView = paramTitleView;
        param.adDescTextView = paramDescView;
        BannerParam.setParam(param);
        paramIconView.setLayoutParams(param.paramIcon);
        layout.setLayoutParams(param.params);

        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        // These lookups use the same ids as the ones above, so they return the same views.
        ImageView iconView = adView.findViewById(R.id.brainkidding_adIconImageView);
        TextView titleView = adView.findViewById(R.id.brainkidding_adTitleTextView);
        TextView adBodyTextView = adView.findViewById(R.id.brainkidding_adDescTextView);
        TextView callToActionButton = adView.findViewById(R.id.brainkidding_installBtn);

        if (DeviceUtils.isPad(AppStart.mApp)) {
            callToActionButton.setEms(6);
        }

        try {
            String callToAction = nativeAd.getCallToAction();
            String headline = nativeAd.getHeadline();
            String body = nativeAd.getBody();
            NativeAd.Image iconImage = nativeAd.getIcon();

            DLog.d("adnative_banner_iconImage is null: " + (iconImage == null));
            // A missing icon leaves the template's own image in place, while the headline, body
            // and action text are set even when null.
            if (iconImage != null) {
                DLog.d("adnative_banner_iconImage uri: " + iconImage.getUri());
                iconView.setImageDrawable(iconImage.getDrawable());
            }

            titleView.setText(headline);
            adBodyTextView.setText(body);
            callToActionButton.setText(callToAction);

            // Asset views are registered before setNativeAd so the SDK can link clicks and
            // impressions on them to this ad.
            adView.setHeadlineView(titleView);
            adView.setIconView(iconView);
            adView.setBodyView(adBodyTextView);
            adView.setCallToActionView(callToActionButton);
            adView.setNativeAd(nativeAd);

            // The filled view replaces any earlier child of the holder. Ready is cleared because
            // the ad has been rendered, yet a later getBannerView renders the same nativeAd again
            // until a new load arrives.
            layout.removeAllViews();
            layout.addView(adView);
            loading = false;
            ready = false;

        } catch (Exception e) {
            DLog.e("updateAdView error", e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }


    /**
     * Returns a different name from the other adapters in this package, which all return "admob".
     */
    @Override
    public String getName() {
        return "adnative";
    }
}
