// Stand-in for the ironSource SDK entry point (com.ironsource.mediationsdk.IronSource, 6.17.0, demand-only):
// loads and shows answer later on the main looper through the two listeners set here.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

public final class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    /** Only tests set this: every load then fails. */
    public static boolean fail;
    private static ISDemandOnlyRewardedVideoListener videoListener;
    private static ISDemandOnlyInterstitialListener interstitialListener;

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        videoListener = listener;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Does nothing in this stub, whereas ironSource initialises the listed ad units for the app
     * key.
     */
    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void loadISDemandOnlyInterstitial(String instanceId) {
        post(() -> {
            if (interstitialListener == null) return;
            if (fail) interstitialListener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(509, "No ads to show"));
            else interstitialListener.onInterstitialAdReady(instanceId);
        });
    }

    /**
     * Opens and closes even for an instance never loaded; ironSource reports
     * onInterstitialAdShowFailed instead.
     */
    public static void showISDemandOnlyInterstitial(String instanceId) {
        post(() -> {
            if (interstitialListener == null) return;
            interstitialListener.onInterstitialAdOpened(instanceId);
            interstitialListener.onInterstitialAdClosed(instanceId);
        });
    }

    public static void loadISDemandOnlyRewardedVideo(String instanceId) {
        post(() -> {
            if (videoListener == null) return;
            if (fail) videoListener.onRewardedVideoAdLoadFailed(instanceId, new IronSourceError(509, "No ads to show"));
            else videoListener.onRewardedVideoAdLoadSuccess(instanceId);
        });
    }

    /**
     * Likewise plays an unloaded instance instead of reporting onRewardedVideoAdShowFailed.
     */
    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        post(() -> {
            if (videoListener == null) return;
            videoListener.onRewardedVideoAdOpened(instanceId);
            videoListener.onRewardedVideoAdRewarded(instanceId);
            videoListener.onRewardedVideoAdClosed(instanceId);
        });
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
