// Stand-in for AppLovin SDK 9.12.8: SDK instance and ad service; fail makes every load fail (set by tests only).
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    public static final String VERSION = "9.12.8";
    public static boolean fail = false;
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Does nothing here, while the SDK initializes its services.
     */
    public static void initializeSdk(Context context) {
    }

    public AppLovinAdService getAdService() {
        return new AppLovinAdService();
    }

    /** Posts a load answer on the main looper: adReceived with a new ad, or failedToReceiveAd(204) when fail is set. */
    public static void answerLoad(final AppLovinAdLoadListener listener, final Runnable beforeReceived) {
        final boolean failed = fail;
        post(new Runnable() {
            @Override
            public void run() {
                if (failed) {
                    listener.failedToReceiveAd(204);
                } else {
                    if (beforeReceived != null) beforeReceived.run();
                    listener.adReceived(new AppLovinAd() {
                    });
                }
            }
        });
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
