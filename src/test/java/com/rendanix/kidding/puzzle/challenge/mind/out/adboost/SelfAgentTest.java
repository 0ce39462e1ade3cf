/*
 * Walks the self-ad features through SelfAgent and the ad singletons the way a user would. It
 * covers the exit page, the floating icon, the offer wall and task pages, the more-games page, the
 * push notification, native data rotation and the online params. Each page is opened by taking the
 * started AdActivity intent and building it, then driven by view clicks or bridge prompts. Results
 * are read from recorded callbacks, started store intents and DLog lines captured by ShadowLog.
 * ExitAd, OfferAd and MoreAd are singletons, so tests reset their flags, load them or clear their
 * listeners around use.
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
import android.widget.ImageView;

import com.fineboost.core.plugin.TaskActiveListener;
import com.fineboost.utils.DLog;
import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.AdListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.ExitListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.NativeAdData;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.AdBoostModule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SelfAgentTest extends SelfAdsTestBase {

    /**
     * Holds callback words or coin counts; it is new for each test.
     */
    private final List<Object> calls = new ArrayList<>();

    @Test
    public void exitPageCountsTheImageClickAndAnswersNoAndYes() {
        ExitListener listener = new ExitListener() {
            @Override
            public void onExit() {
                calls.add("exit");
            }

            @Override
            public void onNo() {
                calls.add("no");
            }

            @Override
            public void onAdClicked() {
                calls.add("click");
            }
        };
        // The game activity is the host that showExit opens the page from.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // the singleton may come from an earlier test, whose receivers are gone
        ExitAd.getInstance().hasShowExit = false;
        ExitAd.getInstance().loadAd();
        // Starts AdActivity with the INTERSTITAL view type, which openAdActivity checks.
        SelfAgent.showExit(game, listener);
        ActivityController<AdActivity> page = openAdActivity(AdActivity.INTERSTITAL);
        assertTrue(AdBoostModule.getInstance().hasShowExit());
        // A second showExit while the page is up starts nothing.
        SelfAgent.showExit(game, listener);
        assertNull(nextStarted());

        // Clicking the ad image opens a store page and reports click.
        page.get().findViewById(R.id.brainkidding_adImageView).performClick();
        assertTrue(nextStarted().getDataString().startsWith("market://details?id=com.example.brainkidding."));
        // No finishes the page once the looper runs and reports no. Destroying the page then
        // clears hasShowExit, so the page can be shown again.
        page.get().findViewById(R.id.brainkidding_noBtn).performClick();
        idle();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertFalse(ExitAd.getInstance().hasShowExit);

        SelfAgent.showExit(game, listener);
        // Yes on the second page reports exit, completing the sequence click, no, exit.
        openAdActivity(AdActivity.INTERSTITAL).get().findViewById(R.id.brainkidding_yesBtn).performClick();
        idle();
        assertEquals(Arrays.asList("click", "no", "exit"), calls);
    }

    @Test
    public void iconShowsAtItsPositionAndSizeAndOpensTheStore() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity game = controller.get();
        // onCreate prepares the icon data, so hasIcon is true.
        SelfAgent.onCreate(game);
        assertTrue(SelfAgent.hasIcon());
        SelfAgent.hideIcon(game);
        // Position 50, 60 and size 100 × 120, with a callback that records icon on click.
        SelfAgent.showIcon(game, 50, 60, 100, 120, () -> calls.add("icon"));
        controller.windowFocusChanged(true);
        // Debug logging is on only while the clock moves forward 60 seconds, then restored, so the
        // icon's show lines can be counted.
        boolean debug = DLog.isDebug();
        DLog.setDebug(true);
        ShadowLog.clear();
        idleFor(60);
        DLog.setDebug(debug);
        int loads = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DLog")) {
            loads += item.msg.startsWith("adboost icon page=null show ") ? 1 : 0;
        }
        // A single show line across 60 seconds means the icon is not reloaded as time passes.
        assertEquals(1, loads);
        // shown again without hideIcon, it moves
        SelfAgent.showIcon(game, 10, 20, 100, 120, () -> calls.add("icon"));
        idle();
        // Found by walking the decor view tree.
        IconAdView icon = find(game.getWindow().getDecorView(), IconAdView.class);
        // x is used as translationX unchanged and y as negative translationY, so 10, 20 gives 10
        // and -20. Width and height go straight into the layout params.
        assertEquals(10f, icon.getTranslationX(), 0f);
        assertEquals(-20f, icon.getTranslationY(), 0f);
        assertEquals(100, icon.getLayoutParams().width);
        assertEquals(120, icon.getLayoutParams().height);

        // Clicking the inner image calls the callback once and opens a store page.
        find(icon, ImageView.class).performClick();
        assertEquals(Collections.singletonList("icon"), calls);
        assertTrue(nextStarted().getDataString().startsWith("market://details?id=com.example.brainkidding."));
        // iconClick opens a store page too, without needing a view click.
        SelfAgent.iconClick();
        assertTrue(nextStarted().getDataString().startsWith("market://details?id=com.example.brainkidding."));
        SelfAgent.hideIcon(game);
        // hideIcon detaches the view from its parent.
        assertNull(icon.getParent());
    }

    @Test
    public void offerWallLeadsToTheStoreAndPaysOnceTheAppIsInstalled() throws Exception {
        assertTrue(SelfAgent.hasOffer());
        assertTrue(SelfAgent.hasOffer(1));
        // With the shipped offers, hasOffer is true for 1 and false for 3.
        assertFalse(SelfAgent.hasOffer(3));
        // Loaded before showOffer, which opens the OFFER page.
        OfferAd.getInstance().loadAd();
        SelfAgent.showOffer(0);
        AdActivity wall = openAdActivity(AdActivity.OFFER).get();
        assertEquals("offerwall.htm", loadedPage(wall));
        // The answer is a JSON object whose list holds both offers, o1 first.
        JSONArray list = new JSONObject(prompt(wall, "getOfferDatas", "{}")).getJSONArray("list");
        assertEquals(2, list.length());
        assertEquals("o1", list.getJSONObject(0).getString("id"));

        // The same activity switches to taskdetail.htm for offer 0.
        prompt(wall, "gotoTaskDetial", "{\"index\":0}");
        assertEquals("taskdetail.htm", loadedPage(wall));
        JSONObject detail = new JSONObject(prompt(wall, "getTaskDetailData", "{}"));
        assertEquals("Install Solitaire", detail.getString("title"));
        assertEquals("Earn 100", detail.getString("offerTipEarn"));
        // Back on the detail page returns to the wall instead of finishing the activity.
        wall.onBackPressed();
        assertEquals("offerwall.htm", loadedPage(wall));
        assertFalse(wall.isFinishing());

        // Opening the store for offer 0 makes its install task pending.
        prompt(wall, "gotoMarketByOffer", "{\"index\":0}");
        assertStoreOpened("com.example.brainkidding.solitaire");
        TaskActiveListener listener = (context, coins) -> calls.add(coins);
        // No reward before the install. After it, one reward of 100 coins is paid, and a second
        // check pays nothing more.
        SelfAgent.exeActiveTaskReward(listener);
        assertTrue(calls.isEmpty());
        install("com.example.brainkidding.solitaire");
        SelfAgent.exeActiveTaskReward(listener);
        SelfAgent.exeActiveTaskReward(listener);
        assertEquals(Collections.singletonList(100), calls);
        // The paid task no longer counts towards hasOffer(1).
        assertFalse(SelfAgent.hasOffer(1));
        // finish sent from the page closes the activity.
        prompt(wall, "finish", "{}");
        assertTrue(wall.isFinishing());
    }

    @Test
    public void singleTaskPageAndFollowTaskRewardOnReturn() throws Exception {
        assertTrue(SelfAgent.hasFollowTask());
        assertTrue(SelfAgent.hasTask("main"));
        OfferAd.getInstance().loadAd();
        // showTask(2) opens a detail page on its own, here the Visit Sudoku task.
        OfferAd.getInstance().showTask(2);
        AdActivity page = openAdActivity(AdActivity.OFFER_DETAIL).get();
        assertEquals("taskdetail.htm", loadedPage(page));
        assertEquals("Visit Sudoku", new JSONObject(prompt(page, "getTaskDetailData", "{}")).getString("title"));
        // Back on a page opened this way finishes it, unlike on the wall.
        page.onBackPressed();
        assertTrue(page.isFinishing());

        SelfAgent.setTaskActivedListener((context, coins) -> calls.add(coins));
        // Opens the store for the sudoku package; this task then pays on the next onResume without
        // any install check.
        SelfAgent.clickTask("o2", 1);
        assertStoreOpened("com.example.brainkidding.sudoku");
        // Returning to any activity pays 50 coins, and the task is then no longer offered.
        SelfAgent.onResume(Robolectric.buildActivity(Activity.class).setup().get());
        SelfAgent.setTaskActivedListener(null);
        assertEquals(Collections.singletonList(50), calls);
        assertFalse(SelfAgent.hasFollowTask());
    }

    @Test
    public void moreGamesPageOpensTheStoreAndCloses() throws Exception {
        // The listener lives on the singleton, so it is cleared at the end.
        MoreAd.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                calls.add("click");
            }

            @Override
            public void onAdClosed() {
                calls.add("close");
            }
        });
        MoreAd.getInstance().loadAd();
        assertTrue(SelfAgent.hasMore());
        SelfAgent.showMore();
        ActivityController<AdActivity> page = openAdActivity(AdActivity.MORE);
        assertEquals("more.htm", loadedPage(page.get()));
        // Entry 1 of the list is Word Hunt, and gotoMarketByMore with index 1 opens that package.
        JSONArray list = new JSONObject(prompt(page.get(), "getMoreDatas", "{}")).getJSONArray("list");
        assertEquals("Word Hunt", list.getJSONObject(1).getString("title"));
        prompt(page.get(), "gotoMarketByMore", "{\"index\":1}");
        assertStoreOpened("com.example.brainkidding.words");
        // finishMore finishes the page. close is checked only after the page is destroyed and the
        // looper has run.
        prompt(page.get(), "finishMore", "{}");
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        idle();
        MoreAd.getInstance().setAdListener(null);
        assertEquals(Arrays.asList("click", "close"), calls);
    }

    @Test
    public void pushIsPostedOnceAndItsTapReopensTheAppCountedOnce() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        SelfAgent.showPush(app);
        // Two calls post a single notification.
        SelfAgent.showPush(app);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Back end", posted.get(0).extras.getString(Notification.EXTRA_TITLE));

        // The pending intent's saved intent targets the launch activity and carries
        // push_intent_click set to true.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), tap.getComponent());
        assertTrue(tap.getBooleanExtra("push_intent_click", false));
        // Opening an activity with that intent stands for the user's tap.
        Activity reopened = Robolectric.buildActivity(Activity.class, tap).setup().get();
        boolean debug = DLog.isDebug();
        DLog.setDebug(true);
        ShadowLog.clear();
        // Two resumes of the same activity log the push click once, so a repeated resume is not
        // counted again.
        SelfAgent.onResume(reopened);
        SelfAgent.onResume(reopened);
        DLog.setDebug(debug);
        int clicks = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DLog")) {
            clicks += item.msg.equals("adboost_event push page=null click") ? 1 : 0;
        }
        assertEquals(1, clicks);
    }

    @Test
    public void nativeDataRotatesFollowsThePageAndIsHeldBackByTheControls() throws Exception {
        NativeAdData first = SelfAgent.getNativeAdData("main");
        // The next call, made without a page, returns a different campaign.
        assertNotEquals(first.getSelfAdData().id, SelfAgent.getNativeAdData().getSelfAdData().id);
        // Asking for up to 5 gives 2 on main but only c1 on level.
        assertEquals(2, SelfAgent.getSelfNativeAdData("main", 5).size());
        List<NativeAdData> level = SelfAgent.getSelfNativeAdData("level", 5);
        assertEquals(1, level.size());
        assertEquals("c1", level.get(0).getSelfAdData().id);

        // Listing native and selfnative in ad_ctrl makes both getters return null.
        setCfg("ad_ctrl", new JSONArray("[\"native\", \"selfnative\"]"));
        assertNull(SelfAgent.getNativeAdData());
        assertNull(SelfAgent.getSelfNativeAdData("main", 5));
    }

    @Test
    public void onlineParamsAndChecksComeFromTheConfig() throws Exception {
        // level_bonus comes back as the string 10, and an absent key gives null.
        assertEquals("10", SelfAgent.getOnlineParam("level_bonus"));
        assertNull(SelfAgent.getOnlineParam("absent"));
        assertFalse(SelfAgent.getCheckCtrl());
        // The getters follow the cached config with no reload: setting check_ctrl and
        // condition_result turns both from false to true.
        setCfg("check_ctrl", true);
        setCfg("condition_result", true);
        assertTrue(SelfAgent.getCheckCtrl());
        assertTrue(SelfAgent.getCheckResult());
    }
}
