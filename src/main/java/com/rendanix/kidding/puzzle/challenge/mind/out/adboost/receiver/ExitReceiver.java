/*
 * Routes the exit page's three click broadcasts to the exit listener, passing along the adapter
 * that owns the page.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.receiver;

import android.content.Context;
import android.content.Intent;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.ExitAdapterListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.ExitAdapter;

/**
 * Exit, no and image click of the exit page (it sends no shown or dismissed).
 */
public class ExitReceiver extends AdReceiver {

    private final ExitAdapter adapter;
    private final ExitAdapterListener listener;

    public ExitReceiver(Context context, String uniqueId, ExitAdapter adapter, ExitAdapterListener listener) {
        // The order of these names fixes the cases below: 0 is exit, 1 is no, 2 is the image
        // click.
        super(context, uniqueId, ".interstitial.exit.clicked", ".interstitial.no.clicked", ".interstitial.clicked");
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        // Any action outside the list gives -1, which matches no case and is dropped; with a null
        // listener nothing is delivered at all.
        switch (indexOf(intent)) {
            case 0:
                listener.onExitClicked(adapter);
                break;
            case 1:
                listener.onNoClicked(adapter);
                break;
            case 2:
                listener.onAdClicked(adapter);
                break;
        }
    }
}
