package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.BiddingAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.BidResponseAdBean;

/**
 * Deferred win notice for a bid response. The matching loss path is AdManager$20, which captures
 * the same fields.
 */
class AdManager$21 implements Runnable {
    final AdManager adManager;
    final BiddingAdapter biddingAdapter;
    final BidResponseAdBean bidResponse;

    AdManager$21(AdManager manager, BiddingAdapter biddingAdapter, BidResponseAdBean bidResponse) {
        this.adManager = manager;
        this.biddingAdapter = biddingAdapter;
        this.bidResponse = bidResponse;
    }

    @Override
    public void run() {
        this.biddingAdapter.win(this.bidResponse);
    }
}
