package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.manager.BannerManager;

class AdManager$17 implements Runnable {
    final AdManager adManager;

    AdManager$17(AdManager manager) {
        this.adManager = manager;
    }

    @Override
    public void run() {
        // Banner show with no arguments; same body as AdManager$18 and AdManager$19.
        BannerManager.getInstance().showBanner();
    }
}
