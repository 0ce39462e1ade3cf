// Stand-in for Umeng's game analytics (com.umeng.analytics.game.UMGameAgent): records each call as
// "method:value" in UMGameAgent.events (read by tests and the runner); nothing is sent.
package com.umeng.analytics.game;

import com.fineboost.utils.DLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMGameAgent {

    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String event) {
        events.add(event);
        DLog.d("UMGameAgent " + event);
    }

    public static void startLevel(String level) {
        record("startLevel:" + level);
    }

    public static void finishLevel(String level) {
        record("finishLevel:" + level);
    }

    public static void failLevel(String level) {
        record("failLevel:" + level);
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel:" + level);
    }
}
