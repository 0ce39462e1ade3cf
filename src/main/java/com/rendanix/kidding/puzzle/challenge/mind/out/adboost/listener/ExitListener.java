/*
 * Adds the two required exit-page outcomes to the optional ad callbacks inherited from AdListener.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener;

/**
 * Exit page callbacks: onExit for the exit button, onNo for staying in the app.
 */
public abstract class ExitListener extends AdListener {

    public abstract void onExit();

    public abstract void onNo();
}
