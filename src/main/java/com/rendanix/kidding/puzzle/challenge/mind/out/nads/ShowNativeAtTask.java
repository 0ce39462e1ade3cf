/*
 * Deferred native show. run passes the captured activity, size, position and placement id to the
 * NativeManager singleton. There is no try block, so a failure inside showNative reaches whatever
 * runs the task.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import android.app.Activity;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.manager.NativeManager;

/**
 * Deferred native ad show at an explicit position and size in the activity. The arguments are
 * captured when the runnable is built and passed unchanged to NativeManager.
 */
class ShowNativeAtTask implements Runnable {
    final AdManager adManager;
    final Activity activity;
    final int width;
    final int height;
    final int positionX;
    final int positionY;
    final String placementId;

    ShowNativeAtTask(AdManager manager, Activity activity, int width, int height, int positionX, int positionY, String placementId) {
        this.adManager = manager;
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.positionX = positionX;
        this.positionY = positionY;
        this.placementId = placementId;
    }

    @Override
    public void run() {
        // The argument order is width, height, x, y, the same order as the constructor.
        NativeManager.getInstance().showNative(this.activity, this.width, this.height, this.positionX, this.positionY, this.placementId);
    }
}
