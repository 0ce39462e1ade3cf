package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import android.widget.NumberPicker;

class AdManager$28 implements NumberPicker.OnValueChangeListener {
    final AdManager adManager;

    AdManager$28(AdManager manager) {
        this.adManager = manager;
    }

    /**
     * Value changes are ignored; AdManager$29 reads the picked values on confirm.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    }
}
