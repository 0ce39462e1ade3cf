/*
 * Confirms a year-and-month choice from a date dialog. onClick reads both pickers and maps their
 * values into AdManager's yearList and monthList. It then either writes the picked date and the
 * derived age back into AdManager and closes the dialog, or shows a toast and leaves the dialog
 * open. The listener shares AdManager's lists, dateText and age with the code that built the
 * dialog.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Toast;

class DateOkClickListener implements View.OnClickListener {
    final AdManager adManager;
    final NumberPicker yearPicker;
    final NumberPicker monthPicker;
    final Activity activity;
    /**
     * This listener only ever enables the button, and only when the choice is accepted.
     */
    final Button confirmButton;
    final Dialog dialog;

    DateOkClickListener(AdManager manager, NumberPicker yearPicker, NumberPicker monthPicker, Activity activity, Button confirmButton, Dialog dialog) {
        this.adManager = manager;
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.activity = activity;
        this.confirmButton = confirmButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Both picker values must lie between 1 and the size of their list. The lists are read
        // before the 96/6 check, so even values that get rejected must be in range.
        int yearIndex = this.yearPicker.getValue();
        int monthIndex = this.monthPicker.getValue();
        // Picker values are 1-based: value n reads list entry n - 1, so a value of 1 maps to index
        // 0.
        String stYear = this.adManager.yearList.get(yearIndex - 1);
        String stMonth = this.adManager.monthList.get(monthIndex - 1);
        // A year value of 96 or a month value of 6 rejects the choice with a toast and keeps the
        // dialog open.
        if (yearIndex != 96 && monthIndex != 6) {
            this.confirmButton.setEnabled(true);
            // The list entries must be numeric strings, or parseInt throws.
            int iYear = Integer.parseInt(stYear);
            int iMonth = Integer.parseInt(stMonth);
            if (this.adManager.dateText != null) {
                // The displayed date gets a trailing space, matching the placeholder format
                // checked in AdManager.AgeConfirmClickListener.
                this.adManager.dateText.setText(AdManager.getTimeOfYMD(iYear, iMonth) + " ");
                // Age is computed from the 13th of the picked month; for example, 2010 and 5 give
                // "2010-5-13". It is stored only when dateText exists.
                this.adManager.age = AdManager.getAgeFromBirthTime(AdManager.converToDate(iYear + "-" + iMonth + "-13"));
            }

            // The dialog is dismissed on a valid choice even when dateText is null and no age was
            // stored.
            this.dialog.dismiss();
        } else {
            Toast.makeText(this.activity, " Year or month cannot be empty ！", Toast.LENGTH_SHORT).show();
        }

    }
}
