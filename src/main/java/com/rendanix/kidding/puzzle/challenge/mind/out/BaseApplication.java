/*
 * Sets up shared process state when the app process starts: it stores the application and a new
 * Cache in AppStart, records the start time, restores the child-directed flag, initializes AdSize
 * and keeps BaseAgent.currentActivity pointing at the activity most recently created or resumed.
 * The cache is created before the flag is read and before loadConfig runs, so any code that reads
 * AppStart.cache relies on this onCreate having run first.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdSize;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.Constant;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.Cache;

/**
 * Application base of the host app: sets up the core (application, cache, start time, current
 * activity), restores the child-directed setting and loads the app config into the cache.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppStart.mApp = this;
        // The cache must exist before the getBoolean below and before BaseAgent.loadConfig, since
        // both read from it.
        AppStart.cache = new Cache(this);
        com.fineboost.core.plugin.Constant.appStartTime = System.currentTimeMillis();
        Constant.childDirected = AppStart.cache.getBoolean("isChildDirected");
        AdSize.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                BaseAgent.currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                BaseAgent.currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is cleared only if the destroyed activity is still the current
                // one, so destroying an older activity after a newer one resumed keeps the newer
                // reference.
                if (BaseAgent.currentActivity == activity) {
                    BaseAgent.currentActivity = null;
                }
            }
        });
        BaseAgent.loadConfig();
    }
}
