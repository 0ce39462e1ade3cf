// Stand-in for Facebook Bidding Kit: ad formats a bid is asked for.
package com.facebook.biddingkit.gen;

public enum FacebookAdBidFormat {
    INTERSTITIAL,
    REWARDED_VIDEO
}
