/*
 * Prepares and launches an exit-page screen in AdActivity. loadExitAd registers an ExitReceiver
 * built with this adapter's random uniqueId and listener, then reports loaded at once without
 * checking network or data. show starts AdActivity with the same id and the page set to exit,
 * passing in show_ad whether an exit interstitial self ad exists. onDestroy unregisters the
 * receiver.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdActivity;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.DataAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.receiver.ExitReceiver;

import java.util.UUID;

public class ExitAdapter implements AdAdapter {

    private ExitAdapterListener listener;

    private Context context;
    /**
     * Created once per adapter and given to both the receiver and every launch intent, so they
     * carry the same id.
     */
    private final String uniqueId = UUID.randomUUID().toString();

    private ExitReceiver receiver;

    public void setExitAdapterListener(ExitAdapterListener listener) {
        this.listener = listener;
    }

    public void loadExitAd(Context context) {
        this.context = context;

        // The receiver keeps the listener it was built with, so call setExitAdapterListener before
        // the first load.
        if (receiver == null) {
            receiver = new ExitReceiver(context, uniqueId, ExitAdapter.this, listener);
        }
        receiver.register();

        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /**
     * Requires loadExitAd first, because context is set only there; the screen opens even when no
     * self ad exists, and show_ad carries that result instead.
     */
    public void show() {
        boolean show = DataAdapter.hasSelfAd("interstitial", "exit");

        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("view_type", AdActivity.INTERSTITAL);
        intent.putExtra("page", "exit");
        intent.putExtra("show_ad", show);

        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            receiver.unregister();
            // Clearing the reference makes the next loadExitAd build a fresh receiver.
            receiver = null;
        }
    }
}
