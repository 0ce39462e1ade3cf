/*
 * Common adapter type passed to listeners; onDestroy ends an adapter's use.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter;

public interface AdAdapter {
    void onDestroy();
}
