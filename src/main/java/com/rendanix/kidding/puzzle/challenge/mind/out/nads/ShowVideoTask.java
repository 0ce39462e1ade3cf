/*
 * Runnable that sets needRewarded on the video adapter and then shows it for the page. The flag is
 * written first, so the show sees it. No page tagging or mutexHide step happens here.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.VideoAdAdapter;
import com.fineboost.utils.DLog;

/**
 * Deferred video show for a page; cast and show failures are only logged.
 */
class ShowVideoTask implements Runnable {
    final AdManager adManager;
    final AdAdapter adapter;
    /**
     * Copied onto the adapter's needRewarded field just before show.
     */
    final boolean needRewarded;
    final String page;

    ShowVideoTask(AdManager manager, AdAdapter adapter, boolean needRewarded, String page) {
        this.adManager = manager;
        this.adapter = adapter;
        this.needRewarded = needRewarded;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            ((VideoAdAdapter)this.adapter).needRewarded = this.needRewarded;
            ((VideoAdAdapter)this.adapter).show(this.page);
        } catch (Exception e) {
            DLog.e(e);
        }

    }
}
