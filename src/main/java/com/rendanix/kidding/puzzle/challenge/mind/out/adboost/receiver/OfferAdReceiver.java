/*
 * Turns the offer wall's shown and dismissed broadcasts into AdAdapterListener calls that carry
 * this receiver's adapter.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.receiver;

import android.content.Context;
import android.content.Intent;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.AdAdapterListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.OfferAdapter;

/**
 * Shown and dismissed of the offer wall.
 */
public class OfferAdReceiver extends AdReceiver {

    private final OfferAdapter adapter;
    private final AdAdapterListener listener;

    public OfferAdReceiver(Context context, String uniqueId, OfferAdapter adapter, AdAdapterListener listener) {
        // With only two names, indexOf yields 0 for displayed and 1 for dismissed, and the wall
        // reports no click.
        super(context, uniqueId, ".offer.displayed", ".offer.dismissed");
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        // Any other action gives -1 and matches neither case.
        switch (indexOf(intent)) {
            case 0:
                listener.onAdShow(adapter);
                break;
            case 1:
                listener.onAdClose(adapter);
                break;
        }
    }
}
