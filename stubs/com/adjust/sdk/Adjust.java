// Stand-in for Adjust's attribution SDK (com.adjust.sdk.Adjust): trackEvent records the event in
// Adjust.trackedEvents (read by tests and the runner) and logs it; nothing is sent.
package com.adjust.sdk;

import com.fineboost.utils.DLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adjust {

    public static final List<AdjustEvent> trackedEvents = Collections.synchronizedList(new ArrayList<AdjustEvent>());

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
        DLog.d("Adjust event " + event);
    }
}
