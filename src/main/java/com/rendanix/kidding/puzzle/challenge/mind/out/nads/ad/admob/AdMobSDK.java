/*
 * Holds the process-wide AdMob start-up shared by the adapters in this package. initAd sets the
 * child-directed tag on the global request configuration from Constant.agreeChildren and then
 * calls MobileAds.initialize. The adapters check initLoading before loading and call initAd while
 * it is false.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.admob;

import android.app.Activity;

import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdMobSDK {

    /**
     * Set to true only in the initialization-complete callback and reset to false if initAd
     * throws. While it is false, adapters call initAd before each load, and initAd runs its setup
     * again.
     */
    public static boolean initLoading = false;

    public static void initAd(Activity activity) {// init admob sdk
        try {
            if (initLoading) {
                if (DLog.isDebug()) {
                    DLog.d("NGAds_AdMobSDK has been initAd....");
                }
                return;
            }
            // Ages above 13 pick the not-child-directed tag, and 13 or below picks the
            // child-directed tag.
            if(Constant.agreeChildren > 13) { // COPPA (Children's Online Privacy Protection Act) child-directed tag
                // The configuration is rebuilt from the current one through toBuilder, so other
                // request settings are kept and only the child-directed tag changes.
                RequestConfiguration config = MobileAds.getRequestConfiguration().toBuilder()
                        .setTagForChildDirectedTreatment(
                                RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE).build();
                MobileAds.setRequestConfiguration(config);
            }else{
                RequestConfiguration config = MobileAds.getRequestConfiguration().toBuilder()
                        .setTagForChildDirectedTreatment(
                                RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
                MobileAds.setRequestConfiguration(config);
            }
            if (DLog.isDebug()) {
                DLog.d("NGAds_AdMobSDK now is init loading....");
            }
            // MobileAds.initialize returns at once, and initLoading is set only when the listener
            // reports that initialization has completed.
            MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    initLoading = true;
                }
            });

        } catch (Exception e) {
            initLoading = false;
            DLog.e(e);
        }
    }

}
