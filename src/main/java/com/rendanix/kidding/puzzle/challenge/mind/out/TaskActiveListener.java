/*
 * Re-declares the core plugin's onReward callback, which receives a Context and an integer reward
 * count.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out;

import android.content.Context;

public interface TaskActiveListener extends com.fineboost.core.plugin.TaskActiveListener {

    /**
     * Task reward
     * @param context
     * @param rewardCount
     */
    @Override
    void onReward(Context context, int rewardCount);
}
