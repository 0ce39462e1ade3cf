/*
 * Runnable that first sets the page on the adapter's ad data. If asked to, it then calls
 * AdManager.mutexHide, and finally it shows the interstitial for that page. All steps share one
 * try block, so a failure at any point skips the remaining steps and is only logged.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.InterstitialAdAdapter;
import com.fineboost.utils.DLog;

/**
 * Deferred interstitial show. The adapter must be an InterstitialAdAdapter, or the cast throws and
 * the exception is only logged.
 */
class DelayedInterstitialTask implements Runnable {
    final AdManager adManager;
    final AdAdapter adapter;
    final String page;
    /**
     * Set by the poster. When false, the mutexHide step is skipped entirely.
     */
    final boolean needMutex;
    /**
     * Ad data captured when the task was built. It is used only as the argument to mutexHide.
     */
    final AdBase adBase;

    DelayedInterstitialTask(AdManager manager, AdAdapter adapter, String page, boolean needMutex, AdBase adBase) {
        this.adManager = manager;
        this.adapter = adapter;
        this.page = page;
        this.needMutex = needMutex;
        this.adBase = adBase;
    }

    @Override
    public void run() {
        try {
            AdBase adBase = this.adapter.getAdData();
            // Tags the adapter's ad data with the page before showing. When needMutex is set,
            // mutexHide gets the captured adBase, not the adapter's data.
            adBase.page = this.page;
            if (this.needMutex) {
                this.adManager.mutexHide(this.adBase);
            }

            ((InterstitialAdAdapter)this.adapter).show(this.page);
        } catch (Exception e) {
            DLog.e(e);
        }

    }
}
