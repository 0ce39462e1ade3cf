/*
 * Runnable that shows an offer wall for a page by casting the adapter to OfferWallAdapter. Unlike
 * the interstitial tasks, it sets no page on the ad data and makes no mutexHide call.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.OfferWallAdapter;
import com.fineboost.utils.DLog;

/**
 * Deferred offer wall show for a page. A non-OfferWallAdapter adapter fails the cast, and the
 * exception is only logged.
 */
class ShowOfferWallTask implements Runnable {
    final AdManager adManager;
    final AdAdapter adapter;
    final String page;

    ShowOfferWallTask(AdManager manager, AdAdapter adapter, String page) {
        this.adManager = manager;
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            ((OfferWallAdapter)this.adapter).show(this.page);
        } catch (Exception e) {
            DLog.e(e);
        }

    }
}
