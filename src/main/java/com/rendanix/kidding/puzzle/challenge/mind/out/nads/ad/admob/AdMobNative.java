/*
 * Fills the native ad slot with a 300x250 AdMob AdView and places it into the adLayout provided by
 * the adapter base. loadAd starts SDK init if needed, destroys the old view when it is off screen,
 * creates a medium-rectangle AdView and requests an ad. The listener keeps the ready and loading
 * flags current. bindView moves the loaded view into adLayout and reports the show. onPause and
 * onResume forward to the current view and report any failure as an ad error.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.admob;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.NativeAdAdapter;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/*
 *  native
 */

public class AdMobNative extends NativeAdAdapter {

    private AdView adView;

    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);
            if (!AdMobSDK.initLoading) {
                AdMobSDK.initAd(BaseAgent.currentActivity);
            }
            // The view being replaced is destroyed unless it is still on screen: the next native
            // ad is cached right after this one is shown.
            if (adView != null && !adView.isAttachedToWindow())
                adView.destroy();
            adView = new AdView(AppStart.mApp);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdListener(createAdListener());
        } catch (Exception e) {
            DLog.e("initAd error", e);
        }
        try {
            adView.setAdUnitId(adData.adId);
            AdRequest adRequest = AdRequestHelper.getAdRequest();
            adView.loadAd(adRequest);
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
        }
    }

    private AdListener createAdListener() {
        return new AdListener() {
            // Opening only marks the ad as used, and clicks are reported when the user leaves the
            // app.
            @Override
            public void onAdOpened() {
                ready = false;
            }


            @Override
            public void onAdLeftApplication() {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdLoaded() {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData,String.valueOf(errorCode),null);
            }
        };
    }

    /**
     * Does nothing unless both adLayout and adView exist. Old children are removed first so the
     * slot holds only this ad. Blocking descendant focus keeps the ad's views from taking focus.
     * Ready is cleared so the bound view is not offered again, and the new layout params center
     * the view in its parent.
     */
    @Override
    public void bindView(String page) {
        if (adLayout != null && adView != null ) {
            adLayout.removeAllViews();
            adLayout.addView(adView);
            adLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            adsListener.onAdShow(adData);
            ready = false;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            adView.setLayoutParams(params);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * Exceptions from pause are caught and passed to adsListener with the tag "pause" rather than
     * being thrown to the caller.
     */
    @Override
    public void onPause() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
            adsListener.onAdError(adData,"pause",e);
        }
    }

    @Override
    public void onResume() {
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            adsListener.onAdError(adData,"resume",e);
        }
    }

    @Override
    public String getName() {
        return "admob";
    }
}
