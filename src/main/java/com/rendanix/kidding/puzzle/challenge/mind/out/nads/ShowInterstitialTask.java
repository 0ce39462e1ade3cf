package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.InterstitialAdAdapter;
import com.fineboost.utils.DLog;

/**
 * Shows an interstitial on the given page. The adapter must be an InterstitialAdAdapter; otherwise
 * the cast fails and is only logged.
 */
class ShowInterstitialTask implements Runnable {
    final AdManager adManager;
    final AdAdapter val$adapter;
    final String val$page;

    ShowInterstitialTask(AdManager manager, AdAdapter adapter, String page) {
        this.adManager = manager;
        this.val$adapter = adapter;
        this.val$page = page;
    }

    @Override
    public void run() {
        try {
            ((AdBase)this.val$adapter.getAdData()).page = this.val$page;
            this.adManager.mutexHide(this.val$adapter.getAdData());
            ((InterstitialAdAdapter)this.val$adapter).show(this.val$page);
        } catch (Exception e) {
            DLog.e(e);
        }

    }
}
