/*
 * Chooses at show time the created adapter of the best config entry for an ad type on a page. It
 * reads AdConfigService's parsed entries and asks the frequency, show and timeout helpers to pass
 * each gate.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.service;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.AdManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsSort;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.FrequencyCondition;
import com.fineboost.core.utils.ConditionUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Show-time control: picks the adapter that may show an ad type on a page.
 */
public class AdCtrlManager {

    private AdCtrlManager() {
    }

    private static class SingletonHolder {
        private static final AdCtrlManager instance = new AdCtrlManager();
    }

    public static AdCtrlManager getInstance() {
        return AdCtrlManager.SingletonHolder.instance;
    }

    /**
     * Counts as a show, so the frequency counters move.
     */
    public AdAdapter getAdAdapter(String type, String page) {
        return getAdAdapter(type, page, true);
    }

    /**
     * Null when adCtrl holds the type back on the page, when an interstitial or video is inside
     * its ad_gap, or when no entry is created, under its daily cap, allowed by the show conditions
     * and loaded within ad_timeout. Entries are tried in AdsSort order. The frequency rule is
     * counted only for a show (isShow), since every check moves its counters.
     */
    public AdAdapter getAdAdapter(String type, String page, boolean isShow) {
        if (ConditionUtils.adCtrl(type, page, null)) {
            return null;
        }
        FrequencyCondition frequency = null;
        // Gap and frequency rules apply only to interstitial and video; other types skip both.
        if ("interstitial".equals(type) || "video".equals(type)) {
            frequency = AdConfigService.getInstance().getFrequencyCondition(type, page);
            if (frequency != null && AdFrequencyHelper.getInstance().checkGap(frequency.ad_gap, type)) {
                return null;
            }
        }
        ArrayList<AdsData> adDatas = AdConfigService.getInstance().allAdDatas.get(type.hashCode());
        if (adDatas == null) {
            return null;
        }
        // Sorts a copy so the config list keeps its order for other readers.
        ArrayList<AdsData> sorted = new ArrayList<>(adDatas);
        Collections.sort(sorted, new AdsSort());
        for (AdsData data : sorted) {
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(data);
            // An entry with no created adapter, or one that has reached its cap (e.g. had 5 of max
            // 5), is skipped before the show and timeout checks run.
            if (adapter != null && data.current_impressions.had_impressions < data.current_impressions.max_impressions
                    && AdShowHelper.getInstance().checkShow(type, data.name, page)
                    && AdTimeOutHelper.getInstance().isAdEffective(data, adapter, data.adId)) {
                // A failed frequency check returns null instead of trying the next entry, as the
                // rule belongs to the type and page, not to one entry.
                if (isShow && frequency != null && !AdFrequencyHelper.getInstance().checkFrequency(frequency.value, type, page, true)) {
                    return null;
                }
                return adapter;
            }
        }
        return null;
    }

    /**
     * Forwards to AdFrequencyHelper for the same type and page.
     */
    public void resetShowFrequency(String type, String page) {
        AdFrequencyHelper.getInstance().resetShowFrequency(type, page);
    }
}
