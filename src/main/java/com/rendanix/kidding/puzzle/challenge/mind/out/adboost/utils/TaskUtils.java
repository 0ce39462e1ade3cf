/*
 * Tracks which offer tasks have paid out. A task counts as started once ActionUtils has stored a
 * click time for it, and checkTask pays it when it is a follow task or its package is installed.
 * Paid ids live in the shared set and in the cache as a comma list, so initTaskData must run
 * before checkTask or isFinished, or a task paid before a restart can be paid again. isInstalled
 * asks the package manager and treats any exception as not installed.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils;

import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdType;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfAgent;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfConstant;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.DataAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.SelfAdData;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.TaskActiveListener;
import com.fineboost.utils.DLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Offer tasks: a clicked install task is done once its app is installed, a clicked follow task once
 * the user comes back. Each task pays its coins once.
 */
public class TaskUtils {

    private static final String REWARDED_IDS = "task_rewarded_ids";
    /**
     * Shared by every call; only initTaskData reloads it from the cache.
     */
    private static final Set<String> rewardedIds = new HashSet<>();

    /**
     * Loads the ids of the tasks already rewarded.
     */
    public static void initTaskData() {
        rewardedIds.clear();
        String ids = AppStart.cache.getString(REWARDED_IDS);
        if (!TextUtils.isEmpty(ids)) {
            // Example: a stored "a1,b2" loads ids a1 and b2; an empty or missing value leaves the
            // set empty.
            rewardedIds.addAll(Arrays.asList(ids.split(",")));
        }
    }

    /**
     * Rewards every done task through the listener, or SelfAgent's listener when it is null. With no
     * listener at all the rewards wait for a later call.
     */
    public static void checkTask(TaskActiveListener listener) {
        TaskActiveListener l = listener != null ? listener : SelfAgent.activeListener;
        if (l == null || AppStart.cache == null) {
            return;
        }
        for (SelfAdData data : DataAdapter.getSelfAdData(AdType.OFFER)) {
            // A task with no stored click time (0 or less) is skipped, so opening the wall alone
            // never pays.
            if (rewardedIds.contains(data.id) || AppStart.cache.getLong(SelfConstant.APP_LAST_CLICK_TIME + data.id) <= 0) {
                continue;
            }
            // Follow tasks are paid on any check after their click without looking at a package;
            // install tasks need the package present.
            if (AdType.TASK_TYPE_FOLLOW.equals(data.task_type) || isInstalled(data.pkgname)) {
                rewardedIds.add(data.id);
                // The id is added and persisted before the listener is called, so a listener that
                // throws cannot lead to a second payout for the same task.
                AppStart.cache.putString(REWARDED_IDS, TextUtils.join(",", rewardedIds));
                // Example: 50 coins with an exchange of 1.5 pays 75; the cast drops any fraction,
                // so 10 coins at 0.99 pays 9.
                int coins = (int) (data.coins * SelfConstant.exchange);
                DLog.d("adboost", "task", null, "reward==>" + data.pkgname + " " + coins);
                if (SelfConstant.hasDataAgent) {
                    EventUtils.event("task", null, "reward", data);
                }
                l.onReward(AppStart.mApp, coins);
            }
        }
    }

    /**
     * A rewarded task, or an install task whose app is already there, cannot be done again.
     */
    public static boolean isFinished(SelfAdData data) {
        return rewardedIds.contains(data.id)
                || (!AdType.TASK_TYPE_FOLLOW.equals(data.task_type) && isInstalled(data.pkgname));
    }

    private static boolean isInstalled(String pkgname) {
        try {
            // getPackageInfo throws when the package is missing, which the catch turns into false.
            AppStart.mApp.getPackageManager().getPackageInfo(pkgname, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
