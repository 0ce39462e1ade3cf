// Stand-in for a failed Smaato unified-bidding request (com.smaato.sdk.ub.UBBidRequestError, 21.3.6); never raised here.
package com.smaato.sdk.ub;

public final class UBBidRequestError {
    public String error;
}
