/*
 * Prepares and launches a full-screen interstitial in AdActivity. loadInterstitialAd requires a
 * network connection and registers an InterstitialReceiver built with this adapter's uniqueId and
 * listener. It then reports loaded without fetching any ad data. show starts AdActivity for the
 * given page only if interstitial data exists, and onDestroy unregisters the receiver.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdActivity;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdError;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.DataAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.receiver.InterstitialReceiver;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DeviceUtils;

import java.util.UUID;

public class InterstitialAdapter implements AdAdapter {

    private AdAdapterListener listener;

    private Context context;
    private final String uniqueId = UUID.randomUUID().toString();

    private InterstitialReceiver receiver;

    /**
     * True whenever any interstitial ad data is available.
     */
    public static boolean hasInterstitial(String placement) {
        return DataAdapter.hasAdDataByType("interstitial");
    }

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.listener = listener;
    }

    public void loadInterstitialAd(Context context) {
        this.context = context;

        if (DeviceUtils.isNetworkAvailable(AppStart.mApp)) {

            // One receiver per adapter, reused across loads and holding the listener passed at
            // creation, so set the listener first.
            if (receiver == null) {
                receiver = new InterstitialReceiver(context, uniqueId, InterstitialAdapter.this, listener);
            }
            receiver.register();

            if (listener != null) {
                listener.onAdLoaded(this);
            }
        } else {
            if (listener != null) {
                listener.onAdError(this, AdError.NETWORK_ERROR);
            }
        }
    }

    /**
     * Needs a prior load for context; with no interstitial data it returns silently and calls no
     * listener method.
     */
    public void show(String page) {
        if (DataAdapter.hasAdDataByType("interstitial")) {
            Intent intent = new Intent(context, AdActivity.class);
            intent.putExtra("unique_id", uniqueId);
            intent.putExtra("view_type", AdActivity.INTERSTITAL);
            intent.putExtra("page", page);

            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
            // context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            receiver.unregister();
            // Clearing the reference lets a later load create and register a new receiver.
            receiver = null;
        }
    }
}
