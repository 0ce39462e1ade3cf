/*
 * Listens for newly added packages and, on each one, re-runs the task check with no listener of
 * its own, so TaskUtils falls back to SelfAgent's listener.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.TaskUtils;
import com.fineboost.utils.DLog;

/**
 * Watches app installs, so an install task is rewarded as soon as its app arrives.
 */
public class PackageReceiver extends BroadcastReceiver {

    private final Context context;

    public PackageReceiver(Context context) {
        this.context = context;
    }

    /**
     * Package broadcasts come from the system only, so no export flag is needed.
     */
    public void register() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED broadcasts carry a package: URI, and a filter without this data
        // scheme would match none of them.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() != null) {
            DLog.d("package added: " + intent.getData().getSchemeSpecificPart());
            // Every install triggers a full check of all offers rather than a lookup of the added
            // package; the package name is only logged.
            TaskUtils.checkTask(null);
        }
    }
}
