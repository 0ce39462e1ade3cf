// Stand-in for the outside analytics agent (com.fineboost.analytics.DataAgent): logs the event.
package com.fineboost.analytics;

import com.fineboost.utils.DLog;

public class DataAgent {

    public static void trackGoogleEvent(String source, String medium, String term, String content, String campaign) {
        DLog.d("DataAgent google event source=" + source + " medium=" + medium + " term=" + term
                + " content=" + content + " campaign=" + campaign);
    }
}
