/*
 * Holds display values that init reads once into static fields, while the pixel getters read the
 * live metrics on each call, so they follow rotation and init's values do not.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.ads.common;

import android.content.Context;
import android.util.DisplayMetrics;

import com.fineboost.core.plugin.AppStart;

/**
 * Screen density and size for the mediation's banner and native layouts. The size class follows
 * the smaller screen side in dp: 728 or more gives ADSIZE_UNIT_728 (90 dp banners), 468 to 727
 * gives ADSIZE_UNIT_468 (60 dp), less gives ADSIZE_UNIT_320 (50 dp).
 */
public final class AdSize {

    public enum AdUnit {
        ADSIZE_UNIT_320, ADSIZE_UNIT_468, ADSIZE_UNIT_728
    }

    /**
     * Stays 1 until init runs.
     */
    public static float density = 1f;

    /**
     * ADSIZE_UNIT_320 until init runs.
     */
    public static AdUnit adSize = AdUnit.ADSIZE_UNIT_320;

    /**
     * Reads density and size class from the context's display; BaseApplication calls it at start.
     */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        // Example: a 1080x1920 px phone at density 3 gives 1080 / 3 = 360 dp, so ADSIZE_UNIT_320;
        // a 1536 px tablet side at density 2 gives 768 dp and ADSIZE_UNIT_728. The cast cuts the
        // fraction before the comparison.
        int smallestDp = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / density);
        if (smallestDp >= 728) {
            adSize = AdUnit.ADSIZE_UNIT_728;
        } else if (smallestDp >= 468) {
            adSize = AdUnit.ADSIZE_UNIT_468;
        } else {
            adSize = AdUnit.ADSIZE_UNIT_320;
        }
    }

    /** Current screen width in px (follows rotation). */
    public static int getWidthPixels() {
        return AppStart.mApp.getResources().getDisplayMetrics().widthPixels;
    }

    /** Current screen height in px (follows rotation). */
    public static int getHeightPixels() {
        return AppStart.mApp.getResources().getDisplayMetrics().heightPixels;
    }
}
