/*
 * Receives a time string on success, or a code and message on failure.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.listener;

public interface TimeCallBack {
    void onSuccess(String time);

    void onFail(int code, String msg);
}
