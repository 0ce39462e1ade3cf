package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import android.view.ViewGroup;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.manager.NativeManager;

/**
 * Deferred native show inside a container at the given child index. Unlike AdManager$15, there is
 * no try/catch here.
 */
class AdManager$14 implements Runnable {
    final AdManager adManager;
    final ViewGroup container;
    final int index;
    final String placementId;

    AdManager$14(AdManager manager, ViewGroup container, int index, String placementId) {
        this.adManager = manager;
        this.container = container;
        this.index = index;
        this.placementId = placementId;
    }

    @Override
    public void run() {
        NativeManager.getInstance().showNative(this.container, this.index, this.placementId);
    }
}
