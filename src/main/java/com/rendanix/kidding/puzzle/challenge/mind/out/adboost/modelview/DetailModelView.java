/*
 * Reuses the offer page setup, loads the offers and goes straight to the detail of index 0. A back
 * press always returns true, so the activity closes instead of showing an offer list.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.modelview;

import android.app.Activity;
import android.os.Bundle;

/**
 * A single task: the detail page of the first offer of the task type, without the list behind it.
 */
public class DetailModelView extends OfferModelView {

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        getOfferDatas();
        gotoTaskDetial(0);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
