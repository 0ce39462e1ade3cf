/*
 * Interstitial adapter that loads and shows an IronSource demand-only interstitial, choosing the
 * instance id from adData.adId through IronSourceSDK.getInstanceId. loadAd only starts the
 * request. The shared interstitial listener in IronSourceSDK later sets the ready and loading
 * flags that isReady reports.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.ironsource;

import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.InterstitialAdAdapter;
import com.fineboost.utils.DLog;
import com.ironsource.mediationsdk.IronSource;

public class IronSourceInterstitial extends InterstitialAdAdapter {

    @Override
    public void loadAd() {

        try {
            // The SDK is initialized on the first load. If init does not succeed, the flag stays
            // false and the next load tries again.
            if (!IronSourceSDK.ironSourceInitialized) {
                IronSourceSDK.initAd();
            }


            String instanceId = IronSourceSDK.getInstanceId(adData.adId);
            if (DLog.isDebug()) {
                DLog.d("NGAds_Ironsrc_interstitial_loadAd_instanceId: " + instanceId);
            }
            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.loadISDemandOnlyInterstitial(instanceId);
            } else {
                if (DLog.isDebug()) {
                    DLog.e("IronSource Interstitial loadAd: instanceId is null, will use default instanceId 0");
                }
                // When adId has no second underscore-separated segment, the request falls back to
                // instance "0".
                IronSource.loadISDemandOnlyInterstitial("0");
            }

            // This is reached only when the load call did not throw, so a request that throws is
            // never reported as started.
            adsListener.onAdStartLoad(adData);

        } catch (Exception e) {
            // After a thrown load the adapter is marked as not loading, and ready is left as it
            // was.
            this.loading = false;
            DLog.e("IronSource interstitial loadAd error", e);
        }
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }

    @Override
    public void show(String page) {
        try {
            // The page is stored before showing, so events reported with adData carry the page the
            // ad was shown on.
            adData.page = page;
            String instanceId = IronSourceSDK.getInstanceId(adData.adId);
            if (DLog.isDebug()) {
                DLog.d("NGAds_Ironsrc_interstitial_show_instanceId: " + instanceId);
            }
            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.showISDemandOnlyInterstitial(instanceId);
            } else {
                IronSource.showISDemandOnlyInterstitial("0");
                if (DLog.isDebug()) {
                    DLog.e("NGAds_Ironsrc_interstitial show: instanceId is null, will use default instanceId 0");
                }
            }
        } catch (Exception e) {
            DLog.e("Ironsrc interstitial show error", e);
        }
    }

    @Override
    public String getName() {
        return "ironsrc";
    }

}
