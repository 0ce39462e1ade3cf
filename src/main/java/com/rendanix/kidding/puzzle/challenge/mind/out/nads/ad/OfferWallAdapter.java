package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;

/**
 * Offer walls only record the page here; adData must be set before show.
 */
public abstract class OfferWallAdapter extends AdAdapter {

    public void show(String page) {
        ((AdBase) adData).page = page;
    }
}
