/*
 * Static facade the game calls for ads. Every ad call and lifecycle call goes to NGAdsAgent for
 * mediated ads, while the lifecycle calls, the exit page and the self-ad config also go to
 * SelfAgent. Placement "who" strings and activities pass straight through, and no ad state is kept
 * here. The expected order is onCreate from the activity's onCreate, then onLoadAds, then
 * onResume, onPause and onDestroy as the activity lifecycle runs.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out;

import android.app.Activity;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfAgent;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.NGAdsAgent;
import com.fineboost.utils.DLog;

/**
 * SDK entry for the app: forwards to the mediation (NGAdsAgent) and the self ads (SelfAgent).
 * SDK入口
 */
public class SDKAgent {

    private static boolean gameAnalytics;

    /**
     * Turns the SDK's debug log on or off.
     */
    public static void setDebug(boolean debug) {
        DLog.setDebug(debug);
    }

    /**
     * Analytics mode: true for game analytics (UmengType.GAME), false for normal.
     */
    public static void setGameAnalytics(boolean enable) {
        gameAnalytics = enable;
    }

    public static void setHomeShowInterstitial(boolean enable) {
        NGAdsAgent.setHomeShowInterstitial(enable);
    }

    /**
     * 请在activity的onCreate中调用
     */
    public static void onCreate(Activity activity) {
        NGAdsAgent.onCreate(activity);
        SelfAgent.onCreate(activity);
    }

    /**
     * Shows the age policy until an age is stored, then loads the ad data; loads the self-ad config.
     */
    public static void onLoadAds(Activity activity) {
        // SelfAgent.initData is called in the same step, whether or not the age policy still waits
        // for an answer.
        NGAdsAgent.showAgePolicy(activity);
        SelfAgent.initData(activity);
    }

    public static void onResume(Activity activity) {
        NGAdsAgent.onResume(activity);
        SelfAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        // Only the mediation side is paused here; SelfAgent gets resume and destroy calls but no
        // pause.
        NGAdsAgent.onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        NGAdsAgent.onDestroy(activity);
        SelfAgent.onDestroy(activity);
    }

    public static void setAdListener(AdListener adListener) {
        NGAdsAgent.setAdListener(adListener);
    }

    public static boolean hasVideo(String who) {
        return NGAdsAgent.hasVideo(who);
    }

    public static void showVideo(String who) {
        NGAdsAgent.showVideo(who);
    }

    public static boolean hasInterstitial(String who) {
        return NGAdsAgent.hasInterstitial(who);
    }

    public static void showInterstitial(String who) {
        NGAdsAgent.showInterstitial(who);
    }

    public static boolean hasBanner(String who) {
        return NGAdsAgent.hasBanner(who);
    }

    /**
     * @param gravity Gravity.TOP or Gravity.BOTTOM; the banner manager takes Gravity values as they are
     */
    public static void showBanner(Activity activity, int gravity) {
        NGAdsAgent.showBanner(activity, gravity);
    }

    public static void hideBanner(Activity activity) {
        NGAdsAgent.hideBanner(activity);
    }

    public static void showNative(Activity activity, int x, int y, int width, int height, String who) {
        // The position and size values are passed to NGAdsAgent.showNative as they are.
        NGAdsAgent.showNative(activity, x, y, width, height, who);
    }

    public static boolean hasNative(String who) {
        return NGAdsAgent.hasNative(who);
    }

    public static void hideNative(Activity activity) {
        NGAdsAgent.hideNative();
    }

    public static void showExit(Activity activity, ExitListener listener) {
        SelfAgent.showExit(activity, listener);
    }

    /**
     * Ends the game after the user confirmed the exit.
     */
    public static void exit(Activity activity) {
        DLog.d("SDKAgent exit");
        // Only the given activity is finished; nothing else is shut down here.
        activity.finish();
    }

    public static void setLevel(int level) {
        NGAdsAgent.setLevel(level);
    }
}
