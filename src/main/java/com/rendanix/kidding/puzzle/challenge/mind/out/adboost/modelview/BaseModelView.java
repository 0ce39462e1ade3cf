/*
 * Lifecycle contract between AdActivity and the page it hosts. The placement id names the page,
 * and the answer to a back press decides whether the activity may close.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.modelview;

import android.app.Activity;
import android.os.Bundle;

/**
 * A page hosted by AdActivity, which hands it its lifecycle.
 */
public interface BaseModelView {

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onDestroy();

    String getPlacementId();

    /**
     * @return true to let the activity close
     */
    boolean onBackPressed();
}
