/*
 * Callback interface with a single method for an icon click.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener;

public interface IconClickListener {

    void onIconClick();
}
