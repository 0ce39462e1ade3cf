/*
 * Drives NGAdsAgent's static calls against a config written by the base class and checks what
 * follows through the recorded event strings, the views attached to the activity and AdManager's
 * fields. Most tests call start, which caches an "ads" section, runs initData and idles the main
 * looper, so the initial loads have already been reported before anything is shown. Timed
 * behaviour is checked by advancing the Robolectric looper clock with idleFor instead of waiting.
 * The exception is getTime, whose answer comes from a real local HTTP server and so is polled.
 * Static flags that a test changes are put back at its end.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Constant;
import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.ExitAd;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdType;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.NativeAdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.listener.TimeCallBack;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.view.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** What NGAdsAgent offers, each from its public call, with the stand-in networks. */
public class NGAdsAgentTest extends NadsTestBase {

    @Test
    public void initDataCachesEveryConfiguredType() {
        // There is one entry per type, each with priority 1 and score 0. Every type must then be
        // cached for page "main", and the native load is logged with page null because no show has
        // named a page yet.
        start("", e("admob", "banner", 1, 0), e("admob", "interstitial", 1, 0), e("admob", "video", 1, 0), e("admob", "native", 1, 0));
        assertTrue(AdManager.getInstance().dataConfigInitialized);
        assertTrue(NGAdsAgent.hasBanner("main"));
        assertTrue(NGAdsAgent.hasInterstitial("main"));
        assertTrue(NGAdsAgent.hasVideo("main"));
        assertTrue(NGAdsAgent.hasNative("main"));
        assertTrue(events.contains("loaded native admob null"));
    }

    @Test
    public void interstitialShowsOnItsPageAndHoldsBackUntilClosed() {
        start("", e("admob", "interstitial", 1, 0));
        List<Boolean> seen = new ArrayList<>();
        // The hook runs inside the show callback, so back is read while the interstitial is up and
        // must be false. The close event must then already be logged when hideInterstitial
        // returns, before any idle, which gives the expected true.
        atShow = () -> {
            seen.add(NGAdsAgent.canBackPressed());
            NGAdsAgent.hideInterstitial();
            seen.add(events.contains("close interstitial admob pause"));
        };
        NGAdsAgent.showInterstitial("pause");
        idle();
        assertEquals(List.of(false, true), seen);
        // After the close, back presses are allowed again.
        assertTrue(NGAdsAgent.canBackPressed());
    }

    @Test
    public void videoRewardsThenReloadsAfterTheSetDelay() {
        start("", e("admob", "video", 1, 0));
        // Once the configured video has loaded, hasVideoOrTask returns 1 for the page.
        assertEquals(1, NGAdsAgent.hasVideoOrTask("main"));
        // The delay is in seconds, as the clock steps below show. At 20 s no reload has happened
        // yet, and by 31 s the reload has run.
        NGAdsAgent.setDelayLoadVideoTime(30);
        NGAdsAgent.showVideo("main");
        idle();
        assertTrue(events.containsAll(List.of("show video admob main", "reward video admob main", "close video admob main")));
        // Only the load from initData, with page null, exists at 20 s.
        idleFor(20);
        assertEquals(1, count("loaded video admob null"));
        idleFor(11);
        // The reload keeps page "main" from the show before it.
        assertEquals(1, count("loaded video admob main"));
    }

