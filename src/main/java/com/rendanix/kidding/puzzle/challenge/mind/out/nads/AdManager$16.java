package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.manager.NativeManager;

class AdManager$16 implements Runnable {
    final AdManager adManager;

    AdManager$16(AdManager manager) {
        this.adManager = manager;
    }

    @Override
    public void run() {
        // Shows a native ad again, with no position or container arguments.
        NativeManager.getInstance().showNative();
    }
}
