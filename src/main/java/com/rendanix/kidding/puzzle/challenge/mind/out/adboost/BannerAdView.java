/*
 * Banner container that shows one ad creative pinned to the bottom centre of its area. loadAd
 * hands the current AdSize and a fresh callback to the BannerAdapter and starts the load. When the
 * load succeeds, the delivered view replaces any earlier child at the size's pixel dimensions,
 * isReady becomes true and the listener is told. showAd only delegates to the adapter, so callers
 * should check isReady first.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.AdAdapterListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.BannerAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.AdListener;

/**
 * banner
 */
public class BannerAdView extends RelativeLayout implements Ad {

    /**
     * May be null; each callback checks it before notifying.
     */
    AdListener adListener;
    View view;
    /**
     * False from the start of each loadAd until a load succeeds, and reset to false on error.
     */
    boolean isReady;

    /**
     * Full width, with a height derived from the screen unless setAdSize changes it.
     */
    AdSize adSize = AdSize.SMART_BANNER;

    private final BannerAdapter bannerAdapter = new BannerAdapter();

    public BannerAdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    /**
     * Set ad listener
     *
     * @param adListener listener
     */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * 设置banner尺寸
     *
     * @param adSize banner size
     */
    public void setAdSize(AdSize adSize) {
        // Read both when loadAd starts and again when the load completes, so a change in between
        // affects the final layout.
        this.adSize = adSize;
    }

    @Override
    public void loadAd() {
        // Clears readiness so isReady never reports a previous creative during a new load.
        isReady = false;
        bannerAdapter.setAdSize(adSize);
        bannerAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adapter) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adapter,View viewGroup) {
                // For BANNER this is 320 by 50 scaled by DeviceUtils density. SMART_BANNER gives
                // MATCH_PARENT width and a height of 50, 60 or 90 dp chosen from the smaller
                // screen side; for example, 411 dp at density 2.625 gives 50 dp, which is 131 px.
                int width = adSize.getWidthInPixels(getContext());
                int height = adSize.getHeightInPixels(getContext());

                view = viewGroup;

                // Drops the earlier creative so exactly one child is shown.
                removeAllViews();
                addView(view, new ViewGroup.LayoutParams(width,height));
                isReady = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adapter, AdError adError) {
                // An error whose AdError is null still clears readiness but is not reported to the
                // listener.
                isReady = false;
                if (adListener != null) {
                    if(adError != null){
                        adListener.onAdError(adError.getErrorMessage());
                    }
                }
            }
        });
        bannerAdapter.loadBannerAd(getContext());
    }

    /**
     * Whether the ad is ready
     *
     * @return true when the ad has loaded
     */
    public boolean isReady() {
        return isReady;
    }

    /**
     * Display ads
     */
    public void showAd() {
        if(bannerAdapter != null){
            bannerAdapter.showAd();
        }
    }

    @Override
    public void destroy() {
        // Clears the shown creative and its reference; isReady is left as it was.
        removeAllViews();
        view = null;
    }

    @Override
    public String getPlacementId() {
        return AdType.BANNER;
    }

}
