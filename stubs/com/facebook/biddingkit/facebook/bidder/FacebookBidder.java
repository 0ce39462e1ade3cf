// Stand-in for Facebook Bidding Kit: Audience Network bidder builder.
package com.facebook.biddingkit.facebook.bidder;

import com.facebook.biddingkit.bidders.BidderWithNotifier;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

public class FacebookBidder {
    public static class Builder {
        private final String placementId;

        /**
         * This stub ignores the app id, format and bidder token.
         */
        public Builder(String appId, String placementId, FacebookAdBidFormat format, String bidderToken) {
            this.placementId = placementId;
        }

        public BidderWithNotifier buildWithNotifier() {
            return new BidderWithNotifier(placementId);
        }
    }
}
