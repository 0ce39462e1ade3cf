package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.manager.NativeManager;
import com.fineboost.utils.DLog;

class AdManager$15 implements Runnable {
    final AdManager adManager;

    AdManager$15(AdManager manager) {
        this.adManager = manager;
    }

    @Override
    public void run() {
        try {
            // Cleared before removal, so the flag reads false even if removeNative throws. Errors
            // are only logged.
            this.adManager.nativeIsShow = false;
            NativeManager.getInstance().removeNative();
        } catch (Exception e) {
            DLog.e("AdsAgent hideNative error", e);
        }

    }
}
