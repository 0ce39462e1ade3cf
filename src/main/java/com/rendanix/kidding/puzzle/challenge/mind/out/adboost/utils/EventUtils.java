/*
 * Formats self ad events into debug log lines tagged "adboost_event", adding the ad's id, package
 * and res only when data is given.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.SelfAdData;
import com.fineboost.utils.DLog;

/**
 * Self ad events, written to the debug log as "adboost_event" lines.
 */
public class EventUtils {

    /**
     * action is show, click, close or reward.
     */
    public static void event(String placement, String page, String action, SelfAdData data) {
        // With null data only the action is logged, e.g. "show".
        DLog.d("adboost_event", placement, page, action + (data == null ? "" : " id=" + data.id + " pkgname=" + data.pkgname + " res=" + data.res));
    }

    /**
     * kind 1 is a push shown, 2 a push tapped.
     */
    public static void eventPush(int kind) {
        // Any kind other than 2, not just 1, is logged as a show.
        DLog.d("adboost_event", "push", null, kind == 2 ? "click" : "show");
    }
}
