package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.manager.BannerManager;

class AdManager$8 implements Runnable {
    final AdManager adManager;

    AdManager$8(AdManager manager) {
        this.adManager = manager;
    }

    @Override
    public void run() {
        // The banner view is removed before the banner ad is released.
        BannerManager.getInstance().removeBanner();
        this.adManager.releaseAd("banner");
    }
}
