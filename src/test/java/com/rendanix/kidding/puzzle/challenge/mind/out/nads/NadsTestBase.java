/*
 * A shared base for the NGAdsAgent tests, run under Robolectric. Before each test it clears
 * AdManager's singleton and the static maps of AdConfigService and AdManager, so no state carries
 * over from one test to the next. It then builds an activity, binds the agent to it and registers
 * a listener that appends one string per ad event. Tests write the config into AppStart's cache
 * with config or start, drive the main looper with idle or idleFor, and read results through
 * events and count. After each test the SDK fail flags are cleared.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.fineboost.core.plugin.AppStart;
import com.google.android.gms.ads.MobileAds;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.AdListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A fresh AdManager, an activity and a listener that records "event type name page" per ad event. */
@RunWith(RobolectricTestRunner.class)
public abstract class NadsTestBase {
    /**
     * An ordered log of "event type name page" strings. An unset page prints as null.
     */
    protected final List<String> events = new ArrayList<>();
    protected Activity activity;
    /** Runs at each show event, while the ad is on screen. */
    protected Runnable atShow;

    protected final AdListener listener = new AdListener() {
        @Override public void onAdLoadSucceeded(AdBase ad) { seen("loaded", ad); }
        // Errors and no-fills are both logged as "error", so these tests cannot tell them apart.
        @Override public void onAdError(AdBase ad, String msg, Exception e) { seen("error", ad); }
        @Override public void onAdNoFound(AdBase ad) { seen("error", ad); }
        @Override public void onAdShow(AdBase ad) { seen("show", ad); }
        @Override public void onRewarded(AdBase ad) { seen("reward", ad); }
        @Override public void onAdClosed(AdBase ad) { seen("close", ad); }
    };

    protected void seen(String event, AdBase ad) {
        events.add(event + " " + ad.type + " " + ad.name + " " + ad.page);
        // atShow runs inside onAdShow, before the callback returns, so it sees the agent's state
        // while the ad is still showing.
        if (event.equals("show") && atShow != null) {
            atShow.run();
        }
    }

    @Before
    public void freshManager() throws Exception {
        // Setting the private static instance to null makes getInstance build a new AdManager.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // These maps are static, so resetting the singleton does not empty them. They are cleared
        // here one by one.
        AdManager.canbidValueMap.clear();
        AdConfigService config = AdConfigService.getInstance();
        config.allAdDatas.clear();
        config.adLastShowTimeMap.clear();
        config.showStartMap.clear();
        config.showFrequencyMap.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NGAdsAgent.onCreate(activity);
        NGAdsAgent.setAdListener(listener);
    }

    @After
    public void fill() {
        // Tests raise these flags to make loads fail. Lowering them keeps later tests' loads
        // succeeding.
        MobileAds.fail = AudienceNetworkAds.fail = AppLovinSdk.fail = false;
    }

    /** A config entry; its adId is name_type. */
    protected static String e(String name, String type, int priority, double score) {
        // For example, e("admob", "banner", 1, 0) gives
        // {"name":"admob","type":"banner","adId":"admob_banner","score":0.0,"priorityList":[{"value":1}]}.
        // The double score prints as 0.0.
        return "{\"name\":\"" + name + "\",\"type\":\"" + type + "\",\"adId\":\"" + name + "_" + type
                + "\",\"score\":" + score + ",\"priorityList\":[{\"value\":" + priority + "}]}";
    }

    /** Puts an "ads" section (other keys, then the entries) into the cached config. */
    protected static void config(String keys, String... entries) {
        // keys are inserted as they are, before "data", so every extra key must end with a comma.
        AppStart.cache.putString("last_app_cfg", "{\"cfg\":{},\"campaigns\":[],\"ads\":{" + keys
                + "\"data\":[" + String.join(",", entries) + "]}}");
    }

    protected void start(String keys, String... entries) {
        config(keys, entries);
        // initData reads the cached config. idle lets the loads it posts to the main looper finish
        // before the test goes on.
        NGAdsAgent.initData(RuntimeEnvironment.getApplication());
        idle();
    }

    protected static void idle() {
        // Runs every task that is due now without moving the clock forward. Delayed tasks need
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(int seconds) {
        // Moves the looper clock forward and runs each task that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected long count(String event) {
        // Counts exact string matches only.
        return events.stream().filter(event::equals).count();
    }
}
