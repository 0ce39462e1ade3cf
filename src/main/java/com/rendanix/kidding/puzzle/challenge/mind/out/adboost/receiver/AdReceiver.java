/*
 * Base of the ad page receivers. The constructor turns each event name into a full action string,
 * register listens for exactly those actions, and each subclass maps the position that indexOf
 * returns back to a listener call. The order of names passed to the constructor therefore fixes
 * the case numbers in every subclass's switch.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.Arrays;

/**
 * Receives the in-app broadcasts of one ad page: package name + event name + ":" + the adapter's
 * unique id.
 */
abstract class AdReceiver extends BroadcastReceiver {

    private final Context context;
    private final String[] actions;

    AdReceiver(Context context, String uniqueId, String... names) {
        this.context = context;
        actions = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // Example: package "a.b", name ".more.clicked" and id "7" give "a.b.more.clicked:7",
            // so pages whose adapters have different ids never receive each other's events.
            actions[i] = context.getPackageName() + names[i] + ":" + uniqueId;
        }
    }

    /**
     * Position of the intent's action among the names given to the constructor, or -1.
     */
    int indexOf(Intent intent) {
        return Arrays.asList(actions).indexOf(intent.getAction());
    }

    /**
     * Safe to call on every load: an earlier registration is dropped first.
     */
    public void register() {
        unregister();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void unregister() {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }
}
