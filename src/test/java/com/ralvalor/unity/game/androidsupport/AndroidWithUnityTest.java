/*
 * Robolectric tests that drive the game-facing AndroidWithUnity API as the game does, through
 * StartApp's command runner. They check the ad pages it opens, the Adjust events it sends, the
 * messages back to UnityPlayer and the analytics calls. Each test starts from a fresh launch with
 * the age gate answered. The recording lists on Adjust, UnityPlayer and UMGameAgent are static, so
 * they are emptied before each launch. The current page is read from the page extra of the
 * AdActivity that StartApp has open.
 */
package com.ralvalor.unity.game.androidsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Constant;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.view.AdView;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The calls the Unity game makes through AndroidWithUnity, after the app starts as StartApp starts it. */
@RunWith(RobolectricTestRunner.class)
public class AndroidWithUnityTest {

    AndroidWithUnity unity = AndroidWithUnity.getInstance();
    Application app;

    @Before
    public void start() {
        // Cleared before launch, so events from the launch itself are kept and those from earlier
        // tests are not.
        Adjust.trackedEvents.clear();
        UnityPlayer.messages.clear();
        UMGameAgent.events.clear();
        StartApp.launch();
        app = RuntimeEnvironment.getApplication();
    }

    static Object call(String line) throws Exception {
        // Splits on single spaces only, unlike StartApp.start, which splits on any whitespace.
        return StartApp.call(line.split(" "));
    }

    static String page() {
        // Null when no ad page is open; otherwise the page label the app put in the AdActivity
        // intent.
        return StartApp.page == null ? null : StartApp.page.get().getIntent().getStringExtra("page");
    }

