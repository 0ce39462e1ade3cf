/*
 * Turns looper messages into bidding checks on AdManager. Every message ends in exactly one
 * checkFBidding call, made on the thread of the looper passed to the constructor.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fineboost.utils.DLog;

/**
 * Runs on the looper given at construction; each message triggers a bidding check for the ad type
 * chosen by msg.what.
 */
class BiddingCheckHandler extends Handler {
    /**
     * Manager whose checkFBidding receives the ad type chosen from the message code.
     */
    final AdManager adManager;

    /**
     * The looper passed here decides which thread handleMessage runs on.
     */
    BiddingCheckHandler(AdManager manager, Looper looper) {
        super(looper);
        this.adManager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String adType = "";
        // 1 selects interstitial, 2 video; any other code still calls checkFBidding, with an empty
        // type.
        switch(msg.what) {
        case 1:
            adType = "interstitial";
            DLog.d("AdManager", "intersitial", null, "检测比价...fbiddingInterstitial");
            break;
        case 2:
            adType = "video";
            DLog.d("AdManager", "video", null, "检测比价...fbiddingVideo");
        }

        this.adManager.checkFBidding(adType);
    }
}
