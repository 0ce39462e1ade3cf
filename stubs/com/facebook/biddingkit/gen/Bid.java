// Stand-in for Facebook Bidding Kit: a bid (price in cents, payload to load the ad with).
package com.facebook.biddingkit.gen;

public interface Bid {
    double getPrice();

    String getPayload();

    String getPlacementId();
}
