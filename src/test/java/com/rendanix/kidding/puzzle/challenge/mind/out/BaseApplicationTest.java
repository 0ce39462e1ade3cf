/*
 * Robolectric tests of application start-up. They check that starting the app registers it with
 * AppStart, stamps the start time and caches a shipped config holding cfg, campaigns and ads
 * sections. They check that onCreate reads the child-directed flag and age back from
 * AppStart.cache into the two Constant classes. They also check that BaseAgent.currentActivity
 * follows the resumed activity, and that AdSize picks its unit from the smallest screen side. All
 * of this state is static, so values set by one test can still be there in another.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.Constant;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdSize;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startSetsUpCoreAndLoadsShippedConfig() throws Exception {
        // Robolectric creates the application before the test runs, so its start-up has already
        // happened here; the cast fails if the configured application is another class.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AppStart.mApp);
        assertTrue(Constant.appStartTime > 0);
        assertTrue(Constant.isLoadComplete);
        // new JSONObject throws if the cached config is null or not valid JSON, which fails the
        // test before the key checks.
        JSONObject cfg = new JSONObject(AppStart.cache.getString("last_app_cfg"));
        assertTrue(cfg.has("cfg") && cfg.has("campaigns") && cfg.has("ads"));
        // absent keys: the defaults SelfAgent, PushAd and AdEvent rely on
        assertFalse(AppStart.cache.getBoolean("install_referrer"));
        assertEquals(0, AppStart.cache.getInt("app_push_enable"));
        assertNull(AppStart.cache.getString("ad_event_collect"));

        // PushAd's refresh: updateInfo reloads the config, then calls back
        AppStart.cache.putString("last_app_cfg", null);
        // A one-element array lets the lambda record its result, since a lambda may only capture
        // effectively final locals.
        final boolean[] called = {false};
        // The callback checks the config at the moment it runs, and the assertion follows with no
        // looper idling. So it passes only if updateInfo reloads the config first and then calls
        // back before returning.
        BaseAgent.updateInfo(() -> called[0] = AppStart.cache.getString("last_app_cfg") != null);
        assertTrue(called[0]);
    }

    @Test
    public void childDirectedAndAgeSurviveARestart() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        AppStart.cache.putBoolean("isChildDirected", true);
        BaseAgent.setAge(12);
        // Both in-memory values are reset first, so the assertions can only pass if onCreate
        // restores them from the cache.
        com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.Constant.childDirected = false;
        Constant.agreeChildren = 0;
        // Running onCreate again stands for a restart that keeps the cache.
        app.onCreate();
        assertTrue(com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.Constant.childDirected);
        assertEquals(12, Constant.agreeChildren);
    }

    @Test
    public void currentActivityFollowsTheForegroundActivity() {
        // setup() runs create, start and resume, so each new activity becomes current once it
        // resumes.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), BaseAgent.currentActivity);
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), BaseAgent.currentActivity);
        second.pause().stop().destroy();
        // Resuming the first activity after the second is destroyed makes it current again.
        first.resume();
        assertSame(first.get(), BaseAgent.currentActivity);
        first.pause().stop().destroy();
        // Once the last activity is destroyed the field is null, so code reading it must handle
        // null.
        assertNull(BaseAgent.currentActivity);
    }

    @Test
    public void adSizeClassFollowsSmallestScreenSide() {
        // The default Robolectric screen is too narrow for the 468 class, which leaves the 320
        // unit.
        AdSize.init(RuntimeEnvironment.getApplication());
        assertEquals(AdSize.AdUnit.ADSIZE_UNIT_320, AdSize.adSize);
        // 500 by 800 dp has a smallest side of 500 dp, which selects the 468 unit.
        RuntimeEnvironment.setQualifiers("w500dp-h800dp");
        AdSize.init(RuntimeEnvironment.getApplication());
        assertEquals(AdSize.AdUnit.ADSIZE_UNIT_468, AdSize.adSize);
        // 1280 by 800 dp at xhdpi has a smallest side of 800 dp, which selects 728. Density is 2,
        // so the width in pixels is 1280 × 2 = 2560.
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-xhdpi");
        AdSize.init(RuntimeEnvironment.getApplication());
        assertEquals(AdSize.AdUnit.ADSIZE_UNIT_728, AdSize.adSize);
        assertEquals(2f, AdSize.density, 0f);
        assertEquals(2560, AdSize.getWidthPixels());
    }
}
