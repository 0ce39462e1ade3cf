/*
 * Plain holder that pairs a self ad with its placement type. Only the ad has a getter, and both
 * fields stay null until setSelfAdData is called.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model;

/**
 * A self ad handed to the game, with the placement it was taken for ("native" or "selfnative").
 */
public class NativeAdData {

    private SelfAdData data;
    private String type;

    public void setSelfAdData(SelfAdData data, String type) {
        this.data = data;
        this.type = type;
    }

    public SelfAdData getSelfAdData() {
        return data;
    }
}
