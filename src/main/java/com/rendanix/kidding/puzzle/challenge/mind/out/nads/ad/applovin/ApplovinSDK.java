/*
 * Starts the AppLovin SDK at most once per process. The static flag is set only after
 * initializeSdk returns without throwing, so every later initAd call returns at once.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.applovin;

import com.applovin.sdk.AppLovinSdk;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

/**
 * One-time AppLovin start-up shared by the banner, interstitial and video adapters. The SDK takes
 * its key from the app manifest.
 */
public class ApplovinSDK {

    public static boolean ApplovinSDKInitialized = false;

    public static void initAd() {
        if (ApplovinSDKInitialized)
            return;
        try {
            AppLovinSdk.initializeSdk(AppStart.mApp);
            ApplovinSDKInitialized = true;
        } catch (Exception e) {
            // The flag stays false, so the next load tries again.
            DLog.e("ApplovinSDK initAd error", e);
        }
    }
}
