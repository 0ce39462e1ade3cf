// Stand-in for the Chartboost SDK entry point (com.chartboost.sdk.Chartboost, 8.0.2): caches and shows answer later on
// the main looper through the delegate set here.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

public final class Chartboost {
    /** Only tests set this: every cache then fails. */
    public static boolean fail;
    private static ChartboostDelegate delegate;

    public static String getSDKVersion() {
        return "8.0.2";
    }

    /**
     * Does nothing here, while Chartboost starts its session with the app id and signature.
     */
    public static void startWithAppId(Context context, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(String location) {
        post(() -> {
            if (fail) delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            else delegate.didCacheInterstitial(location);
        });
    }

    /**
     * Displays even when nothing was cached and never reports a click, while Chartboost shows only
     * a cached ad.
     */
    public static void showInterstitial(String location) {
        post(() -> {
            delegate.didDisplayInterstitial(location);
            delegate.didDismissInterstitial(location);
        });
    }

    public static void cacheRewardedVideo(String location) {
        post(() -> {
            if (fail) delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
            else delegate.didCacheRewardedVideo(location);
        });
    }

    public static void showRewardedVideo(String location) {
        post(() -> {
            delegate.didDisplayRewardedVideo(location);
            delegate.didCompleteRewardedVideo(location, 1);
            delegate.didDismissRewardedVideo(location);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (delegate != null) r.run();
        });
    }
}
