/*
 * Keeps a single banner container, AdView, for the app and places it on screen. Each showBanner
 * call with an activity, and each getBannerView call, first removes the container held before, so
 * at most one exists. The no-argument showBanner and hideBanner only change its visibility, and
 * the mutex check decides whether it may be visible.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.manager;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdSize;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdCtrlManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdMutexHelper;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.view.AdView;

/**
 * Singleton that owns the one banner container (AdView) on screen.
 */
public class BannerManager {
    /**
     * Null until showBanner or getBannerView creates a container, and again after removeBanner.
     */
    private AdView adView;

    private BannerManager() {
    }

    private static class SingletonHolder {
        private static final BannerManager instance = new BannerManager();
    }

    public static BannerManager getInstance() {
        return BannerManager.SingletonHolder.instance;
    }

    public void showBanner(Activity activity, int position) {
        showBanner(activity, position, 0);
    }

    /**
     * Puts a new banner container over the activity's content, at the top when position is 0 or a
     * Gravity with the TOP bits, else at the bottom. A positive scale makes the container that
     * share of the screen width. It stays hidden while a mutex rule holds it back.
     */
    public void showBanner(Activity activity, int position, float scale) {
        removeBanner();
        // Example: Gravity.TOP | Gravity.CENTER_HORIZONTAL gives top, Gravity.BOTTOM gives bottom,
        // and 0 counts as top.
        boolean top = position == 0 || (position & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
        adView = new AdView(activity);
        adView.setBannerGravity(top ? Gravity.TOP : Gravity.BOTTOM);
        // Example: with getWidthPixels at 1080 and scale 0.5, the container is 540 px wide; a
        // scale of 0 or less fills the width.
        int width = scale > 0 ? (int) (AdSize.getWidthPixels() * scale) : ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(adView, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT,
                (top ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL));
        showBanner();
    }

    /**
     * Makes the attached banner visible again (which restarts its refresh), unless a mutex rule
     * holds it back; then it is hidden.
     */
    public void showBanner() {
        // A container built by getBannerView and never attached has no parent, so it is left
        // unchanged here.
        if (adView != null && adView.getParent() != null) {
            AdAdapter banner = adView.getBanner();
            // The current banner's network name is passed, or null while the container holds no
            // banner.
            boolean allowed = AdMutexHelper.getInstance().checkAdMutex("banner", banner == null ? null : banner.getName());
            adView.setVisibility(allowed ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Hides the banner; INVISIBLE also stops its refresh. */
    public void hideBanner() {
        if (adView != null) {
            adView.setVisibility(View.INVISIBLE);
        }
    }

    public void removeBanner() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Cleared even when the view had no parent, so later show and hide calls do nothing until
        // a new container is made.
        adView = null;
    }

    public boolean hasBanner() {
        // Readiness comes from the adapter AdCtrlManager returns for "banner", not from the
        // container held here.
        AdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter("banner", "");
        return adapter != null && adapter.isReady();
    }

    /**
     * A new banner container with no parent, sized 320 dp wide and one banner high, for a
     * caller's own layout. It replaces the one this manager held.
     */
    public AdView getBannerView(Context context) {
        removeBanner();
        adView = new AdView(context);
        adView.setLayoutParams(new ViewGroup.LayoutParams((int) (320 * AdSize.density), adView.getBannerHeight()));
        return adView;
    }
}
