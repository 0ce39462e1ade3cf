package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import android.widget.NumberPicker;

class AdManager$27 implements NumberPicker.OnValueChangeListener {
    final AdManager adManager;

    AdManager$27(AdManager manager) {
        this.adManager = manager;
    }

    /**
     * Value changes are ignored; AdManager$29 reads the picked values on confirm.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    }
}
