/*
 * Holds the option push settings that Push.loadPush passes in and posts their texts as
 * notifications through Push.notify. The items are cycled with an index stored in the cache. The
 * last post time is cached as well, so the interval counts across app restarts.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model;

import android.content.Context;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfConstant;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.EventUtils;
import com.fineboost.core.plugin.AppStart;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Configured push: the texts of "cfg.push.opt", shown in turn, at most once per "opt_interval".
 */
public class OptionPush {

    private static final OptionPush instance = new OptionPush();
    private static final int NOTIFY_ID = 1002;

    private boolean mutex;
    /**
     * In seconds, because Push.isDue multiplies it by 1000; 86400 seconds is one day.
     */
    private long interval = 86400;
    private final List<JSONObject> items = new ArrayList<>();

    public static OptionPush getInstance() {
        return instance;
    }

    void load(JSONObject push) {
        mutex = push.optBoolean("mutex");
        interval = push.optLong("opt_interval", 86400);
        // Cleared on every load so that items from an earlier config do not remain.
        items.clear();
        JSONArray array = push.optJSONArray("opt");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                items.add(item);
            }
        }
    }

    /**
     * True when this push is held back after a campaign push.
     */
    public boolean hasMutex() {
        return mutex;
    }

    public boolean hasOptPush() {
        return SelfConstant.pushEnable && !items.isEmpty() && Push.isDue(SelfConstant.APP_LAST_OPT_PUSH_TIME, interval);
    }

    /**
     * Does nothing until the next option push is due.
     */
    public void show(Context context) {
        if (!hasOptPush()) {
            return;
        }
        // The modulo maps the stored index onto the current list: a stored 5 with 2 items shows
        // item 1 and then stores 2.
        int index = AppStart.cache.getInt(SelfConstant.APP_LAST_OPT_PUSH_INDEX) % items.size();
        JSONObject item = items.get(index);
        Push.notify(context, NOTIFY_ID, item.optString("title"), item.optString("content"));
        AppStart.cache.putInt(SelfConstant.APP_LAST_OPT_PUSH_INDEX, index + 1);
        // Recording the time keeps hasOptPush false until interval seconds have passed.
        AppStart.cache.putLong(SelfConstant.APP_LAST_OPT_PUSH_TIME, System.currentTimeMillis());
        EventUtils.eventPush(1);
    }
}
