// Stand-in for Facebook Bidding Kit: a bid that is told whether it won the auction.
package com.facebook.biddingkit.gen;

public interface BidWithNotification extends Bid {
    void notifyWin();

    void notifyLoss();
}
