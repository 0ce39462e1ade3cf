/*
 * Groups an ad type's entries by the state of their adapters, so callers can decide what to load
 * or show. chooseAds only appends to the caller's lists; it neither creates nor clears them.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.service;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.AdManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;

import java.util.ArrayList;

/**
 * Sorts the entries of an ad type by the state of their adapters.
 */
public class AdCacheManager {
    /** A load that has not answered within this many ms counts as failed. */
    static final int LOAD_TIMEOUT = 60 * 1000;

    private AdCacheManager() {
    }

    private static class SingletonHolder {
        private static final AdCacheManager instance = new AdCacheManager();
    }

    public static AdCacheManager getInstance() {
        return AdCacheManager.SingletonHolder.instance;
    }

    /**
     * Fills loading with the entries whose load is running, loaded with those ready within
     * ad_timeout, and timedOut with those whose load ran past LOAD_TIMEOUT (their adapters are
     * freed for a new load). Entries with no adapter yet go nowhere.
     */
    public void chooseAds(String type, ArrayList<AdsData> adDatas, ArrayList<AdBase> loading, ArrayList<AdBase> loaded, ArrayList<AdBase> timedOut) {
        // A null adDatas leaves all three lists unchanged.
        for (int i = 0; adDatas != null && i < adDatas.size(); i++) {
            AdsData data = adDatas.get(i);
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(data);
            if (adapter == null) {
                continue;
            }
            // The timeout test comes first, so a load stuck past 60 s goes to timedOut even though
            // loading is still true.
            if (adapter.isLoadingTimeOut(data.adId, LOAD_TIMEOUT)) {
                timedOut.add(data);
            } else if (adapter.loading) {
                loading.add(data);
            } else if (AdTimeOutHelper.getInstance().isAdEffective(data, adapter, data.adId)) {
                loaded.add(data);
            }
        }
    }
}
