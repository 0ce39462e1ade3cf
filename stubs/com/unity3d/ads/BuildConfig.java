// Stand-in for the Unity Ads build constants (com.unity3d.ads.BuildConfig, 3.4.8): the version name only.
package com.unity3d.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "3.4.8";
}
