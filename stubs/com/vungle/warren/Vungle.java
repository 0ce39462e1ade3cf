// Stand-in for the Vungle SDK entry point (com.vungle.warren.Vungle, 6.7.0): init, loads and plays answer later on the
// main looper; a placement can play once per load.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public final class Vungle {
    /** Only tests set this: every load then fails. */
    public static boolean fail;
    static Context context;
    static final Set<String> loaded = new HashSet<>();

    public static void init(String appId, Context context, InitCallback callback) {
        Vungle.context = context;
        post(callback::onSuccess);
    }

    /**
     * True as soon as init is called, before onSuccess arrives; Vungle reports true only once
     * initialisation has succeeded.
     */
    public static boolean isInitialized() {
        return context != null;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        post(() -> {
            if (fail) {
                callback.onError(placementId, new VungleException(1));
            } else {
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static void loadAd(String placementId, AdConfig config, LoadAdCallback callback) {
        loadAd(placementId, callback);
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        boolean ready = loaded.remove(placementId);
        post(() -> {
            if (!ready) {
                callback.onError(placementId, new VungleException(10));
                return;
            }
            callback.onAdStart(placementId);
            // Rewarded on every play here, even for placements that are not rewarded ones in
            // Vungle.
            callback.onAdRewarded(placementId);
            callback.onAdEnd(placementId, true, false);
            callback.onAdEnd(placementId);
        });
    }

    public static VungleNativeAd getNativeAd(String placementId, AdConfig config, PlayAdCallback callback) {
        return loaded.remove(placementId) ? new VungleNativeAd(context, placementId, callback) : null;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
