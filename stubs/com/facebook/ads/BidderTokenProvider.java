// Stand-in for Facebook Audience Network: bidder token for the Bidding Kit.
package com.facebook.ads;

import android.content.Context;

public class BidderTokenProvider {
    public static String getBidderToken(Context context) {
        // A fixed value in this stub, whereas the real SDK generates the token.
        return "bidder-token";
    }
}
