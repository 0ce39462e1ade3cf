// Stand-in for Facebook Bidding Kit: bidder; a request answers on the main looper with a bid of 100 cents, or a failure when BiddingKit.fail.
package com.facebook.biddingkit.bidders;

import android.os.Handler;
import android.os.Looper;

import com.facebook.biddingkit.BiddingKit;
import com.facebook.biddingkit.gen.BidWithNotification;

public class BidderWithNotifier {
    private final String placementId;

    public BidderWithNotifier(String placementId) {
        this.placementId = placementId;
    }

    /**
     * This stub makes no network request or auction, so every answer is fixed.
     */
    public void retrieveBidWithNotificationCompleted(final BidResponseCallback callback) {
        final boolean fail = BiddingKit.fail;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    callback.handleBidResponseFailure("No bid");
                    return;
                }
                callback.handleBidResponse(new BidWithNotification() {
                    @Override
                    public double getPrice() {
                        return 100;
                    }

                    @Override
                    public String getPayload() {
                        return "payload";
                    }

                    @Override
                    public String getPlacementId() {
                        return placementId;
                    }

                    // This stub drops the win and loss reports that the real bid sends back.
                    @Override
                    public void notifyWin() {
                    }

                    @Override
                    public void notifyLoss() {
                    }
                });
            }
        });
    }
}
