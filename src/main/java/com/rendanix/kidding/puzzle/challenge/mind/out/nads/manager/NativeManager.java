/*
 * A single shared instance manages native ad display. It keeps one transparent, full-size
 * RelativeLayout overlay per Activity, stored under the activity's hashCode, with children
 * gravitating to the bottom. Each show path asks AdCtrlManager for a "native" adapter. It calls
 * releaseAd to detach the previous currentAd, then attaches the new ad's view and calls
 * AdManager.mutexHide with its ad data. currentAd is the state shared by showNative, hideNative,
 * removeNative and releaseAd. The activity-based showNative only works after onCreate has
 * registered that activity, and onDestroy should undo it.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.manager;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdSize;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.Constant;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.AdManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.NativeAdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.vungle.VungleNative;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdCtrlManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdMutexHelper;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.view.AdView;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.fineboost.utils.ViewUtils;
import com.vungle.warren.VungleNativeAd;

public final class NativeManager {

    /**
     * Overlays keyed by Activity.hashCode(), with an initial capacity of 2.
     */
    private SparseArray<RelativeLayout> layouts;
    /**
     * The one adapter shown now; releaseAd clears it before any replacement is assigned.
     */
    private NativeAdAdapter currentAd;

    /**
     * The holder class creates the instance lazily on first use, and class loading makes that
     * creation thread-safe.
     */
    public static NativeManager getInstance() {
        return NativeManager.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final NativeManager instance = new NativeManager();
    }

    private NativeManager() {
        layouts = new SparseArray<>(2);
    }

    /**
     * Does nothing if this activity already has an overlay, so repeat calls never stack layouts.
     */
    public void onCreate(Activity activity) {
        int key = activity.hashCode();
        if (layouts.indexOfKey(key) < 0) {
            RelativeLayout layout = new RelativeLayout(activity.getApplicationContext());
            layout.setBackgroundColor(Color.TRANSPARENT);
            layout.setGravity(Gravity.BOTTOM);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup parent;
            // transparentNavBar chooses the content frame as parent instead of the whole decor
            // view.
            if (Constant.transparentNavBar) {
                parent = activity.findViewById(android.R.id.content);
            } else {
                parent = (ViewGroup) activity.getWindow().getDecorView();
            }
            parent.addView(layout, params);
            layouts.put(key, layout);
        }
    }

    /**
     * Dropping the map entry matters: otherwise onCreate would see the key and skip building a new
     * overlay for that hash.
     */
    public void onDestroy(Activity activity) {
        int key = activity.hashCode();
        if (layouts.indexOfKey(key) > -1) {
            RelativeLayout layout = layouts.get(key);
            layout.removeAllViews();
            if (layout.getParent() != null)
                ((ViewGroup) layout.getParent()).removeView(layout);
            layouts.remove(key);
        }
    }

    /**
     * mode == 1 Native(default)
     * mode == 2 Banner
     */
    public void showNative(final ViewGroup group, final int mode, final String page) {
        // Posting to the view's queue reads width and height after pending layout work instead of
        // possibly 0 before it.
        if(group != null)
            group.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        int width = group.getWidth();
                        int height = group.getHeight();
                        if(mode == 1) {
                            // getNativeView releases the previous currentAd and stores this
                            // adapter as the new currentAd.
                            NativeAdAdapter adAdapter = getInstance().getNativeView(page);

                            if(adAdapter == null) return;

                            View adView = adAdapter.getNativeView();
                            // A view may have only one parent, so it is detached before being
                            // added to the new FrameLayout.
                            if(adView != null && adView.getParent() != null){
                                ViewGroup parent = (ViewGroup) adView.getParent();
                                parent.removeView(adView);
                            }

                            adAdapter.bindView(page);

                            if (adView != null) {
                                // Scales the fixed 320x250 dp ad to fit the group's size; this
                                // also requests that the next native ad be cached.
                                getInstance().reSize(adView, width, height);
                                FrameLayout frameLayout = new FrameLayout(AppStart.mApp);
                                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                                frameLayout.addView(adView);

                                group.removeAllViews();
                                group.addView(frameLayout);

                                // The page is recorded on the ad data before mutexHide so the
                                // mutex step sees which page shows it.
                                adAdapter.getAdData().page = page;
                                AdManager.getInstance().mutexHide(adAdapter.getAdData());
                            }
                        } else if(mode == 2) {
                            // Mode 2 borrows the banner view instead; any mode other than 1 or 2
                            // does nothing.
                            AdView mAdview = BannerManager.getInstance().getBannerView(AppStart.mApp);

                            if(mAdview != null) {
                                FrameLayout frameLayout = new FrameLayout(AppStart.mApp);
                                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                                frameLayout.addView(mAdview);

                                mAdview.reSize(width, height);

                                group.removeAllViews();
                                group.addView(frameLayout);
                            }
                        }
                    } catch (Exception e) {
                        // Failures are only logged, so the group keeps whatever children it had.
                        DLog.e(e);
                    }
                }
            });
    }

    /**
     * Re-shows a hidden ad only while its view is still attached; it also tells a Vungle ad that
     * it is visible again, undoing hideNative.
     */
    public void showNative() {
        if (currentAd != null && currentAd.getNativeView() != null && currentAd.getNativeView().getParent() != null) {
            currentAd.getNativeView().setVisibility(View.VISIBLE);
            if (currentAd instanceof VungleNative) {
                VungleNativeAd vungleNativeAd = ((VungleNative) currentAd).vungleNativeAd;
                if (null != vungleNativeAd)
                    vungleNativeAd.setAdVisibility(true);
            }
        }
    }

    public void showNative(Activity activity, int width, int height, int orientation, int adPosition, String page) {
        AdAdapter adAdapter;
        // Returns silently if the activity has no overlay from onCreate or no native adapter is
        // available for this page.
        if (activity == null || layouts.indexOfKey(activity.hashCode()) < 0 || (adAdapter = AdCtrlManager.getInstance().getAdAdapter("native", page)) == null)
            return;

        // The old ad must be detached and finished before currentAd is replaced, or its view stays
        // in the overlay.
        releaseAd();
        currentAd = (NativeAdAdapter) adAdapter;
        currentAd.getAdData().page = page;
        if (DLog.isDebug())
            DLog.d("NativeManager", "showNative", adAdapter.getAdData().name, adAdapter.getAdData().type, adAdapter.getAdData().page, "will show");

        View addView = currentAd.getNativeView();
        if (addView == null) return;
        onCreate(activity);
        RelativeLayout relativeLayout = layouts.get(activity.hashCode());
        if(relativeLayout == null) return;
        relativeLayout.addView(addView);

        try {
            // A failing show is logged, and the visibility and mutex steps below still run.
            currentAd.show(width, height, orientation, adPosition, page);
        } catch (Exception e) {
            DLog.e(e);
        }
        // When the mutex check fails the view stays attached but GONE, so showNative() can reveal
        // it later.
        if (!AdMutexHelper.getInstance().checkAdMutex("native", page))
            addView.setVisibility(View.GONE);
        else
            addView.setVisibility(View.VISIBLE);

        AdManager.getInstance().mutexHide(currentAd.getAdData());
    }

    /**
     * The same hand-off as the show paths without attaching anything; returns null and keeps the
     * current ad if none is available.
     */
    public NativeAdAdapter getNativeView(String page) {
        AdAdapter adAdapter = AdCtrlManager.getInstance().getAdAdapter("native", page);
        if (adAdapter == null) return null;

        releaseAd();

        currentAd = (NativeAdAdapter) adAdapter;
        return currentAd;
    }

    /**
     * With density 2, the base size is 640x500 (ratio 1.28). For an 800x400 target the ratio is
     * 2.0, larger than 1.28, so scale = 400/500 = 0.8. transX = -80 and transY = 50, giving
     * translations of +80 and -50.
     */
    public void reSize(View adView, final int width, final int height){
        int nativeWidth = (int) (320 * AdSize.density);
        int nativeHeight = (int) (250 * AdSize.density);
        // A view with no layout params yet is not forced to 320x250 dp here.
        if (adView.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = adView.getLayoutParams();
            params.width = nativeWidth;
            params.height = nativeHeight;
        }

        float nativeRatio = nativeWidth * 1.0f / (nativeHeight * 1.0f);
        float scale;

        float finalRatio = width * 1.0f / (height * 1.0f);

        // Scales by the tighter dimension so the whole ad fits inside the target without cropping.
        if (nativeRatio < finalRatio) {
            scale = height / (nativeHeight * 1.0f);
        } else {
            scale = width / (nativeWidth * 1.0f);
        }

        float transY = (nativeHeight - height) / 2.0f;
        float transX = (nativeWidth - width) / 2.0f;

        ViewUtils.setTranslationX(adView, -transX);
        ViewUtils.setTranslationY(adView, -transY);

        ViewUtils.setScaleX(adView, scale);
        ViewUtils.setScaleY(adView, scale);
        ViewUtils.setRotation(adView,0);

        // Every resize also triggers caching of another native ad.
        getInstance().cacheNative();
    }

    /** cache native ad*/
    public void cacheNative() {
        DLog.d("NGAds_NativeManager_cacheNative");
        // Native ads are cached under "native" as both the ad type and the page.
        AdManager.getInstance().cache("native", "native");
    }

    /** hide native ad*/
    public void hideNative() {
        // The ad stays attached and is only set GONE, posted to the UI thread through
        // BaseAgent.currentActivity; a Vungle ad is told it is no longer visible.
        try {
        if(currentAd != null) {
            final ViewGroup adView = (ViewGroup) currentAd.getNativeView();
            if(adView != null) {
                BaseAgent.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adView.setVisibility(View.GONE);
                    }
                });
            }
            if (currentAd instanceof VungleNative) {
                VungleNativeAd vungleNativeAd = ((VungleNative) currentAd).vungleNativeAd;
                if (null != vungleNativeAd)
                    vungleNativeAd.setAdVisibility(false);
            }
        }
        } catch (Exception e) {
            DLog.e("hide native failed", e);
        }
    }

    /** dismiss and remove native ad*/
    public void removeNative() {
        try {
            if(currentAd != null) {
                // The listener hears onAdClosed while currentAd still holds the ad, before
                // releaseAd clears it.
                currentAd.adsListener.onAdClosed(currentAd.getAdData());
            }

            releaseAd();

        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Detaches the view, ends a Vungle ad's display, and always leaves currentAd null.
     */
    private void releaseAd() {
        if(currentAd != null) {
            ViewGroup adView = (ViewGroup) currentAd.getNativeView();
            if (adView != null) {
                if (adView.getParent() != null)
                    ((ViewGroup) adView.getParent()).removeView(adView);
            }
            if (currentAd instanceof VungleNative) {
                VungleNativeAd vungleNativeAd = ((VungleNative) currentAd).vungleNativeAd;
                if (null != vungleNativeAd)
                    vungleNativeAd.finishDisplayingAd();
            }
        }
        currentAd = null;
    }

    /** check there is any native ad cached.*/
    public boolean hasNative(String page) {
        try {
            // Any exception from the check counts as no cached native ad.
            return AdManager.getInstance().hasNative(page);
        } catch (Exception e) {
            DLog.e("hasNative error", e);
        }
        return false;
    }
}
