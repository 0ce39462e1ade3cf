package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import android.app.Activity;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.manager.BannerManager;

/**
 * Same as the plain banner runnable, but also passes the scale factor to the banner manager.
 */
class AdManager$7 implements Runnable {
    final AdManager adManager;
    final Activity activity;
    final int position;
    final float val$scale;

    AdManager$7(AdManager manager, Activity activity, int position, float scale) {
        this.adManager = manager;
        this.activity = activity;
        this.position = position;
        this.val$scale = scale;
    }

    @Override
    public void run() {
        BannerManager.getInstance().showBanner(this.activity, this.position, this.val$scale);
    }
}
