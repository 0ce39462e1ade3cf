/*
 * Base class holding the load state of one ad. loadAd(AdBase) accepts a config only when no load
 * is already running and the config has a non-empty adId. It then stamps the start time, sets
 * loading and calls the no-argument loadAd(), which subclasses override to do the real request.
 * isLoadingTimeOut later clears the flags and stamps a failure time once the wait passes a limit
 * without the ad becoming ready. Subclasses supply isReady and getName and may override the
 * lifecycle hooks.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad;

import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.listener.AdsListener;

public abstract class AdAdapter {
    public AdsListener adsListener = new AdsListener();
    public AdBase adData;
    public boolean ready = false;
    public boolean loading = false;
    protected String adId = null;
    protected String page = null;

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    public void loadAd(AdBase data) {
        // A repeat call is ignored while loading is true, so a new load only starts after
        // isLoadingTimeOut or a subclass clears loading. The null check on adId is also covered by
        // TextUtils.isEmpty.
        if (!loading && data != null && data.adId != null && !TextUtils.isEmpty(data.adId)) {
            adData = data;
            adData.adStartLoadTime = System.currentTimeMillis();
            adData.adLoadedTime = 0L;
            adData.lastLoadFailedTime = 0L;

            loading = true;

            loadAd();
        }
    }

    public void loadAd() {

    }

    public boolean isLoadingTimeOut(String page, int time) {
        // adData is non-null whenever loading is true, because loading is only set after adData is
        // assigned. Example: with time 5000 and a start stamp of 10000 ms, the check turns true at
        // 15000 ms if the ad is still not ready. The reset below zeroes the start stamp, so the
        // timeout fires once per load.
        boolean timeout = (loading && !isReady(page) && (adData.adStartLoadTime > 0) && System.currentTimeMillis() - adData.adStartLoadTime >= time);
        if (timeout) {
            adData.lastLoadFailedTime = System.currentTimeMillis();
            adData.adStartLoadTime = 0;
            adData.adLoadedTime = 0;
            loading = false;
            ready = false;
        }
        return timeout;
    }

    public boolean isReady(String page) {
        return isReady();
    }

    public abstract boolean isReady();

    public AdBase getAdData() {
        return adData;
    }

    public void setAdData(AdBase adData) {
        this.adData = adData;
    }

    /**
     * Clears only ready; loading and the adData timestamps are left as they are.
     */
    public void reset(){
        ready = false;
    }

    public abstract String getName();

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }
}
