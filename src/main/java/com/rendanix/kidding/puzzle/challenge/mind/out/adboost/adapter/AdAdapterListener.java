/*
 * Callback base for ad adapters. Subclasses must handle errors and clicks, while the load, show
 * and close hooks default to empty. View-building adapters call the onAdLoaded form that takes a
 * View.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter;

import android.view.View;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdError;

public abstract class AdAdapterListener {
    public abstract void onAdError(AdAdapter adapter, AdError error);

    public abstract void onAdClicked(AdAdapter adapter);

    public void onAdLoaded(AdAdapter adapter) {
    }

    public void onAdLoaded(AdAdapter adapter, View view) {
    }

    public void onAdShow(AdAdapter adapter) {
    }

    public void onAdClose(AdAdapter adapter) {
    }
}
