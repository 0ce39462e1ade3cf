// Stand-in for the outside analytics' Adjust platform (com.fineboost.analytics.platform.AdjustPla):
// hands the token to the Adjust stand-in.
package com.fineboost.analytics.platform;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

public class AdjustPla {

    public static void trackEvent(String token) {
        Adjust.trackEvent(new AdjustEvent(token));
    }
}
