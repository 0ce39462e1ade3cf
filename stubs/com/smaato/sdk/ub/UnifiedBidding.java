// Stand-in for Smaato unified bidding (com.smaato.sdk.ub.UnifiedBidding, 21.3.6): a prebid answers later on the main looper, always with a bid.
package com.smaato.sdk.ub;

import android.os.Handler;
import android.os.Looper;

public final class UnifiedBidding {
    public interface PrebidListener {
        void onPrebidResult(UBBid bid, UBBidRequestError error);
    }

    public static void prebidBanner(String adSpaceId, UBBannerSize size, PrebidListener listener) {
        prebidInterstitial(adSpaceId, listener);
    }

    public static void prebidInterstitial(String adSpaceId, PrebidListener listener) {
        // Always a 1.0 bid and no error; Smaato's prebid can fail or return other prices.
        new Handler(Looper.getMainLooper()).post(() -> listener.onPrebidResult(new UBBid(1.0), null));
    }
}
