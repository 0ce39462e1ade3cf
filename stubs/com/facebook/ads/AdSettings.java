// Stand-in for Facebook Audience Network: global ad settings (ignored).
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }

    public static void setMixedAudience(boolean mixedAudience) {
    }
}
