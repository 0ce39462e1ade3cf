/*
 * Runnable that, when posted, asks AdManager to cache one ad type and logs the type and tag first
 * in debug builds.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import com.fineboost.utils.DLog;

/**
 * Caches one ad type on the posting thread. The tag appears only in the debug log.
 */
class CacheTask implements Runnable {
    final AdManager adManager;
    final String tag;
    /**
     * Passed unchanged to cacheAd.
     */
    final String type;

    CacheTask(AdManager manager, String type, String tag) {
        this.adManager = manager;
        this.type = type;
        this.tag = tag;
    }

    @Override
    public void run() {
        // Exceptions from caching are logged and swallowed so run never throws.
        try {
            // The log string is built only when debug logging is on, so release runs skip the
            // concatenation.
            if(DLog.isDebug())
                DLog.d("NGAds_AdManager_[cache]_BaseAgent.HANDLER_type: " + this.type + "_tag: " + this.tag);

            this.adManager.cacheAd(this.type);
        } catch (Exception e) {
            DLog.e(e);
        }

    }
}
