// Stand-in for the outside core's task reward listener (com.fineboost.core.plugin.TaskActiveListener).
package com.fineboost.core.plugin;

import android.content.Context;

public interface TaskActiveListener {
    void onReward(Context context, int rewardCount);
}
