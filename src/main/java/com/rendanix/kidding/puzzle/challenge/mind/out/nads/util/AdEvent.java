/*
 * Sends ad show and click events to Adjust as event tokens, driven by the cached string
 * "ad_event_collect". Each ';'-separated entry reads adNet,adType,idSize,event:token. For an entry
 * that matches the ad's network, type and event, it takes the first idSize ad ids of that network
 * and type from AdConfigService's list for the ad type. The token is tracked only when the current
 * ad's id is one of them. The public static fields are overwritten while parsing, so they hold the
 * last entry read, not the one that matched.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.util;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;
import com.fineboost.analytics.platform.AdjustPla;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class AdEvent {
    /**
     * These four static fields are rewritten for every well-formed entry, including entries that
     * do not match.
     */
    private static String eventConfig = "";
    public static String adNet = "";
    public static String adType = "";
    public static String idSize = "";

    public static void event(AdBase adbase, String adEvent) {
        trackAdEvent(adbase, adEvent);
    }

    private static void trackAdEvent(AdBase adBase, String adEvent) {
        try {
            // Every other event string, such as load or close, returns at once.
            if (!"show".equals(adEvent) && !"click".equals(adEvent)) {
                return;
            }
            // allAdDatas is keyed by the hashCode of the type string, so this selects the
            // configured ads of the same type.
            int hash = adBase.type.hashCode();
            int mIdSize;
            List<String> mIdSets = new ArrayList();
            String showEvent = AppStart.cache.getString("ad_event_collect");
            // With no config nothing is tracked; an empty string yields one entry that fails the
            // length check below.
            if (showEvent == null) {
                if (DLog.isDebug()) {
                    DLog.d("adjust ad_event_collect is null !! ->return");
                }
                return;
            }

            // entries: adNet,adType,idSize,event:token separated by ';'
            String[] eventList = showEvent.split("\\;");
            for (String event : eventList) {
                final String[] eventConfigList = event.split("\\,");
                // Entries without exactly four comma parts are skipped; a non-numeric idSize makes
                // parseInt throw, and the catch ends the whole loop.
                if (eventConfigList.length == 4) {
                    adNet = eventConfigList[0];
                    adType = eventConfigList[1];
                    idSize = eventConfigList[2];
                    eventConfig = eventConfigList[3];
                    mIdSize = Integer.parseInt(idSize);
                    final String[] adEventList = eventConfig.split("\\:");
                    if (adEventList.length == 2) {
                        final String adEvents = adEventList[0];
                        final String token = adEventList[1];
                        if (adNet.equals(adBase.name) && adType.equals(adBase.type) && (adEvents.equals(adEvent))) {
                            mIdSets.clear();
                            // Example: idSize "2" and matching ads A, B and C in list order give
                            // mIdSets [A, B], so ad C never triggers the token.
                            for (AdsData adsData : AdConfigService.getInstance().allAdDatas.get(hash)) {
                                if (adNet.equals(adsData.name) && adType.equals(adsData.type)) {
                                    if (mIdSize > 0) {
                                        mIdSets.add(adsData.adId);
                                        mIdSize--;
                                    }
                                }
                            }

                            // If the same adId is collected twice, the token is tracked twice for
                            // one event.
                            for (int i = 0; i < mIdSets.size(); i++) {
                                if (mIdSets.get(i).equals(adBase.adId)) {
                                    DLog.d("adNet:" + adBase.name + " /adType: " + adBase.type + " /idSize: " + idSize + " /adEvents: " + adEvents + " /token:" + token +" /adId: "+adBase.adId);
                                    AdjustPla.trackEvent(token);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures such as a missing list for the hash are only logged.
            DLog.e(e);
        }
    }

}
