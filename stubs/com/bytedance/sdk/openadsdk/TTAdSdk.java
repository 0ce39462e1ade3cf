// Stand-in for Pangle SDK 3.1.0.1: SDK entry point; fail makes every load fail (set by tests only).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    public static boolean fail = false;
    private static final TTAdManager MANAGER = new TTAdManager();

    /**
     * Does nothing here, while Pangle sets itself up from the config.
     */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
