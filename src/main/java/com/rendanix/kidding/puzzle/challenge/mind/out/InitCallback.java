package com.rendanix.kidding.puzzle.challenge.mind.out;

/**
 * Two-step notice; neither method carries a success or failure result.
 */
public interface InitCallback {

    /**
     * SDK Initialization Start Callback
     */
    void onStart();

    /**
     * SDK Initialization End Callback
     */
    void onEnd();

}
