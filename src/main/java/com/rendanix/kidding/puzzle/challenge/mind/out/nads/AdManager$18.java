package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.manager.BannerManager;

class AdManager$18 implements Runnable {
    final AdManager adManager;

    AdManager$18(AdManager manager) {
        this.adManager = manager;
    }

    @Override
    public void run() {
        // Same banner show as AdManager$17 and AdManager$19; captures no arguments.
        BannerManager.getInstance().showBanner();
    }
}
