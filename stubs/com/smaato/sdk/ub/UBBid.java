// Stand-in for a Smaato unified-bidding bid (com.smaato.sdk.ub.UBBid, 21.3.6).
package com.smaato.sdk.ub;

public final class UBBid {
    public final double bidPrice;

    UBBid(double bidPrice) {
        this.bidPrice = bidPrice;
    }
}
