/*
 * Plain holder whose type decides which of AdManager's maps an ad lands in, since they are keyed
 * by type.hashCode(), and whose name plus adId form the adapter key.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.ads.model;

/**
 * One ad unit of a network: who serves it, its kind, the placement it is shown on and the load
 * timestamps (ms) the cache timeouts are measured from.
 */
public class AdBase {

    /** Ad network, e.g. "fineadboost", "facebook". */
    public String name;

    /** "banner", "interstitial", "video", "native" or "offerwall". */
    public String type;

    /** Page set at show time, e.g. "main", "switchin". */
    public String page;

    /** Network placement id; empty means it is not loaded. */
    public String adId;

    /**
     * Zero until a load succeeds; the two timestamps below also start at 0.
     */
    public long adLoadedTime;

    public long lastLoadFailedTime;

    public long adStartLoadTime;

    public AdBase(String name, String type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String toString() {
        return "AdBase{name=" + name + ", type=" + type + ", page=" + page + ", adId=" + adId + "}";
    }
}
