/*
 * Video base; show records the page on adData, and needRewarded defaults to true.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad;

public abstract class VideoAdAdapter extends AdAdapter {

    public boolean needRewarded = true;

    public void show(String page) {
        adData.page = page;
    }
}
