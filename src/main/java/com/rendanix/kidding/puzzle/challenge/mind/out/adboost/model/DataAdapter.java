/*
 * Answers every self-ad query by filtering the current campaign list on placement type and page.
 * Nothing is cached, so each call rescans datas and sees a reload at once. Round-robin positions
 * live in a per-type counter map that survives reloads and is taken modulo the current filtered
 * size. Offer and task queries also filter on TaskUtils.isFinished, and clickTask opens a task
 * through ActionUtils and reports it to EventUtils when a data agent is present.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdType;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfConstant;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.ActionUtils;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.EventUtils;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.TaskUtils;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries over the loaded campaigns. Each placement type keeps its own round-robin index, so
 * repeated calls of getNextSelfAdData walk through the entries of that type.
 */
public class DataAdapter {

    /**
     * Set by Campaign.initFromJson; empty before the config is loaded.
     */
    static List<SelfAdData> datas = new ArrayList<>();

    /**
     * Next raw position for each placement type; it only grows and is reduced modulo the list size
     * when used.
     */
    private static final Map<String, Integer> indexes = new HashMap<>();

    public static boolean hasAdDataByType(String type) {
        return !getSelfAdData(type).isEmpty();
    }

    /**
     * A null page matches every entry of the type.
     */
    public static boolean hasSelfAd(String type, String page) {
        return !getSelfAdData(type, page).isEmpty();
    }

    public static SelfAdData getNextSelfAdData(String type) {
        List<SelfAdData> list = getSelfAdData(type);
        if (list.isEmpty()) {
            return null;
        }
        // With three matching entries, calls return positions 0, 1, 2 and then 0 again; if the
        // list shrinks to two entries, counter value 3 maps to position 1.
        return list.get(nextIndex(type, 1) % list.size());
    }

    public static List<SelfAdData> getNextSelfNativeData(String position, int count) {
        List<SelfAdData> list = getSelfAdData(AdType.SELFNATIVE, position);
        List<SelfAdData> result = new ArrayList<>();
        // At most count entries are taken and none repeats within one call: count 5 with 3 matches
        // gives 3 entries.
        int size = Math.min(count, list.size());
        if (size > 0) {
            // The counter shared with getNextSelfAdData for SELFNATIVE advances by the number
            // taken: with 4 entries and size 3, the first call takes 0, 1, 2 and the next takes 3,
            // 0, 1.
            int start = nextIndex(AdType.SELFNATIVE, size);
            for (int i = 0; i < size; i++) {
                result.add(list.get((start + i) % list.size()));
            }
        }
        return result;
    }

    public static List<SelfAdData> getSelfAdData(String type) {
        return getSelfAdData(type, null);
    }

    /**
     * Unfinished offers; taskType 0 gives all of them, any other value those whose showtype equals it.
     */
    public static List<SelfAdData> getOffer(int taskType) {
        List<SelfAdData> list = new ArrayList<>();
        for (SelfAdData data : getSelfAdData(AdType.OFFER)) {
            // The finished check runs for each entry on every call, so a task drops out as soon as
            // TaskUtils reports it finished.
            if ((taskType == 0 || data.showtype == taskType) && !TaskUtils.isFinished(data)) {
                list.add(data);
            }
        }
        return list;
    }

    /**
     * The entry of the last campaign push, or null.
     */
    public static SelfAdData getPushSelfAdData() {
        String id = AppStart.cache == null ? null : AppStart.cache.getString(SelfConstant.APP_LAST_PUSH_ID);
        // All campaigns are searched regardless of type, so the pushed entry is found only while
        // its id is still in the current list.
        return id == null ? null : findById(datas, id);
    }

    public static boolean hasFollowTask() {
        for (SelfAdData data : getOffer(0)) {
            if (AdType.TASK_TYPE_FOLLOW.equals(data.task_type)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTask(String position) {
        for (SelfAdData data : getOffer(0)) {
            if (isOnPage(data, position)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the target of an unfinished task; the click time is kept for the reward check.
     * from names where the click came from and is reported as the page of the click event.
     */
    public static void clickTask(String id, int from) {
        // Only unfinished offers can be clicked; a finished or unknown id is logged and ignored.
        SelfAdData data = findById(getOffer(0), id);
        if (data == null) {
            DLog.d("clickTask: no task " + id);
            return;
        }
        // page and res are written on the shared SelfAdData, so the values stay on that entry
        // until they are overwritten.
        data.page = String.valueOf(from);
        data.res = data.icon;
        ActionUtils.gotoAction(BaseAgent.currentActivity, data, "task");
        DLog.d("adboost", "task", data.page, "click==>" + data.pkgname);
        if (SelfConstant.hasDataAgent) {
            EventUtils.event("task", data.page, "click", data);
        }
    }

    private static List<SelfAdData> getSelfAdData(String type, String page) {
        List<SelfAdData> list = new ArrayList<>();
        for (SelfAdData data : datas) {
            if (data.types.contains(type) && isOnPage(data, page)) {
                list.add(data);
            }
        }
        return list;
    }

    private static boolean isOnPage(SelfAdData data, String page) {
        // hasTask passes its position through here, so a null position counts every unfinished
        // offer.
        return page == null || data.pages.isEmpty() || data.pages.contains(page);
    }

    private static SelfAdData findById(List<SelfAdData> list, String id) {
        for (SelfAdData data : list) {
            if (data.id.equals(id)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Synchronized so that two callers for the same type never get the same starting position.
     */
    private static synchronized int nextIndex(String type, int step) {
        Integer index = indexes.get(type);
        int current = index == null ? 0 : index;
        indexes.put(type, current + step);
        return current;
    }
}
