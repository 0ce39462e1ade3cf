/*
 * Places one shared IconAdView into per-activity overlays. onCreate adds a transparent
 * full-screen, bottom-aligned RelativeLayout to an activity's decor view, keyed by the activity's
 * hashCode, and onDestroy removes it. showIcon creates the icon once with the application context,
 * reloads it, moves it out of any previous overlay into this activity's overlay and positions it.
 * Callers must call onCreate for an activity before showIcon with it; otherwise the exception is
 * logged and the icon stays hidden. Clicks reach the listener passed to the most recent showIcon
 * call.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.AdListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.IconClickListener;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

public final class IconManager {

    /**
     * Overlay per activity, keyed by the activity's hashCode.
     */
    private final SparseArray<RelativeLayout> iconLayoutMap = new SparseArray<>();

    /**
     * Icon ad
     */
    private IconAdView adIcon;

    /**
     * Replaced on every showIcon call and read only when a click arrives.
     */
    IconClickListener adListener;

    private IconManager() {
    }

    public static IconManager getInstance() {
        return SingletonHolder.instance;
    }

    public void onCreate(Activity activity) {
        int hashCode = activity.hashCode();

        // Repeated onCreate for the same activity adds no second overlay.
        if (iconLayoutMap.indexOfKey(hashCode) < 0) {
            RelativeLayout layout = new RelativeLayout(activity);
            layout.setBackgroundColor(Color.TRANSPARENT);
            // Bottom gravity is the origin IconAdView.showAd measures its vertical offset from.
            layout.setGravity(Gravity.BOTTOM);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);


            ((ViewGroup) activity.getWindow().getDecorView()).addView(layout, layoutParams);

            iconLayoutMap.put(hashCode, layout);
        }
    }

    public void onDestroy(Activity activity) {
        int hashCode = activity.hashCode();

        // Activities never registered through onCreate are ignored.
        if (iconLayoutMap.indexOfKey(hashCode) > -1) {
            RelativeLayout layout = iconLayoutMap.get(hashCode);
            // Removes the icon too if it currently sits in this overlay.
            layout.removeAllViews();
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            iconLayoutMap.remove(hashCode);
        }
    }

    public void showIcon(Activity activity,int width,int height,int translationX,int translationY,IconClickListener  adListener) {
        try {
            DLog.d("adboost", "icon", null, "showIcon");
            // Stored before the null check, so even a call with a null activity replaces the click
            // target.
            this.adListener = adListener;

            if (activity == null) {
                return;
            }

            if (adIcon == null) {
                // The application context keeps the view from belonging to any single activity,
                // which allows it to move between overlays.
                adIcon = new IconAdView(AppStart.mApp);
                // Built once; it reads the adListener field at click time, so later showIcon calls
                // redirect clicks without a new listener.
                adIcon.setAdListener(createListener());
            }
            // Every show starts a fresh load as well as the view's timed refresh.
            adIcon.loadAd();
            // Requires onCreate for this activity; an icon still shown in an overlay is moved out
            // of it first.
            clearIcon();
            iconLayoutMap.get(activity.hashCode()).addView(adIcon);
            adIcon.showAd(width,height,translationX,translationY);

        }catch (Exception e){
            // The icon may already have been detached by clearIcon when this is reached.
            DLog.e("showIcon e",e);
        }
    }


    private AdListener createListener() {
        return new AdListener() {

            // Load and error results are ignored here; only clicks are forwarded.
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdError(String errorMessage) {
            }

            @Override
            public void onAdClicked() {
                if (adListener != null) {

                    adListener.onIconClick();
                }
            }
        };
    }

    public void hideIcon() {
        // Detaches the icon but keeps the view and its listener for the next showIcon.
        clearIcon();
    }

    private void clearIcon() {
        if (adIcon != null && adIcon.getParent() != null) {
            ViewGroup parent = (ViewGroup) adIcon.getParent();
            if (parent != null) {
                parent.removeView(adIcon);
            }
        }
    }

    public boolean hasIcon(){
        // Any exception from the adapter is reported as no icon.
        try {
            return IconAdView.hasIcon();
        }catch (Exception e){
            DLog.e("hasIcon error",e);
            return false;
        }
    }

    private static class SingletonHolder {
        private static final IconManager instance = new IconManager();
    }
}
