package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import com.fineboost.utils.DLog;

/**
 * Caches one ad type on the posting thread. The tag appears only in the debug log.
 */
class CacheTask implements Runnable {
    final AdManager adManager;
    final String val$tag;
    final String val$type;

    CacheTask(AdManager manager, String type, String tag) {
        this.adManager = manager;
        this.val$type = type;
        this.val$tag = tag;
    }

    @Override
    public void run() {
        // Exceptions from caching are logged and swallowed so run never throws.
        try {
            if(DLog.isDebug())
                DLog.d("NGAds_AdManager_[cache]_BaseAgent.HANDLER_type: " + this.val$type + "_tag: " + this.val$tag);

            this.adManager.cacheAd(this.val$type);
        } catch (Exception e) {
            DLog.e(e);
        }

    }
}
