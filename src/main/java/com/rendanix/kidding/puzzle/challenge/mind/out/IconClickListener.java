/*
 * Re-exposes the adboost icon click callback, onIconClick, under this package without adding
 * members.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out;

public interface IconClickListener extends com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.IconClickListener {

    /**
     * Icon was clicked on.
     */
    @Override
    void onIconClick();
}
