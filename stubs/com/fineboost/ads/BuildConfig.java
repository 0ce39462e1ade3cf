// Stand-in for the fineboost ads SDK: build version read by the SDK version check.
package com.fineboost.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "1.0.8";
}
