/*
 * A RelativeLayout that shows and rotates banner ads on its own. Attaching to a window or becoming
 * VISIBLE creates a Handler and posts refreshTask. Each refreshBanner shows the ready banner
 * adapter's view, reports onAdShow, asks for the next banner to be cached, and runs again after
 * refreshInterval; without a ready banner it retries after 5 s. Detaching or turning INVISIBLE
 * removes the pending task and nulls the handler, so a non-null handler means the loop is running.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdSize;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdType;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.AdManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.BannerAdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdCacheManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdCtrlManager;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.fineboost.utils.ViewUtils;

import java.util.ArrayList;

public class AdView extends RelativeLayout {
    private int bannerHeight;
    private BannerAdAdapter bannerAdapter;
    /**
     * Delay in milliseconds between refreshes while a banner is showing; the no-banner and
     * null-view paths use 5000 instead.
     */
    private int refreshInterval = 60 * 1000;
    private int bannerGravity;
    private Handler handler;
    View bannerView;

    public AdView(Context context) {
        this(context, null);
    }


    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The natural height is measured only for a non-zero banner_style; if that measures 0, or
        // the style is 0, it falls back to 50 dp, e.g. 100 px at density 2.
        if (AdConfigService.banner_style != 0) {
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            this.measure(w, h);

            bannerHeight = getMeasuredHeight();
        }
        if (bannerHeight <= 0) {
            bannerHeight = (int) (50 * AdSize.density);
        }
    }

    public void setBannerGravity(int gravity) {
        this.bannerGravity = gravity;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    /**
     * Scales the view to fit inside the screen, keeping its ratio, and centres it. It reads the
     * current layout params as pixel sizes, so they must already be set to explicit sizes.
     * Example: params 100x50 on a 400x800 screen give a ratio of 2.0 against 0.5, so scale =
     * 400/100 = 4. The X shift is -(100-400)/2 = 150, moving the view's centre to the screen's
     * centre.
     */
    public void reSize(int screenWidthInt, int screenHeightInt) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        int height = layoutParams.height;
        int width = layoutParams.width;
        float widthToHeight = width * 1.0F / (height * 1.0F);
        float screenSizeFloatWidthToHeight = (screenWidthInt * 1.0F) / (screenHeightInt * 1.0F);
        float scale;
        if (widthToHeight < screenSizeFloatWidthToHeight) {
            scale = screenHeightInt * 1.0F / (height * 1.0F);
        } else {
            scale = screenWidthInt * 1.0F / (width * 1.0F);
        }
        float transitionX = -((width - screenWidthInt) / 2.0F);
        float transitionY = -((height - screenHeightInt) / 2.0F);
        ViewUtils.setTranslationX(this, transitionX);
        ViewUtils.setTranslationY(this, transitionY);
        ViewUtils.setScaleX(this, scale);
        ViewUtils.setScaleY(this, scale);
        ViewUtils.setRotation(this, 0);
    }

    public void refreshBanner() {

        // Without a ready banner, the old view is cleared, a banner is requested if none is ready,
        // and the next check runs in 5 s.
        if (!hasBanner()) {
            removeAllViews();
            chooseAndCacheAds();
            handler.postDelayed(refreshTask, 5000);
            return;
        }

        try {
            bannerAdapter = (BannerAdAdapter) AdCtrlManager.getInstance().getAdAdapter("banner", "");
            if (bannerAdapter != null && bannerAdapter.isReady()) {
                View child = bannerAdapter.getBannerView();
                // A ready adapter without a view is not shown; a new banner is requested and the
                // check is retried in 5 s.
                if (child == null) {
                    if (DLog.isDebug()) {
                        DLog.d("NGAds_banner view is null");
                    }
                    cacheNextBanner();
                    handler.postDelayed(refreshTask, 5000);
                    return;
                }

                // The view is replaced only when it differs from the current child, but onAdShow
                // below is still reported on every cycle that finds a ready adapter.
                if (getChildCount() == 0 || (getChildAt(0) != child)) {
                    bannerView = child;
                    // The child is passed through the bannerView field and swapped on
                    // BaseAgent.HANDLER, not on this view's handler.
                    BaseAgent.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            removeAllViews();
                            try {
                                addView(bannerView);
                                setBannerLayoutParams(bannerView);
                            } catch (Exception e) {
                                DLog.e(e);
                            }
                        }
                    });

                }
                bannerAdapter.adsListener.onAdShow(bannerAdapter.getAdData());
            }
            if (DLog.isDebug()) {
                DLog.d("NGAds_refreshBanner_start cache ad");
            }
            // A new banner is requested after each cycle, so the next refresh can find a ready
            // one.
            cacheNextBanner();
        } catch (Exception e) {
            DLog.e("AdView loadNextAd e", e);
        }

        // The next run is scheduled even after an exception, which keeps the loop alive.
        handler.postDelayed(refreshTask, refreshInterval);
    }

    final void setBannerLayoutParams(View bannerView) {
        LayoutParams bannerLayoutParams;
        // Style 0 uses a fixed 320x50 dp box. Other styles use the full parent width, with a
        // height of 90 dp for the 728 unit, 60 dp for 468, and 50 dp otherwise.
        if (AdConfigService.banner_style == 0) {
            bannerLayoutParams = new LayoutParams((int) (320 * AdSize.density), (int) (50 * AdSize.density));
        } else {

            switch (AdSize.adSize) {
                case ADSIZE_UNIT_728:
                    bannerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (90 * AdSize.density));
                    break;
                case ADSIZE_UNIT_468:
                    bannerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * AdSize.density));
                    break;
                default:
                    bannerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * AdSize.density));
                    break;
            }
        }
        bannerView.setLayoutParams(bannerLayoutParams);

    }

    private Runnable refreshTask = new Runnable() {
        public void run() {
            refreshBanner();
        }
    };

    private void chooseAndCacheAds() {
        ArrayList<AdsData> adDatas = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH);
        ArrayList<AdBase> showedList = new ArrayList<>(4);
        ArrayList<AdBase> readys = new ArrayList<>(4);
        ArrayList<AdBase> failList = new ArrayList<>(4);
        // chooseAds fills the three lists; only readys is used here, to request caching when
        // configured banners exist but none is ready.
        AdCacheManager.getInstance().chooseAds("banner", adDatas, readys, showedList, failList);
        if (adDatas != null && adDatas.size() > 0) {
            if (readys.isEmpty()) {
                cacheNextBanner();
            }
        }
    }

    public void cacheNextBanner() {
        AdManager.getInstance().resetFail("banner");
        AdManager.getInstance().cache("banner", "banner");
    }

    public boolean hasBanner() {
        // Stores the adapter it looks up as a side effect, so getBanner returns the one from the
        // latest check.
        this.bannerAdapter = (BannerAdAdapter) AdCtrlManager.getInstance().getAdAdapter("banner", "");
        return this.bannerAdapter != null && this.bannerAdapter.isReady();
    }

    public BannerAdAdapter getBanner() {
        return this.bannerAdapter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopRefresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.startRefresh();
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // GONE neither starts nor stops the loop.
        if (visibility == View.VISIBLE) {
            this.startRefresh();
        } else if (visibility == View.INVISIBLE) {
            this.stopRefresh();
        }

    }

    private void stopRefresh() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.refreshTask);
            this.handler = null;
        }
    }

    private void startRefresh() {
        // The null check makes repeated starts from attach and visibility post the task only once.
        // The new Handler uses the calling thread's looper.
        if (this.handler == null) {
            this.handler = new Handler();
            this.handler.post(this.refreshTask);
        }
    }
}
