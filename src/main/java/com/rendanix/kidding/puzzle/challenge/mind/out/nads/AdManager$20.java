package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.BiddingAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.BidResponseAdBean;

/**
 * Deferred loss notice telling the bidding adapter this bid response lost. Mirrors AdManager$21,
 * which reports a win.
 */
class AdManager$20 implements Runnable {
    final AdManager adManager;
    final BiddingAdapter biddingAdapter;
    final BidResponseAdBean bidResponse;

    AdManager$20(AdManager manager, BiddingAdapter biddingAdapter, BidResponseAdBean bidResponse) {
        this.adManager = manager;
        this.biddingAdapter = biddingAdapter;
        this.bidResponse = bidResponse;
    }

    @Override
    public void run() {
        this.biddingAdapter.loss(this.bidResponse);
    }
}
