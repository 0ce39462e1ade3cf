/*
 * Starts the FineBoost SDK with the application object from AppStart and keeps the outcome in a
 * static flag that both FineBoost adapters check before loading.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.fineboost;

import com.fineboost.ads.AdError;
import com.fineboost.ads.AdInitResultListener;
import com.fineboost.ads.FineSdk;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

public class FineBoostSDK {

    public static boolean initLoading = false;

    public static void initAd() {
        if (initLoading)
            return;
        FineSdk.getInstance().init(AppStart.mApp, null, new AdInitResultListener() {
            @Override
            public void onSuccess() {
                // The flag is set only on success, so a failed init leaves it false and lets the
                // next load retry. Success also starts a load with no listener.
                initLoading = true;
                FineSdk.getInstance().loadAd(null);
            }

            @Override
            public void onFailure(AdError adError) {
                DLog.d("FineBoostSDK is init onFailure: " + adError.errCode + " " + adError.errMsg);
                initLoading = false;
            }
        });
    }

}