    /** The last Adjust ad-show event, checked to carry its six parameters. */
    static AdjustEvent adShow(String type, String page) {
        // Reads the newest event, so it must be called right after the show it checks; the
        // parameter keys are compared as an ordered list.
        AdjustEvent event = Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1);
        assertEquals("3mq15u", event.token);
        assertEquals(Arrays.asList("ad_pid", "ad_adtype", "ad_adnet", "ad_page", "ad_event", "ad_date"),
                Arrays.asList(event.callbackParameters.keySet().toArray()));
        assertEquals(type, event.callbackParameters.get("ad_adtype"));
        assertEquals(page, event.callbackParameters.get("ad_page"));
        assertEquals("1", event.callbackParameters.get("ad_event"));
        assertTrue(event.callbackParameters.get("ad_date").matches("\\d{10}"));
        return event;
    }

    @Test
    public void startAnswersTheAgeGateCachesAdsAndRewardsTheVideo() throws Exception {
        // A stored false, rather than the default true, shows the gate answer was saved.
        assertFalse(AppStart.cache.getBoolean("age_policy", true));
        assertTrue(unity.hasVideo("main"));
        assertTrue(unity.hasInterstitial("main"));
        assertTrue(unity.hasBanner());
        assertTrue(unity.hasNativeAd());
        assertFalse(unity.isPlayingVideo());

        call("showRewardVideo main");
        // playing=true at show and false at close check isPlayingVideo right after the app handles
        // each event; the events list is printed on failure.
        assertTrue(StartApp.events.toString(), StartApp.events.stream().anyMatch(e -> e.matches("show video \\w+ page=main playing=true")));
        assertTrue(StartApp.events.stream().anyMatch(e -> e.matches("closed video \\w+ page=main playing=false")));
        assertTrue(unity.isVideoRewarded());
        // The completed reward is the only message sent to the game during the video.
        assertEquals(Arrays.asList("GameSdk.OnSdkCallbackVideoWatchCompleted()"), UnityPlayer.messages);
        adShow("video", "main");
        assertFalse(unity.isPlayingVideo());
    }

    @Test
    public void interstitialShowsOnMainAndOnSwitchInUntilAdsAreRemoved() throws Exception {
        // The word null is passed as a null label; the page that opens carries main.
        call("showInterstitial null");
        assertEquals("main", page());
        adShow("interstitial", "main");
        // Back finishes the ad page, and StartApp's idle then closes it and resumes the game.
        call("back");
        assertNull(page());
        assertTrue(StartApp.events.stream().anyMatch(e -> e.startsWith("closed interstitial")));

        // Leaving with Home and returning shows an interstitial labelled switchin.
        call("home");
        assertEquals("switchin", page());
        adShow("interstitial", "switchin");
        call("back");

        assertFalse(unity.isADRemoved());
        // After removeAD, returning from Home opens no page.
        unity.removeAD();
        call("home");
        assertNull(page());

        // Destroying the activity and launching again checks that the removal outlives it.
        StartApp.game.pause().stop().destroy();
        StartApp.launch();
        assertTrue(unity.isADRemoved());
        call("home");
        assertNull(page());
    }

    @Test
    public void bannerGoesTopOrBottomAndNativeShowsAndHides() throws Exception {
        // Banners are looked up as AdView children of the game's content view.
        ViewGroup content = StartApp.game.get().findViewById(android.R.id.content);
        call("showBanner 1");
        // Only the vertical bits of gravity are compared, so horizontal placement may vary.
        assertEquals(Gravity.TOP, banner(content) & Gravity.VERTICAL_GRAVITY_MASK);
        call("showBanner 0");
        assertEquals(Gravity.BOTTOM, banner(content) & Gravity.VERTICAL_GRAVITY_MASK);
        call("hideBanner");
        assertEquals(-1, banner(content));

        // StartApp.act passes the four numbers to showNativeAd as ints.
        call("showNativeAd 600 300 0 100");
        assertTrue(StartApp.events.toString(), StartApp.events.stream().anyMatch(e -> e.startsWith("show native")));
        adShow("native", "main");
        assertTrue(unity.hasNativeAd());
        call("hideNativeAd");
        assertTrue(StartApp.events.stream().anyMatch(e -> e.startsWith("closed native")));
    }

    /** Gravity of the one visible banner in the content view, -1 when none. */
    static int banner(ViewGroup content) {
        int gravity = -1;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof AdView && child.getVisibility() == View.VISIBLE) {
                // Fails if a second visible AdView appears, so only one banner may be visible at a
                // time.
                assertEquals(-1, gravity);
                gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
            }
        }
        return gravity;
    }

    @Test
    public void entitlementsAnalyticsAndPurchaseCheck() {
        // Entitlements granted through the API are read back at once; a beginner pack counts only
        // for the name it was given.
        assertFalse(unity.hasGoldenAim());
        unity.giveGoldenAim();
        assertTrue(unity.hasGoldenAim());
        unity.giveBeginnerPack("starter");
        assertTrue(unity.isPlayerHasBeginnerPack("starter"));
        assertFalse(unity.isPlayerHasBeginnerPack("pro"));

        unity.setLevel(7);
        assertEquals(7, Constant.gameLevel);
        unity.ga_startLevel("3");
        unity.ga_finishLevel("3");
        unity.ga_failLevel("4");
        unity.ga_setPlayerLevel(5);
        // Each analytics call is recorded as kind:value, in call order.
        assertEquals(Arrays.asList("startLevel:3", "finishLevel:3", "failLevel:4", "setPlayerLevel:5"), UMGameAgent.events);
        unity.sendAdjustEvent("abc123");
        assertEquals("abc123", Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1).token);

        // Verification finishes only when the looper idles, so isIapVerifying stays true until
        // then. A JSON receipt for this package then gives state 2, and an unparseable one gives
        // 0.
        unity.VerifyIapPurchase("{\"packageName\":\"" + app.getPackageName() + "\",\"productId\":\"g7_cpba011912001.removeads.199\"}", "sig");
        assertTrue(unity.isIapVerifying());
        StartApp.idle();
        assertFalse(unity.isIapVerifying());
        assertEquals(2, unity.getIapVerifyState());
        unity.VerifyIapPurchase("not json", "sig");
        StartApp.idle();
        assertFalse(unity.isIapVerifying());
        assertEquals(0, unity.getIapVerifyState());
    }

    @Test
    public void intentsAndDeviceQueries() {
        unity.showRate();
        // showRate and share start activities, and getNextStartedActivity takes them in order;
        // share wraps its ACTION_SEND in an outer intent, read back through EXTRA_INTENT.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(app).getNextStartedActivity().getData());
        unity.share();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));

        unity.sendFeedback("Level 3");
        // With no app handling mailto, sendFeedback starts nothing. Once one such app is
        // registered, it starts the mail intent with the given subject.
        assertNull(shadowOf(app).getNextStartedActivity());
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.name = "Compose";
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "mail.app";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        unity.sendFeedback("Level 3");
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals("Level 3", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("feedback@studio.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // isCharging reads the sticky battery broadcast, so the latest one sent decides; a full
        // battery counts as charging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL));
        assertTrue(unity.isCharging());
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertFalse(unity.isCharging());
        assertEquals(app.getFilesDir().getAbsolutePath(), unity.getPersistentDataPath());
        assertTrue(unity.isGooglePlayServicesAvailable());
    }
}
