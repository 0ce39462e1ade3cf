/*
 * Rewarded-video adapter that works like the interstitial one. It resolves the IronSource instance
 * from adData.adId and requests or shows a demand-only rewarded video. It relies on the rewarded
 * listener in IronSourceSDK to set ready and loading and to deliver the reward.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.ironsource;

import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.VideoAdAdapter;
import com.fineboost.utils.DLog;
import com.ironsource.mediationsdk.IronSource;

public class IronSourceVideo extends VideoAdAdapter {


    @Override
    public void loadAd() {
        try {
            // The SDK is initialized lazily; a failed or skipped init leaves the flag false, so
            // the next load retries it.
            if (!IronSourceSDK.ironSourceInitialized) {
                IronSourceSDK.initAd();
            }

            // Start is reported before the load call, so it is reported even when the load then
            // throws.
            adsListener.onAdStartLoad(adData);
            String instanceId = IronSourceSDK.getInstanceId(adData.adId);

            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.loadISDemandOnlyRewardedVideo(instanceId);
            } else {
                if (DLog.isDebug()) {
                    DLog.e("IronSource video loadAd: instanceId is null, will use default instanceId 0");
                }
                // When adId has no second underscore-separated segment, the request falls back to
                // instance "0".
                IronSource.loadISDemandOnlyRewardedVideo("0");
            }
        } catch (Exception e) {
            // After a thrown load the adapter is marked as not loading, and ready is left as it
            // was.
            this.loading = false;
            DLog.e("IronSource video loadAd error", e);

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
            // video was shown on.
            adData.page = page;
            String instanceId = IronSourceSDK.getInstanceId(adData.adId);
            if (DLog.isDebug()) {
                DLog.d("NGAds_Ironsrc_video_show_instanceId: " + instanceId);
            }
            if (!TextUtils.isEmpty(instanceId)) {
                IronSource.showISDemandOnlyRewardedVideo(instanceId);
            } else {
                IronSource.showISDemandOnlyRewardedVideo("0");
                if (DLog.isDebug()) {
                    DLog.d("NGAds_Ironsrc_video_show: instanceId is null, will use default instanceId 0");
                }
            }
        } catch (Exception e) {
            DLog.e("Ironsrc video show error", e);
        }
    }

    @Override
    public String getName() {
        return "ironsrc";
    }


}
