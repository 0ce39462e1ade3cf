/*
 * Runnable that tags the adapter's ad data with the page, passes that same data to
 * AdManager.mutexHide and then shows the interstitial. Unlike DelayedInterstitialTask, it always
 * runs mutexHide and uses the adapter's own data.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.InterstitialAdAdapter;
import com.fineboost.utils.DLog;

/**
 * Shows an interstitial on the given page. The adapter must be an InterstitialAdAdapter; otherwise
 * the cast fails and is only logged.
 */
class ShowInterstitialTask implements Runnable {
    final AdManager adManager;
    final AdAdapter adapter;
    final String page;

    ShowInterstitialTask(AdManager manager, AdAdapter adapter, String page) {
        this.adManager = manager;
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            // getAdData is read twice, so the page tag reaches mutexHide only if both calls return
            // the same object.
            this.adapter.getAdData().page = this.page;
            this.adManager.mutexHide(this.adapter.getAdData());
            ((InterstitialAdAdapter)this.adapter).show(this.page);
        } catch (Exception e) {
            DLog.e(e);
        }

    }
}
