package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

class AdManager$4 implements Runnable {
    final AdManager adManager;

    AdManager$4(AdManager manager) {
        this.adManager = manager;
    }

    @Override
    public void run() {
        // The flag is set before any ad type is cached.
        this.adManager.dataConfigInitialized = true;
        this.adManager.cache("banner", "initDataConfig");
        this.adManager.cache("interstitial", "initDataConfig");
        // Only interstitial and video get a bidding check, each right after its own cache call.
        this.adManager.isConfigurationBidding("interstitial");
        this.adManager.cache("video", "initDataConfig");
        this.adManager.isConfigurationBidding("video");
        this.adManager.cache("native", "initDataConfig");
        this.adManager.cache("offerwall", "initDataConfig");
    }
}
