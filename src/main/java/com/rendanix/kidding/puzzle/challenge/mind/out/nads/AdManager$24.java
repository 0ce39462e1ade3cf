package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import android.app.Activity;
import android.view.View;

/**
 * Click listener that calls showDateDialog for the captured activity.
 */
class AdManager$24 implements View.OnClickListener {
    final AdManager adManager;
    final Activity activity;

    AdManager$24(AdManager manager, Activity activity) {
        this.adManager = manager;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.adManager.showDateDialog(this.activity);
    }
}
