/*
 * Writes a debug log line for an ad, adding priority, score and impression counts when the ad is
 * an AdsData, and otherwise only its name, type and id.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.util;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;
import com.fineboost.utils.DLog;

public class NGLog {
    public static void d(String log, AdBase adBase) {
        try {
            AdsData adsData = (AdsData) adBase;
            if (DLog.isDebug()) {
                DLog.d(log + adsData.name + "_" + adsData.type + "_" + adsData.adId + " -priority: " + adsData.current_priority + " -score: " + adsData.score + "_max_impressions: " + adsData.current_impressions.max_impressions + "_had_impressions: " + adsData.current_impressions.had_impressions);
            }
        } catch (Exception e) {
            if (DLog.isDebug()) {
                DLog.d(log + adBase.name + "_" + adBase.type + "_" + adBase.adId);
            }
        }
    }
}
