/*
 * Hosts the full-screen ad pages. onCreate locks the screen to its current orientation, reads the
 * VIEW_TYPE extra and builds the matching BaseModelView subclass. The activity then forwards
 * create, resume, destroy, state saving and back presses to that model view, which does the actual
 * page work. The model view must exist before any forwarded call runs, so it is chosen at the top
 * of onCreate. Back presses close the activity only when the model view returns true.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.modelview.BaseModelView;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.modelview.DetailModelView;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.modelview.InterstitialModelView;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.modelview.MoreModelView;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.modelview.OfferModelView;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.modelview.WebviewModelView;

public class AdActivity extends Activity {
    public final static String AD_TASK_TYPE = "ad_task_type";

    public final static String UNIQUE_ID = "unique_id";

    public final static String ICON_SHOW = "icon_show";
    /**
     * View-type codes carried in the VIEW_TYPE extra; onCreate maps each one to a single model
     * view class, and INTERSTITAL is also used when the extra is absent.
     */
    public final static int INTERSTITAL = 1;
    public final static int OFFER = 2;
    public final static int OFFER_DETAIL = 3;
    public final static int MORE = 4;
    public final static int BROWSER = 5;
    /**
     * Intent extra key whose integer value selects the page type.
     */
    public final static String VIEW_TYPE = "view_type";
    public final static String PAGE = "page";
    public final static String URL = "url";

    /**
     * Type code read from the launching intent, one of the five codes above.
     */
    private int viewType;

    /**
     * Created once in onCreate, then receives every forwarded lifecycle and back event.
     */
    private BaseModelView modelView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests whichever orientation the device is in at creation, so the page does not rotate
        // while it is shown.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (getIntent() != null) {
            viewType = getIntent().getIntExtra(AdActivity.VIEW_TYPE,AdActivity.INTERSTITAL);
        }

        // Maps the code to a page, for example VIEW_TYPE 3 builds a DetailModelView and 5 builds a
        // WebviewModelView.
        switch (viewType){
            case INTERSTITAL:
                modelView = new InterstitialModelView();
                break;
            case OFFER:
                modelView = new OfferModelView();
                break;
            case MORE:
                modelView = new MoreModelView();
                break;
            case OFFER_DETAIL:
                modelView = new DetailModelView();
                break;
            case BROWSER:
                modelView = new WebviewModelView();
                break;
        }

        // The model view receives this activity and any saved state only after it has been chosen.
        modelView.onCreate(AdActivity.this,savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        modelView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The model view is torn down before the framework finishes destroying the activity.
        modelView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the framework has saved its own state, so the model view adds its entries to
        // the same bundle.
        modelView.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // A false return consumes the back press and leaves the activity open.
        if(modelView.onBackPressed()){
            super.onBackPressed();
        }
    }

}
