/*
 * Contract for bid-based adapters: they expose their top bid response, take win or loss notices
 * with a bid bean, and report isFbidPriceSuccess.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.BidResponseAdBean;

public interface BiddingAdapter {
    BidResponseAdBean getMaxBidResponseAdBean();

    void win(BidResponseAdBean currentBidResponseAdBean);

    void loss(BidResponseAdBean moreBidResponseAdBean);

    boolean isFbidPriceSuccess();
}
