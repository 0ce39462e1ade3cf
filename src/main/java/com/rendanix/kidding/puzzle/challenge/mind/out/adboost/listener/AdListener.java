/*
 * Base class for self-ad callbacks; every hook is an empty default, so a subclass overrides only
 * the events it handles.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener;

/**
 * Callbacks of the self ads. Every method does nothing, so a listener overrides only what it needs.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdError(String msg) {
    }

    public void onAdClicked() {
    }

    public void onAdShow() {
    }

    public void onAdClosed() {
    }
}
