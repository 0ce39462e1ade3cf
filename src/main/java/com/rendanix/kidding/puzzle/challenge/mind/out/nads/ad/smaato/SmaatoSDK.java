/*
 * Sets up the Smaato SDK once and turns a configured ad id into a Smaato slot id; the adapters
 * call init lazily and check the shared isInitSmatto flag.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.smaato;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.AdManager;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;

public class SmaatoSDK {
    public static boolean isInitSmatto = false;

    /**
     * Reads the publisher id from app metadata. When it is missing or empty, init returns without
     * setting the flag, so each later call tries again. The flag is set only after SmaatoSdk.init
     * returns; exceptions are logged.
     */
    public static void init() {

        if (isInitSmatto) {
            if (DLog.isDebug()) DLog.d("NGAds_SmattoSDK Has been initialized...");
            return;
        }
        try {
            String appId = AdManager.getInstance().getAppMetaData(AppStart.mApp, "com.smaato.sdk.android.PUBLISHER_ID");
            if (appId == null || appId.equals("")) {
                if (DLog.isDebug()) {
                    DLog.d("NGAds_SmattoSDK publisherId is null...");
                }
                return;
            }
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppStart.mApp);
            SharedPreferences.Editor editor = settings.edit();
            // Written to default shared preferences with commit, which writes synchronously,
            // before the SDK is started.
            editor.putString("IABConsent_SubjectToGDPR", "0");
            editor.putString("IABConsent_ConsentString", "0");
            editor.commit();

            // Smaato
            Config config = Config.builder().setHttpsOnly(false).build();
            SmaatoSdk.init(AppStart.mApp, config, appId);
            isInitSmatto = true;

        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Returns the second underscore-separated segment, e.g. "smaato_12345" gives "12345". A null
     * or empty id, or one with no underscore, gives null.
     */
    protected static String extractSlotId(String placement) {
        if (TextUtils.isEmpty(placement)) return null;
        String[] split = placement.split("_");
        return split.length >= 2 ? split[1] : null;
    }
}
