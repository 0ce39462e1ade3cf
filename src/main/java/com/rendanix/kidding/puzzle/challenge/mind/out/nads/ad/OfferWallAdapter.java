/*
 * Offer-wall base; show records the page on adData, which must be set.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad;

public abstract class OfferWallAdapter extends AdAdapter {

    public void show(String page) {
        adData.page = page;
    }
}
