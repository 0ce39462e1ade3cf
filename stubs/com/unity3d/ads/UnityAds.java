// Stand-in for the Unity Ads SDK entry point (com.unity3d.ads.UnityAds, 3.4.8): initialisation answers later on the
// main looper; then every placement is ready except while it is being shown, and a show answers later too.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    /** Never reported here. */
    public enum PlacementState { }

    /** Only tests set this: initialisation then fails and no placement becomes ready. */
    public static boolean fail;
    private static boolean initialized;
    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    /** Placements the app asked about; they hear onUnityAdsReady. */
    private static final Set<String> placements = new LinkedHashSet<>();
    private static final Set<String> showing = new HashSet<>();

    public static boolean isInitialized() {
        return initialized;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        post(() -> {
            if (fail) {
                for (IUnityAdsListener l : listeners) l.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "init failed");
                return;
            }
            initialized = true;
            for (String p : placements.toArray(new String[0])) {
                for (IUnityAdsListener l : listeners) l.onUnityAdsReady(p);
            }
        });
    }

    /**
     * Unlike Unity Ads, this also registers the placement, which then alone hears onUnityAdsReady
     * and counts for the no-argument isReady and show.
     */
    public static boolean isReady(String placementId) {
        placements.add(placementId);
        return ready(placementId);
    }

    public static boolean isReady() {
        for (String p : placements) if (ready(p)) return true;
        return false;
    }

    /**
     * Shows the first registered ready placement, not the game's default placement as in Unity
     * Ads.
     */
    public static void show(Activity activity) {
        for (String p : placements) if (ready(p)) { show(activity, p); return; }
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            post(() -> { for (IUnityAdsListener l : listeners) l.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId); });
            return;
        }
        showing.add(placementId);
        post(() -> {
            for (IUnityAdsListener l : listeners) l.onUnityAdsStart(placementId);
            // Always COMPLETED here; Unity Ads can also report SKIPPED.
            for (IUnityAdsListener l : listeners) l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            showing.remove(placementId);
            for (IUnityAdsListener l : listeners) l.onUnityAdsReady(placementId);
        });
    }

    private static boolean ready(String placementId) {
        return initialized && !fail && !showing.contains(placementId);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
