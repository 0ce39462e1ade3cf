/*
 * Test harness that boots UnityActivity under Robolectric and plays both the game and the user.
 * call runs one command, then idles the main looper, opens any AdActivity the app started over the
 * game, closes finished pages and prints new Adjust events. The static state (game, page, events,
 * adjustEventsSeen) belongs to the current launch, so launch must run first and resets it. The
 * start test is the command-line entry; the other tests call launch and call directly.
 */
package com.ralvalor.unity.game.androidsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.rendanix.kidding.puzzle.challenge.mind.out.AdListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.rendanix.kidding.puzzle.challenge.mind.out.SDKAgent;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdActivity;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the manifest declares it and plays the Unity game's part (not part of the test suite):
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dcalls="hasVideo main;showRewardVideo main"
 * Each call is an AndroidWithUnity method with its arguments, separated by spaces ("null" for null).
 * User actions go in the same list: "home" (Home press, then back to the game), "back" (Back on the
 * page on top) and "tap ID" (taps the view with that id on the page on top, e.g. brainkidding_yesBtn).
 * Ad pages the app starts are opened over the game; the age gate is answered with a date of birth.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static ActivityController<UnityActivity> game;
    /**
     * The ad page on top of the game, or null; at most one is tracked at a time.
     */
    static ActivityController<AdActivity> page;
    /** Ad events seen by the app's listener, with isPlayingVideo right after each. */
    static final List<String> events = new ArrayList<>();
    /**
     * Set only by start, so the other tests run silent.
     */
    static boolean print;
    /**
     * Index of the first Adjust event not yet printed.
     */
    static int adjustEventsSeen;

    @Test
    public void start() throws Exception {
        print = true;
        launch();
        AndroidWithUnity unity = AndroidWithUnity.getInstance();
        say("started; hasVideo main=" + unity.hasVideo("main") + " hasInterstitial main=" + unity.hasInterstitial("main")
                + " hasBanner=" + unity.hasBanner() + " hasNativeAd=" + unity.hasNativeAd());
        // An empty property yields no calls; blank items between semicolons are skipped.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isBlank()) continue;
            say("> " + call.trim());
            Object result = call(call.trim().split("\\s+"));
            if (result != null) say("= " + result);
        }
    }

    /** Starts GameApplication and UnityActivity and answers the age gate; shared by the tests. */
    static UnityActivity launch() {
        events.clear();
        // Events tracked before this launch are not printed again.
        adjustEventsSeen = Adjust.trackedEvents.size();
        page = null;
        game = Robolectric.buildActivity(UnityActivity.class).setup();
        // Hooked after setup and before the first idle, so ad events from the start are recorded.
        hookAdEvents();
        idle();
        // answerAgeGate returns at once when no gate dialog is showing.
        answerAgeGate();
        idle();
        return game.get();
    }

    /** Runs the main looper for two seconds of clock time; opens an ad page the app started, closes a finished one. */
    static void idle() {
        // idleFor advances the looper clock, so posts delayed by up to two seconds also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        if (page != null && page.get().isFinishing()) {
            // The page is paused, the game resumed, then the page stopped and destroyed, the order
            // Android uses when a finished activity uncovers another.
            page.pause();
            game.resume();
            page.stop().destroy();
            page = null;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // The isDestroyed check keeps a later idle from destroying the game twice.
        if (game.get().isFinishing() && !game.get().isDestroyed()) {
            say("game finished");
            game.pause().stop().destroy();
        }
    }

    /** Opens the next ad page the app started, over the game; other started intents are printed. */
    static Intent started() {
        // Takes one started intent per call; call loops until none remain, since opening a page
        // can start more.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent != null && intent.getComponent() != null
                && AdActivity.class.getName().equals(intent.getComponent().getClassName())) {
            game.pause();
            page = Robolectric.buildActivity(AdActivity.class, intent).setup();
            say("opened ad page " + intent.getStringExtra("page"));
        } else if (intent != null) {
            say("started " + intent);
        }
        return intent;
    }

    static Object call(String[] words) throws Exception {
        Object result = act(words);
        idle();
        while (started() != null) idle();
        // Prints every Adjust event tracked since the last call and moves the mark past it.
        for (; adjustEventsSeen < Adjust.trackedEvents.size(); adjustEventsSeen++) say("Adjust " + Adjust.trackedEvents.get(adjustEventsSeen));
        return result;
    }

    static Object act(String[] words) throws Exception {
        Activity top = page != null ? page.get() : game.get();
        if (words[0].equals("home")) {
            // Home is signalled by the close-system-dialogs broadcast with reason homekey; the
            // game is then stopped and restarted as on return.
            top.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            idle();
            game.pause().stop();
            idle();
            game.restart().resume();
            return null;
        }
        if (words[0].equals("back")) {
            top.onBackPressed();
            return null;
        }
        if (words[0].equals("tap")) {
            // The id is resolved by resource name in the top activity's package.
            top.findViewById(top.getResources().getIdentifier(words[1], "id", top.getPackageName())).performClick();
            return null;
        }
        // The first public method with the right name and argument count is invoked; overloads
        // that differ only in parameter types are not told apart.
        for (Method m : AndroidWithUnity.class.getMethods()) {
            if (m.getName().equals(words[0]) && m.getParameterCount() == words.length - 1) {
                Object[] args = new Object[words.length - 1];
                for (int i = 0; i < args.length; i++) {
                    String w = words[i + 1];
                    // int parameters are parsed, the word null becomes null, and any other word is
                    // passed as a String, so other parameter types fail at invoke.
                    args[i] = m.getParameterTypes()[i] == int.class ? Integer.parseInt(w) : "null".equals(w) ? null : w;
                }
                return m.invoke(AndroidWithUnity.getInstance(), args);
            }
        }
        throw new IllegalArgumentException("no AndroidWithUnity method " + words[0] + " with " + (words.length - 1) + " arguments");
    }

    /** The age gate as a user answers it: open the birth date field, pick a year and month, confirm both. */
    static void answerAgeGate() {
        Dialog gate = ShadowDialog.getLatestDialog();
        if (gate == null || !gate.isShowing()) return;
        TextView birth = gate.findViewById(R.id.age_policy_date);
        birth.performClick();
        idle();
        // Year and month are set through the pickers' values, then confirmed on the date dialog
        // and afterwards on the gate.
        Dialog date = ShadowDialog.getLatestDialog();
        ((NumberPicker) date.findViewById(R.id.age_policy_year)).setValue(70);
        ((NumberPicker) date.findViewById(R.id.age_policy_month)).setValue(3);
        date.findViewById(R.id.age_policy_date_ok).performClick();
        idle();
        gate.findViewById(R.id.age_policy_confirm).performClick();
        say("age gate answered: born " + birth.getText());
    }

    /** Puts a listener in front of the app's own: it records (and for the start command prints) each ad event. */
    static void hookAdEvents() {
        // The app's own listener is captured before it is replaced, so every event still reaches
        // it first.
        final AdListener app = AndroidWithUnity.getInstance().m_adListener;
        SDKAgent.setAdListener(new AdListener() {
            void seen(String event, AdBase ad) {
                // Built after the app's listener has run, so playing shows the state the app left.
                String text = event + " " + ad.type + " " + ad.name + " page=" + ad.page
                        + " playing=" + AndroidWithUnity.getInstance().isPlayingVideo();
                events.add(text);
                say("ad " + text);
            }

            @Override
            public void onAdLoadSucceeded(AdBase ad) {
                app.onAdLoadSucceeded(ad);
                seen("loaded", ad);
            }

            @Override
            public void onAdNoFound(AdBase ad) {
                app.onAdNoFound(ad);
                seen("no fill", ad);
            }

            @Override
            public void onAdError(AdBase ad, String msg, Exception e) {
                app.onAdError(ad, msg, e);
                seen("error " + msg, ad);
            }

            @Override
            public void onAdShow(AdBase ad) {
                app.onAdShow(ad);
                seen("show", ad);
            }

            @Override
            public void onRewarded(AdBase ad) {
                app.onRewarded(ad);
                seen("rewarded", ad);
            }

            @Override
            public void onAdClosed(AdBase ad) {
                app.onAdClosed(ad);
                seen("closed", ad);
            }
        });
    }

    static void say(String text) {
        if (print) System.out.println(text);
    }
}
