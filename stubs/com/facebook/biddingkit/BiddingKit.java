// Stand-in for Facebook Bidding Kit: kit init; fail makes every bid request fail (set by tests only).
package com.facebook.biddingkit;

import android.content.Context;

public class BiddingKit {
    public static boolean fail = false;

    /**
     * Does nothing in this stub, unlike the real kit's init.
     */
    public static void init(Context context) {
    }
}
