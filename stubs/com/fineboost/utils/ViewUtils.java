// Stand-in for the outside core's view helpers (com.fineboost.utils.ViewUtils).
package com.fineboost.utils;

import android.view.View;

public class ViewUtils {

    public static void setTranslationX(View view, float value) {
        view.setTranslationX(value);
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }

    public static void setScaleX(View view, float value) {
        view.setScaleX(value);
    }

    public static void setScaleY(View view, float value) {
        view.setScaleY(value);
    }

    public static void setRotation(View view, float value) {
        view.setRotation(value);
    }
}
