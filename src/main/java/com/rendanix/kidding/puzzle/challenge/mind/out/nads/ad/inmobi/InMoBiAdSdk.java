/*
 * Starts the InMobi SDK for the app and records in the shared init flag whether a start has been
 * requested. initAd reads the account id from the app meta-data, calls InMobiSdk.init with an
 * empty JSON object, and lets the ad adapters check init before they load.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.inmobi;

import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.AdManager;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import org.json.JSONObject;

/**
 * One-time setup of the InMobi SDK, guarded by init. The account id comes from the manifest
 * meta-data.
 */
public class InMoBiAdSdk {
    public static boolean init = false;

    public static void initAd() {
        if (init) {
            return;
        }
        try {
            String accountId = AdManager.getAppMetaData(AppStart.mApp, "com.inmobi.sdk.ACCOUNT_ID");
            // Without an account id the flag stays false, so each later load tries init again.
            if (TextUtils.isEmpty(accountId)) {
                if (DLog.isDebug()) DLog.d("NGAds_InMoBiAdSdk accountId is null...");
                return;
            }
            InMobiSdk.init(AppStart.mApp, accountId, new JSONObject(), new SdkInitializationListener() {
                @Override
                public void onInitializationComplete(Error error) {
                    // A failed init clears the flag, so the next load tries again.
                    if (error != null) {
                        init = false;
                        DLog.e("NGAds_InMoBiAdSdk init failed: " + error.getMessage());
                    }
                }
            });
            // The flag is set as soon as init is requested, before the listener answers, so loads
            // that follow do not start a second init while the first is pending. A later error
            // sets it back to false, and an exception thrown before this line leaves it false.
            init = true;
        } catch (Exception e) {
            DLog.e(e);
        }
    }
}
