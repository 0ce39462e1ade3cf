/*
 * Adds two required callbacks, onExitClicked and onNoClicked, to the adapter listener.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter;

public abstract class ExitAdapterListener extends AdAdapterListener {
    public abstract void onExitClicked(AdAdapter adapter);

    public abstract void onNoClicked(AdAdapter adapter);
}
