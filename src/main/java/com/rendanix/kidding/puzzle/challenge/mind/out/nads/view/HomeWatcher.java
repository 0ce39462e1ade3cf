/*
 * Reports home-button presses by listening for the system's close-system-dialogs broadcast. The
 * listener is called only when the broadcast's reason extra is "homekey". startWatch registers the
 * receiver and stopWatch unregisters it, so the two should be paired.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class HomeWatcher {
    private Context context;
    private IntentFilter intentFilter;
    private HomeRecevier receiver;
    private OnHomePressedListener homePressedListener;

    public HomeWatcher(Context context) {
        this.context = context;
        this.receiver = new HomeRecevier();
        this.intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    public void startWatch() {
        if (this.receiver != null) {
            // Each call registers again; there is no guard against registering twice.
            this.context.registerReceiver(this.receiver, this.intentFilter);
        }

    }

    public void stopWatch() {
        if (this.receiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is ignored here.
                this.context.unregisterReceiver(this.receiver);
            } catch (Exception e) {
            }
        }

    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.homePressedListener = listener;
    }

    class HomeRecevier extends BroadcastReceiver {
        HomeRecevier() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
                String reason = intent.getStringExtra("reason");
                // Other reasons are ignored, and so is the broadcast when no listener has been
                // set.
                if (reason != null && homePressedListener != null && reason.equals("homekey")) {
                    homePressedListener.onHomePressed();
                }
            }

        }
    }

    public interface OnHomePressedListener {
        void onHomePressed();
    }
}
