package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.fineboost.utils.DeviceUtils;

/**
 * The {@code AdSize} class is used to describe the size of an {@link BannerAdView}.
 */
public final class AdSize {

    /**
     * The width is equal to {@code 320} and the height is equal to {@code 50}.
     */
    public static final AdSize BANNER = new AdSize(320, 50);

    /**
     * Full width; the height depends on the screen size.
     */
    public static final AdSize SMART_BANNER = new AdSize(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     *  Standard size of MEDIUM RECTANGLE.
     *
     *  The width is equal to {@code 320} and the height is equal to {@code 250}.
     */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(320, 250);

    private final int width;

    private final int height;

    /**
     * Values are in dp. SMART_BANNER instead stores the MATCH_PARENT and WRAP_CONTENT markers,
     * which the getters check for.
     */
    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }


    /**
     * Height depends on the smaller screen side in dp: below 468 gives 50, 468 to 727 gives 60,
     * and 728 or more gives 90. The result is converted to pixels, so 360 dp at density 3 gives
     * 150 px.
     */
    private static int getSmartBannerHeight(Context context) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        final int smallestDisplayDimensionInPixels =
                Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // Truncates to whole dp, so 1080 px at density 3.0 gives 360 dp.
        final int smallestDisplayDimensionInDp = (int) (smallestDisplayDimensionInPixels / density);
        final int smartBannerHeight;
        if (smallestDisplayDimensionInDp < 320) {
            smartBannerHeight = 50;
        } else if (smallestDisplayDimensionInDp >= 320 && smallestDisplayDimensionInDp < 468) {
            smartBannerHeight = 50;
        } else if (smallestDisplayDimensionInDp >= 468 && smallestDisplayDimensionInDp < 728) {
            smartBannerHeight = 60;
        } else {
            smartBannerHeight = 90;
        }
        return (int) (smartBannerHeight * displayMetrics.density);
    }




    /**
     * Returns the current context's screen orientation.
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Returns the height for the {@link AdSize} in pixels.
     */
    public int getHeightInPixels(Context context) {
        // WRAP_CONTENT marks the smart banner. Fixed heights are scaled by density, so 50 at
        // density 2 gives 100 px.
        if (height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            return (int) (height * DeviceUtils.getDensity(context));
        }
        return getSmartBannerHeight(context);
    }

    /**
     * Returns the width of the {@link AdSize} in pixels.
     */
    public int getWidthInPixels(Context context) {
        if (width != ViewGroup.LayoutParams.MATCH_PARENT) {
            return (int) (width * DeviceUtils.getDensity(context));
        }
        // MATCH_PARENT is returned unchanged as a layout value, not as a pixel count.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

}
