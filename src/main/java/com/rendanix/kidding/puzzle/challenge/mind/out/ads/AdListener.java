/*
 * Base for app code that wants mediation callbacks: every method has an empty body, so a subclass
 * overrides only the events it needs, and each one receives the AdBase the event is about.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.ads;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;

/**
 * Listener for ad events; every event is ignored unless overridden.
 */
public abstract class AdListener {

    public void onAdStartLoad(AdBase adBase) {
    }

    public void onAdLoadSucceeded(AdBase adBase) {
    }

    public void onAdNoFound(AdBase adBase) {
    }

    public void onAdError(AdBase adBase, String msg, Exception e) {
    }

    public void onAdShow(AdBase adBase) {
    }

    public void onAdClosed(AdBase adBase) {
    }

    public void onAdInit(AdBase adBase, String msg) {
    }

    public void onAdView(AdBase adBase) {
    }

    public void onAdClicked(AdBase adBase) {
    }

    public void onAdViewEnd(AdBase adBase) {
    }

    public void onRewarded(AdBase adBase) {
    }
}
