package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import android.view.View;

class AdManager$26 implements View.OnClickListener {
    final AdManager adManager;

    AdManager$26(AdManager manager) {
        this.adManager = manager;
    }

    @Override
    public void onClick(View view) {
        // Resets to the placeholder that AdManager$25 compares against, trailing space included.
        this.adManager.dateText.setText("MM/YYYY ");
    }
}
