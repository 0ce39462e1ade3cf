// Stand-in for the InMobi SDK entry point (com.inmobi.sdk.InMobiSdk, 9.0.7): init answers later on the main looper.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class InMobiSdk {
    /** Only tests set this: every InMobi load then fails with NO_FILL. */
    public static boolean fail;

    public static String getVersion() {
        return "9.0.7";
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        // Always succeeds here; InMobi passes an error for an invalid account ID.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(null));
    }
}
