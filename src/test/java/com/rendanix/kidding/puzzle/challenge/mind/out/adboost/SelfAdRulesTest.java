/*
 * Checks the rules behind the self-promotion ads on the shipped config that SelfAdsTestBase loads.
 * It covers how DataAdapter rotates and filters campaigns and how the interstitial and exit
 * receivers choose broadcasts by action suffix and page id. It also covers how an install task
 * pays once its package arrives and how pushes are spaced. Each test records what it sees in the
 * shared calls list and asserts on the order and content of that list. The list can hold listener
 * words, coin counts or notification titles.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.fineboost.core.plugin.AppStart;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.ExitAdapterListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.AdConfig;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.DataAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.Push;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.SelfAdData;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.receiver.ExitReceiver;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.receiver.InterstitialReceiver;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.receiver.PackageReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SelfAdRulesTest extends SelfAdsTestBase {

    /**
     * Holds strings from recorder and Integers from reward listeners, hence List<Object>. JUnit
     * builds a new test object per test, so each test starts with an empty list.
     */
    private final List<Object> calls = new ArrayList<>();

    /**
     * Turns each ExitAdapterListener callback into one word, so a whole sequence of callbacks can
     * be compared with a single list.
     */
    private final ExitAdapterListener recorder = new ExitAdapterListener() {
        @Override
        public void onExitClicked(AdAdapter adapter) {
            calls.add("exit");
        }

        @Override
        public void onNoClicked(AdAdapter adapter) {
            calls.add("no");
        }

        @Override
        public void onAdError(AdAdapter adapter, AdError error) {
            calls.add("error");
        }

        @Override
        public void onAdClicked(AdAdapter adapter) {
            calls.add("click");
        }

        @Override
        public void onAdShow(AdAdapter adapter) {
            calls.add("show");
        }

        @Override
        public void onAdClose(AdAdapter adapter) {
            calls.add("close");
        }
    };

    /**
     * Maps data items to their ids, keeping order, so results can be compared with expected id
     * lists.
     */
    private static List<String> ids(List<SelfAdData> list) {
        List<String> ids = new ArrayList<>();
        for (SelfAdData data : list) {
            ids.add(data.id);
        }
        return ids;
    }

    @Test
    public void campaignsRotatePerTypeAndFilterByTypePageAndTask() {
        // Two calls give different campaigns and a third gives the first again. So the
        // interstitial rotation cycles through two campaigns and wraps around.
        String first = DataAdapter.getNextSelfAdData("interstitial").id;
        String second = DataAdapter.getNextSelfAdData("interstitial").id;
        assertNotEquals(first, second);
        assertEquals(first, DataAdapter.getNextSelfAdData("interstitial").id);
        // Only campaign c1 serves banners, and only c1 is returned for the level page.
        assertEquals(Collections.singletonList("c1"), ids(DataAdapter.getSelfAdData("banner")));
        assertEquals(Collections.singletonList("c1"), ids(DataAdapter.getNextSelfNativeData("level", 3)));
        // With argument 0 both offers come back; with 2 only o2 does.
        assertEquals(Arrays.asList("o1", "o2"), ids(DataAdapter.getOffer(0)));
        assertEquals(Collections.singletonList("o2"), ids(DataAdapter.getOffer(2)));
        // Once o1's package is installed, o1 is no longer offered.
        install("com.example.brainkidding.solitaire");
        assertEquals(Collections.singletonList("o2"), ids(DataAdapter.getOffer(0)));

        // An empty config leaves nothing: no offers, campaigns, push data, condition styles or
        // online params. Running initData again must therefore drop the data it loaded before.
        AppStart.cache.putString("last_app_cfg", "{}");
        SelfAgent.initData(app);
        assertTrue(DataAdapter.getOffer(0).isEmpty());
        assertNull(DataAdapter.getNextSelfAdData("interstitial"));
        assertFalse(DataAdapter.hasAdDataByType("push"));
        assertNull(AdConfig.getInstance().getConditionStyleByName("interstitial_p"));
        assertNull(SelfAgent.getOnlineParam("level_bonus"));
    }

    @Test
    public void receiversRouteOnlyTheirOwnPagesBroadcasts() {
        InterstitialReceiver interstitial = new InterstitialReceiver(app, "u1", null, recorder);
        // Registering twice must not deliver a broadcast twice; the five expected calls depend on
        // that.
        interstitial.register();
        interstitial.register();
        new ExitReceiver(app, "u2", null, recorder).register();
        // Each action is the package name, an event suffix, a colon and a page id. The u3
        // broadcast matches no registered page and must be ignored.
        for (String action : new String[]{".interstitial.displayed:u1", ".interstitial.clicked:u2",
                ".interstitial.dismissed:u1", ".interstitial.exit.clicked:u2", ".interstitial.no.clicked:u2",
                ".interstitial.displayed:u3"}) {
            app.sendBroadcast(new Intent(app.getPackageName() + action));
        }
        // Broadcasts are delivered on the main looper, so it must be idled before the calls are
        // read.
        idle();
        // u1's InterstitialReceiver gives show and close, and u2's ExitReceiver gives click, exit
        // and no, in the order they were sent.
        assertEquals(Arrays.asList("show", "click", "close", "exit", "no"), calls);
        // After unregister, another u1 broadcast adds nothing, leaving five calls.
        interstitial.unregister();
        app.sendBroadcast(new Intent(app.getPackageName() + ".interstitial.displayed:u1"));
        idle();
        assertEquals(5, calls.size());
    }

    @Test
    public void installTaskIsRewardedWhenItsAppArrives() {
        // The reward listener records the coin count, so calls ends up holding an Integer.
        SelfAgent.setTaskActivedListener((context, coins) -> calls.add(coins));
        new PackageReceiver(app).register();
        // A started activity exists before clickTask, which then opens the store.
        Robolectric.buildActivity(Activity.class).setup();
        // Clicking task o1 opens the store page for its package, and the reward waits for that
        // package to arrive.
        SelfAgent.clickTask("o1", 0);
        assertStoreOpened("com.example.brainkidding.solitaire");
        // A package-added broadcast for another package pays nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        idle();
        assertTrue(calls.isEmpty());
        // The package is also installed in the package manager before its broadcast, matching what
        // a real install leaves behind.
        install("com.example.brainkidding.solitaire");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.brainkidding.solitaire")));
        idle();
        SelfAgent.setTaskActivedListener(null);
        // Exactly one reward of 100 coins.
        assertEquals(Collections.singletonList(100), calls);
    }

    @Test
    public void pushesAreDueOncePerIntervalAndTheOptionPushYieldsToTheCampaignPush() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // After the first call, the campaign push data comes from c1.
        PushAd.getInstance().showPush(app);
        assertEquals("c1", DataAdapter.getPushSelfAdData().id);
        // Three calls leave exactly two notifications, titled Match Puzzle and Back end, so
        // repeated calls post nothing extra.
        PushAd.getInstance().showPush(app);
        PushAd.getInstance().showPush(app);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            calls.add(notification.extras.getString(Notification.EXTRA_TITLE));
        }
        assertEquals(Arrays.asList("Match Puzzle", "Back end"), calls);

        // Right after posting, Push has nothing due.
        assertFalse(Push.getInstance().hasPush());
        // Back-dating the last push time by 86400 × 1000 ms, one day, makes a push due again.
        AppStart.cache.putLong(SelfConstant.APP_LAST_PUSH_TIME, System.currentTimeMillis() - 86400 * 1000L);
        assertTrue(Push.getInstance().hasPush());
        // Disabling push hides it even when it is due. Enabling it again restores the state the
        // other tests start from.
        SelfAgent.setPushEnable(false);
        assertFalse(Push.getInstance().hasPush());
        SelfAgent.setPushEnable(true);
    }
}
