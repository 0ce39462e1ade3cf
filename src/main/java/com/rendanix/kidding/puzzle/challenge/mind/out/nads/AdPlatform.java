/*
 * Answers whether a named ad network's SDK is on the classpath and remembers each answer.
 * isPlatformSdkIn returns early for the house name. Otherwise it looks for a stored answer in
 * results. On a miss it takes the name's marker class from MARKER_CLASSES, asks
 * MiscUtils.checkClass, and stores the outcome even when it is false. Both maps are static, so
 * every caller in the process shares them.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import com.fineboost.utils.MiscUtils;

import java.util.HashMap;

/**
 * Tells whether an ad network's SDK is in the build, by loading one class of that SDK. The answer
 * is kept per name. The house network "fineadboost" is always in; an unknown name never is.
 */
public class AdPlatform {
    /**
     * Maps each network name to one class from its SDK. "admob" and "adnative" share a marker, so
     * they always give the same answer.
     */
    private static final HashMap<String, String> MARKER_CLASSES = new HashMap<>();
    /**
     * Stored answers keyed by name. Once a name has an entry, later calls return it without
     * another class check.
     */
    private static final HashMap<String, Boolean> results = new HashMap<>();

    static {
        MARKER_CLASSES.put("admob", "com.google.android.gms.ads.MobileAds");
        MARKER_CLASSES.put("adnative", "com.google.android.gms.ads.MobileAds");
        MARKER_CLASSES.put("facebook", "com.facebook.ads.AudienceNetworkAds");
        MARKER_CLASSES.put("fbidding", "com.facebook.biddingkit.gen.BidWithNotification");
        MARKER_CLASSES.put("unityads", "com.unity3d.ads.UnityAds");
        MARKER_CLASSES.put("ironsrc", "com.ironsource.mediationsdk.IronSource");
        MARKER_CLASSES.put("vungle", "com.vungle.warren.Vungle");
        MARKER_CLASSES.put("inmobi", "com.inmobi.sdk.InMobiSdk");
        MARKER_CLASSES.put("chartboost", "com.chartboost.sdk.Chartboost");
        MARKER_CLASSES.put("smaato", "com.smaato.sdk.core.SmaatoSdk");
        MARKER_CLASSES.put("applovin", "com.applovin.sdk.AppLovinSdk");
        MARKER_CLASSES.put("toutiao", "com.bytedance.sdk.openadsdk.TTAdSdk");
        MARKER_CLASSES.put("fineboost", "com.fineboost.ads.FineSdk");
    }

    public static boolean isPlatformSdkIn(String name) {
        if ("fineadboost".equals(name)) {
            return true;
        }
        Boolean in = results.get(name);
        if (in == null) {
            // A name missing from MARKER_CLASSES, null included, gets a null marker, so false is
            // stored for it.
            String marker = MARKER_CLASSES.get(name);
            in = marker != null && MiscUtils.checkClass(marker);
            results.put(name, in);
        }
        return in;
    }
}
