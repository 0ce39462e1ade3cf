// Stand-in for Pangle SDK: ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * getSDKVersion returns fixed text here, whereas Pangle's manager reports the version of the SDK
 * that is actually linked in.
 */
public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getSDKVersion() {
        return "3.1.0.1";
    }
}
