/*
 * Re-declares the exit-intercept callbacks onExit and onNo as abstract, so every subclass must
 * implement both.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out;

/**
 * 退出拦截
 * Exit intercept
 */
public abstract class ExitListener extends com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.ExitListener {
    @Override
    public abstract void onExit();

    @Override
    public abstract void onNo();
}
