/*
 * Turns the more games page's shown, clicked and dismissed broadcasts into AdAdapterListener calls
 * that carry this receiver's adapter.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.receiver;

import android.content.Context;
import android.content.Intent;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.AdAdapterListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.MoreAdapter;

/**
 * Shown, clicked and dismissed of the more games page.
 */
public class MoreAdReceiver extends AdReceiver {

    private final MoreAdapter adapter;
    private final AdAdapterListener listener;

    public MoreAdReceiver(Context context, String uniqueId, MoreAdapter adapter, AdAdapterListener listener) {
        // Name order sets the switch cases: displayed is 0, clicked 1, dismissed 2.
        super(context, uniqueId, ".more.displayed", ".more.clicked", ".more.dismissed");
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        // An action the receiver was not built with gives -1 and is ignored; a null listener drops
        // every event before the lookup.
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
