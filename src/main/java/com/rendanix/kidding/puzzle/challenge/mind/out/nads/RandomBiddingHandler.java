/*
 * Turns looper messages into bidding loads: 1 picks interstitial and 2 picks video. handleMessage
 * asks AdManager for that type's bidding adapter and starts its loadAd. It uses the same codes as
 * BiddingCheckHandler, but loads an adapter instead of calling checkFBidding.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.AdAdapter;
import com.fineboost.utils.DLog;

/**
 * Handler that starts a bidding adapter load for the ad type chosen by msg.what.
 */
class RandomBiddingHandler extends Handler {
    final AdManager adManager;

    RandomBiddingHandler(AdManager manager, Looper looper) {
        super(looper);
        this.adManager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Starts as null, unlike BiddingCheckHandler. An unknown msg.what passes null to
        // getBiddingAdapter.
        String adType = null;
        switch(msg.what) {
        case 1:
            adType = "interstitial";
            DLog.d("AdManager", "intersitial", null, "开启随机时间load...fbiddingInterstitial");
            break;
        case 2:
            adType = "video";
            DLog.d("AdManager", "video", null, "开启随机时间load...fbiddingVideo");
        }

        AdAdapter adAdapter = this.adManager.getBiddingAdapter(adType);
        // No load happens when no bidding adapter is returned.
        if (adAdapter != null) {
            // The load starts on this handler's looper thread.
            adAdapter.loadAd();
        }

    }
}
