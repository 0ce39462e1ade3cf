/*
 * Singleton facade over the adboost package, so callers need only this one entry point. It passes
 * offer checks to SelfAgent, action URIs to ActionUtils and reads the exit-ad flag from ExitAd.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.ads;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.ExitAd;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfAgent;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.ActionUtils;

public class AdBoostModule {

    private AdBoostModule() {
    }

    public static AdBoostModule getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean hasOffer() {
        return SelfAgent.hasOffer();
    }

    public void gotoAction(String uri) {
        ActionUtils.gotoAction(uri);
    }

    public boolean hasShowExit() {
        return ExitAd.getInstance().hasShowExit;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class, which
     * gives lazy, thread-safe creation without locks.
     */
    private static class SingletonHolder {
        private static final AdBoostModule INSTANCE = new AdBoostModule();
    }
}
