package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import android.app.Activity;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.manager.BannerManager;

/**
 * Shows the banner for the captured activity at the captured position when run.
 */
class AdManager$6 implements Runnable {
    final AdManager adManager;
    final Activity activity;
    final int position;

    AdManager$6(AdManager manager, Activity activity, int position) {
        this.adManager = manager;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        BannerManager.getInstance().showBanner(this.activity, this.position);
    }
}
