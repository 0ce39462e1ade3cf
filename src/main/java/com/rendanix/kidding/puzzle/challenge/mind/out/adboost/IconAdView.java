/*
 * Small icon ad view that reloads itself while it is on screen. Attaching the view or gaining
 * window focus schedules a reload every refreshTime milliseconds through one self-reposting
 * runnable, and detaching or losing focus cancels it. Each reload swaps the adapter's newest view
 * in as the only child. showAd sets the final size and moves the view with translations, which
 * IconManager relies on inside its bottom-aligned overlay. The static hasIcon and adClick delegate
 * to IconAdapter and need no instance.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.AdAdapterListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.IconAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.AdListener;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DeviceUtils;
import com.fineboost.utils.ViewUtils;

/**
 * Icon ads
 */
public class IconAdView extends RelativeLayout implements Ad {

    AdListener adListener;

    /**
     * Set true on the first successful load and never reset, not even on error.
     */
    boolean isReady;

    /**
     * Bound to the looper of the thread that constructs the view, so refresh posts run on that
     * thread.
     */
    final Handler handler = new Handler();

    /**
     * 60,000 ms, one minute between reloads.
     */
    int refreshTime = (60 * 1000);

    private final IconAdapter iconAdapter = new IconAdapter();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus loss pauses the refresh and regaining focus restarts the full one-minute delay.
        if (hasFocus) {
            start();
        } else {
            stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this the runnable would keep reloading a view that is no longer shown.
        stop();
    }

    public IconAdView(Context context) {
        super(context);
        // Initial 60 dp square; showAd later replaces both sides.
        int width = DeviceUtils.dip2px(context, 60);
        int height = DeviceUtils.dip2px(context, 60);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setLayoutParams(layoutParams);
    }

    public static boolean hasIcon(){
        return IconAdapter.hasIcon();
    }

    public static void adClick(){
        IconAdapter.adIconClick();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        isReady = false;
        // A new callback is registered on every reload.
        iconAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adapter) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adapter,View viewGroup) {
                removeAllViews();
                addView(viewGroup);
                isReady = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adapter, AdError adError) {
                // Errors leave the current icon and isReady untouched, and a null AdError is not
                // reported.
                if (adListener != null) {
                    if(adError != null){
                        adListener.onAdError(adError.getErrorMessage());
                    }
                }
            }
        });
        iconAdapter.loadIconAd(getContext());
    }

    private void stop() {
        handler.removeCallbacks(runnable);
    }

    private void start() {
        // Attach and focus both start the refresh; the pending post is dropped first, so one chain
        // runs.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, refreshTime);
    }

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reloads, then schedules the next run, so a view attached at time 0 reloads at 60 s,
            // 120 s and so on until stopped.
            loadAd();
            handler.postDelayed(this, refreshTime);
        }
    };

    public void showAd(int width, int height, int translationX, int translationY) {
        // Screen size comes from the application context, not the hosting window.
        int screenWidth = DeviceUtils.getWidthPixels(AppStart.mApp);
        int screenHeight = DeviceUtils.getHeightPixels(AppStart.mApp);

        // -1 centers the icon on that axis
        if(translationY == -1){
            // In the bottom-aligned overlay, shifting up by half the free height centres the icon;
            // for example, an icon of 180 on a 1920 screen gives -870. Any other value is negated,
            // so a positive input moves the icon up from the bottom.
            translationY = (int)((height-screenHeight)/2f);
        } else {
            translationY = - translationY;
        }

        if(translationX == -1){
            // Centres horizontally from the left edge, for example a screen of 1080 and icon of
            // 180 gives 450; other values shift right unchanged.
            translationX = (int)((screenWidth-width)/2f);
        }

        ViewUtils.setTranslationX(this,translationX);
        ViewUtils.setTranslationY(this,translationY);

        // Non-null because the constructor set layout parameters.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;

        setLayoutParams(params);

    }

    @Override
    public void destroy() {

    }

    @Override
    public String getPlacementId() {
        return AdType.ICON;
    }

}
