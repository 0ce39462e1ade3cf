/*
 * Starts the Audience Network SDK and the Bidding Kit once, and splits an app id out of a
 * placement id.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.fbidding;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.facebook.FacebookSDK;
import com.facebook.biddingkit.BiddingKit;
import com.fineboost.core.plugin.AppStart;

/**
 * One-time Audience Network and Bidding Kit start-up shared by the fbidding adapters.
 */
public class FbiddingSDK {

    public static boolean initBidding = false;

    public static void initAd() {
        if (initBidding)
            return;
        FacebookSDK.initAd();
        BiddingKit.init(AppStart.mApp);
        // The flag is set only after both init calls return, so an exception from either leaves it
        // false.
        initBidding = true;
    }

    /**
     * Audience Network placement ids are "<appId>_<n>", so "123_456" gives the app id "123".
     */
    static String getAppId(String placementId) {
        // A placement id with no "_" is returned whole.
        return placementId.split("_")[0];
    }
}
