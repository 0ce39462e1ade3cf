/*
 * Stores each ad's impression count per day in AppStart.cache, under a key built from type, name,
 * adId and today's date. save writes the count, and setHadImpressions reads it back. The date in
 * the key makes the count start again at zero each day.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.util;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdImpressionsUtil {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public static void save(AdsData adsData) {
        // If the cache does not exist yet, nothing is written.
        if (AppStart.cache != null) {
            String key = buildImpressionKey(adsData);
            AppStart.cache.putInt(key, adsData.current_impressions.had_impressions);//key=type_name_adId_date
            if (DLog.isDebug()) {
                DLog.d("NGAds_AdImpressionsUtil_save_" + key + "___" + adsData.current_impressions.had_impressions);
            }
        }
    }

    /**
     * Loads today's stored impression count into the ad data.
     *
     * @param adsData
     */
    public static void setHadImpressions(AdsData adsData) {
        if (AppStart.cache != null) {
            String key = buildImpressionKey(adsData);
            // A key not yet written, as on the first call of a new day, reads as 0.
            adsData.current_impressions.had_impressions = AppStart.cache.getInt(key, 0);
            if (DLog.isDebug()) {
                DLog.d("NGAds_AdImpressionsUtil_setHadImpressions_" + key + "____" + adsData.current_impressions.had_impressions);
            }
        }
    }

    private static String buildImpressionKey(AdsData adsData) {
        // Example: type banner, name n and adId 7 give "banner_n_7_" followed by today's eight
        // date digits in year, month, day order.
        return adsData.type + "_" + adsData.name + "_" + adsData.adId + "_" + dateFormat.format(new Date());
    }
}
