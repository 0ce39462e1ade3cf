/*
 * Turns the interstitial page's shown, clicked and dismissed broadcasts into AdAdapterListener
 * calls that carry this receiver's adapter.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.receiver;

import android.content.Context;
import android.content.Intent;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.AdAdapterListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.InterstitialAdapter;

/**
 * Shown, clicked and dismissed of the interstitial page.
 */
public class InterstitialReceiver extends AdReceiver {

    private final InterstitialAdapter adapter;
    private final AdAdapterListener listener;

    public InterstitialReceiver(Context context, String uniqueId, InterstitialAdapter adapter, AdAdapterListener listener) {
        // Name order sets the cases: displayed is 0, clicked 1, dismissed 2. The clicked name is
        // the same string ExitReceiver listens for, so with the same unique id both receivers get
        // that broadcast.
        super(context, uniqueId, ".interstitial.displayed", ".interstitial.clicked", ".interstitial.dismissed");
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        // indexOf returns -1 for any other action, which falls through every case.
        switch (indexOf(intent)) {
            case 0:
                listener.onAdShow(adapter);
                break;
            case 1:
                listener.onAdClicked(adapter);
                break;
            case 2:
                listener.onAdClose(adapter);
                break;
        }
    }
}
