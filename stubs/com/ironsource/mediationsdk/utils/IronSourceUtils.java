// Stand-in for the ironSource utilities (com.ironsource.mediationsdk.utils.IronSourceUtils, 6.17.0): the SDK version only.
package com.ironsource.mediationsdk.utils;

public final class IronSourceUtils {
    public static String getSDKVersion() {
        return "6.17.0";
    }
}
