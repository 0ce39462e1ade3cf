/*
 * Loads one InMobi native ad for the placement number in adData.adId and renders it into the
 * host's adLayout when bindView is called. loadAd makes a new InMobiNative bound to the current
 * activity and to the listener field. That listener's callbacks set ready and loading and notify
 * adsListener. bindView fills an inflated layout from the held ad, wires its call-to-action to the
 * ad's click reporting, swaps the layout into adLayout and clears ready. isReady reads only that
 * flag.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.inmobi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.NativeAdAdapter;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

/**
 * Native adapter. The placement id comes from adId, and bindView renders the ad's title, primary
 * view, description and call to action into adLayout.
 */
public class InMoBiAdNative extends NativeAdAdapter {

    /**
     * Replaced on each load made with an activity, and read by bindView.
     */
    private InMobiNative nativeAd;
    private final String logTag = "InMoBiAdNative";

    @Override
    public void loadAd() {
        try {
            // With no activity, no new ad is made and the previous instance, if any, is loaded
            // again. With no instance at all, the else branch reports an error.
            if (BaseAgent.currentActivity != null) {
                if (!InMoBiAdSdk.init)
                    InMoBiAdSdk.initAd();
                // The second "_" piece is the placement id, e.g. "inmobi_1234" gives 1234.
                long id = Long.parseLong(adData.adId.split("_")[1]);
                // The number parsing just above throws for a missing or non-numeric piece, and the
                // catch reports it through onAdError.
                nativeAd = new InMobiNative(BaseAgent.currentActivity, id, listener);
            }

            if (nativeAd != null) {
                loading = true;
                nativeAd.load();
                adsListener.onAdStartLoad(adData);
            } else {
                loading = false;
                adsListener.onAdError(adData, logTag + " start load error", null);
            }

        } catch (Exception error) {
            error.printStackTrace();
            adsListener.onAdError(adData, logTag + " start load error", error);
        }
    }

    /**
     * Field initialisers run at construction, so this listener exists before any loadAd uses it.
     */
    private final NativeAdEventListener listener = new NativeAdEventListener() {
        @Override
        public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdLoadSucceeded(inMobiNative, adMetaInfo);
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onAdLoadFailed(inMobiNative, inMobiAdRequestStatus);
            ready = false;
            loading = false;
            InMobiAdRequestStatus.StatusCode statusCode = inMobiAdRequestStatus.getStatusCode();
            // NO_FILL is reported as "no ad found"; any other status goes to onAdError.
            if (statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL) {
                adsListener.onAdNoFound(adData);
            } else {
                adsListener.onAdError(adData, inMobiAdRequestStatus.getMessage() +
                        " Code: " + statusCode, null);
            }
        }

        @Override
        public void onAdClicked(@NonNull InMobiNative inMobiNative) {
            super.onAdClicked(inMobiNative);
            adsListener.onAdClicked(adData);
        }
    };

    @Override
    public void bindView(String page) {
        // Both the host layout and a loaded ad are required. Otherwise nothing is shown and
        // onAdShow is not fired.
        if (adLayout == null || nativeAd == null) {
            return;
        }
        // The local copy keeps the click handler tied to the ad that was rendered, even if a later
        // load replaces nativeAd.
        final InMobiNative ad = nativeAd;
        try {
            // Inflated with adLayout only for layout parameters. The view is attached below, after
            // the old content is removed.
            View adView = LayoutInflater.from(AppStart.mApp).inflate(R.layout.brainkidding_native_inmobi, adLayout, false);
            ((TextView) adView.findViewById(R.id.brainkidding_adTitleTextView)).setText(ad.getAdTitle());
            ((TextView) adView.findViewById(R.id.brainkidding_adDescTextView)).setText(ad.getAdDescription());
            ViewGroup media = adView.findViewById(R.id.brainkidding_nativeAdMedia);
            // The primary view is requested at designWidth, with no view to reuse.
            media.addView(ad.getPrimaryViewOfWidth(AppStart.mApp, null, media, designWidth));
            TextView callToAction = adView.findViewById(R.id.brainkidding_installBtn);
            callToAction.setText(ad.getAdCtaText());
            callToAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.reportAdClickAndOpenLandingPage();
                }
            });

            // Clearing first leaves exactly one ad view in adLayout.
            adLayout.removeAllViews();
            adLayout.addView(adView);
            adsListener.onAdShow(adData);
            // The ad is consumed once bound, and isReady stays false until the next load.
            ready = false;
        } catch (Exception e) {
            // A failure here skips onAdShow and leaves ready unchanged.
            DLog.e(logTag + " bindView error", e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "inmobi";
    }
}
