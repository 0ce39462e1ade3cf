// Stand-in for Facebook Audience Network: build version read by the SDK version check.
package com.facebook.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "5.10.1";
}