    @Test
    public void bannerGoesWhereTheCallerSaysAndHides() {
        start("", e("admob", "banner", 1, 0));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Each pair is {argument to showBanner, expected vertical gravity}. Gravity.TOP and
        // Gravity.BOTTOM pass through, 0 gives top and 1 gives bottom.
        int[][] positions = {{Gravity.TOP, Gravity.TOP}, {Gravity.BOTTOM, Gravity.BOTTOM}, {0, Gravity.TOP}, {1, Gravity.BOTTOM}};
        for (int[] position : positions) {
            NGAdsAgent.showBanner(activity, position[0]);
            idle();
            // Repeated showBanner calls replace the banner instead of stacking: each round leaves
            // exactly one AdView in the content view, with one child inside it.
            assertEquals(1, content.getChildCount());
            AdView banner = (AdView) content.getChildAt(0);
            assertEquals(position[1], ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
            assertEquals(1, banner.getChildCount());
        }
        // Banners are logged with page null, because showBanner takes no page.
        assertTrue(events.contains("show banner admob null"));
        NGAdsAgent.hideBanner(activity);
        idle();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void fbBannerLoadsAgainOnRequest() {
        start("", e("facebook", "banner", 1, 0));
        // initData loads the banner once. loadFbBanner must start a second load, which is counted
        // through the same event string.
        assertEquals(1, count("loaded banner facebook null"));
        NGAdsAgent.loadFbBanner();
        idle();
        assertEquals(2, count("loaded banner facebook null"));
    }

    @Test
    public void nativeShowsWithTheGivenSizeOrInAContainerAndHides() {
        start("", e("admob", "native", 1, 0));
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // The other activity has not been registered with onCreateViewAd yet, so showNative there
        // gives no show event.
        NGAdsAgent.showNative(other, 10, 20, 300, 200, "main");
        idle();
        assertFalse(events.contains("show native admob main"));
        NGAdsAgent.onCreateViewAd(other);
        NGAdsAgent.showNative(other, 10, 20, 300, 200, "main");
        idle();
        // onShowMap, keyed by type hash, holds the adapter now on screen, which gives the test
        // access to its layout.
        NativeAdAdapter ad = (NativeAdAdapter) AdManager.getInstance().onShowMap.get(AdType.TYPE_NATIVE_HASH);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The scale is the requested height of 200 divided by 250 times the display density,
        // truncated to int. At density 1 that is 200 / 250 = 0.8, and at density 2 it is 200 / 500
        // = 0.4.
        assertEquals(200f / (int) (250 * metrics.density), ad.adLayout.getScaleX(), 0.001f);

        NGAdsAgent.hideNative();
        idle();
        assertTrue(events.contains("close native admob main"));
        // Hiding detaches the layout but keeps the loaded ad, so hasNative stays true and the same
        // layout can be shown again.
        assertNull(ad.adLayout.getParent());
        assertTrue(NGAdsAgent.hasNative("main"));
        FrameLayout box = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(box, new ViewGroup.LayoutParams(300, 200));
        // In the container form the ad is wrapped in a new child of box. That child takes the
        // box's width of 300, and the same adLayout instance sits inside it.
        NGAdsAgent.showNative(box, 1, "main");
        idle();
        assertEquals(ad.adLayout, ((ViewGroup) box.getChildAt(0)).getChildAt(0));
        assertEquals(300, box.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void switchInInterstitialFollowsAHomePressUnlessSwitchedOff() {
        start("", e("admob", "interstitial", 1, 0));
        // In round 0 the home press is followed by a "switchin" interstitial. Round 1 turns
        // homeShowInterstitial off and round 2 marks the exit ad as shown, and neither adds a
        // show, so the count stays at 1 in every round.
        for (int round = 0; round < 3; round++) {
            com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.Constant.homeShowInterstitial = round != 1;
            ExitAd.getInstance().hasShowExit = round == 2;
            NGAdsAgent.onResume(activity);
            // ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" is how the home press arrives. The
            // following pause and resume is the return to the app that the switch-in show waits
            // for.
            activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            idle();
            NGAdsAgent.onPause(activity);
            NGAdsAgent.onResume(activity);
            idle();
            NGAdsAgent.onPause(activity);
            assertEquals(1, count("show interstitial admob switchin"));
        }
        // These statics outlive the test, so they are put back to the values the other tests
        // expect.
        com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.Constant.homeShowInterstitial = true;
        ExitAd.getInstance().hasShowExit = false;
    }

    @Test
    public void ageGateStoresThePickedAgeAndStartsTheAds() {
        // Only the config is cached and initData is not called, because confirming the age gate is
        // what must start the ads.
        config("", e("admob", "interstitial", 1, 0));
        assertTrue(NGAdsAgent.isNewUserHowPolicy());
        NGAdsAgent.showAgePolicy(activity);
        idle();
        Dialog gate = ShadowDialog.getLatestDialog();
        TextView date = gate.findViewById(R.id.age_policy_date);
        View confirm = gate.findViewById(R.id.age_policy_confirm);
        // Confirm stays disabled until a date has been picked.
        assertFalse(confirm.isEnabled());
        date.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Pressing OK before any value is picked shows the toast and leaves the picker open.
        picker.findViewById(R.id.age_policy_date_ok).performClick();
        assertEquals(" Year or month cannot be empty ！", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());

        // The expected year is computed from today, so the test holds in any year. The picker
        // values below must produce January of that year, shown as "01/" followed by the year.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 10;
        ((NumberPicker) picker.findViewById(R.id.age_policy_year)).setValue(86);
        ((NumberPicker) picker.findViewById(R.id.age_policy_month)).setValue(7);
        picker.findViewById(R.id.age_policy_date_ok).performClick();
        assertEquals("01/" + year + " ", date.getText().toString());
        confirm.performClick();
        idle();
        assertFalse(gate.isShowing());
        Calendar now = Calendar.getInstance();
        // The test takes the birth date as January 13, ten years back. On or after January 13 the
        // stored age is 10, and on January 5 it is still 9.
        boolean birthdayPassed = now.get(Calendar.MONTH) > 0 || now.get(Calendar.DAY_OF_MONTH) >= 13;
        assertEquals(birthdayPassed ? 10 : 9, Constant.agreeChildren);
        // Confirming starts the ads, so the configured interstitial loads.
        assertTrue(events.contains("loaded interstitial admob null"));

        // Once an age is stored the gate counts as answered, and showAgePolicy opens no further
        // dialog.
        assertFalse(NGAdsAgent.isNewUserHowPolicy());
        int dialogs = ShadowDialog.getShownDialogs().size();
        NGAdsAgent.showAgePolicy(activity);
        idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void getTimeAnswersTheDigitsOrAFailCode() throws Exception {
        // Binding to port 0 takes any free port. Only "/time" returns a body. Any other path gets
        // status 200 with length -1, which means no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // getTime must keep only the digits, so "t: 1,700" is answered as "1700".
            byte[] body = exchange.getRequestURI().getPath().equals("/time") ? "t: 1,700".getBytes() : new byte[0];
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        List<String> answers = new ArrayList<>();
        TimeCallBack callBack = new TimeCallBack() {
            @Override public void onSuccess(String time) { answers.add(time); }
            @Override public void onFail(int code, String msg) { answers.add(String.valueOf(code)); }
        };
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The paths run in order: a body gives onSuccess("1700"), an empty body gives onFail(401),
        // and a stopped server gives onFail(402).
        for (String path : new String[]{"/time", "/empty", "/offline"}) {
            if (path.equals("/offline")) {
                server.stop(0);
            }
            // time_url is added as an extra key ahead of "data", and the trailing comma keeps the
            // JSON valid.
            start("\"time_url\":\"" + base + path + "\",");
            NGAdsAgent.getTime(callBack);
            int before = answers.size();
            // The answer is not there when getTime returns. The loop therefore sleeps and idles
            // until one more answer arrives, for at most 200 × 10 ms.
            for (int i = 0; i < 200 && answers.size() == before; i++) {
                Thread.sleep(10);
                idle();
            }
        }
        assertEquals(List.of("1700", "401", "402"), answers);
    }

    @Test
    public void resetAdReadsTheNewConfig() {
        start("", e("admob", "interstitial", 1, 0));
        // The cached config is replaced without calling initData again. resetAd must read it
        // again, so the next show comes from applovin.
        config("", e("applovin", "interstitial", 1, 0));
        NGAdsAgent.resetAd();
        idle();
        NGAdsAgent.showInterstitial("main");
        idle();
        assertTrue(events.contains("show interstitial applovin main"));
    }

    @Test
    public void versionCheckToastsAWrongVersionAndMetaDataIsRead() throws Exception {
        Bundle metaData = new Bundle();
        metaData.putInt("com.google.android.gms.version", 12451000);
        metaData.putString("channel", "test");
        // The meta-data is set on the package info that Robolectric's package manager hands out,
        // so getAppMetaData and initData both read it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("test", NGAdsAgent.getAppMetaData(activity, "channel"));
        // versionChecked is a private static flag. Clearing it each round makes initData run the
        // version check again.
        Field checked = NGAdsAgent.class.getDeclaredField("versionChecked");
        checked.setAccessible(true);
        for (int version : new int[]{12451000, 1}) {
            metaData.putInt("com.google.android.gms.version", version);
            checked.set(null, false);
            ShadowToast.reset();
            NGAdsAgent.initData(RuntimeEnvironment.getApplication());
            idle();
            // A matching version leaves no toast, and null after the reset means none was shown.
            // Version 1 shows the error toast naming the expected value.
            assertEquals(version == 1 ? "admob Ad SDK Version Error! You should use!12451000" : null, ShadowToast.getTextOfLatestToast());
        }
    }
}
