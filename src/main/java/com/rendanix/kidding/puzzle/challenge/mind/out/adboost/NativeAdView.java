/*
 * Provides a RelativeLayout fixed at 320×250 dp that hosts the view a native ad adapter renders.
 * Unlike the other ad types it is not a singleton: callers construct it, set a listener, call
 * loadAd, then showAd. When loading succeeds, the adapter's view is added as a child before the
 * listener hears onAdLoaded. The show event is not taken from the adapter but from this view's
 * window becoming visible.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.AdAdapterListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.NativeAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.AdListener;
import com.fineboost.utils.DLog;
import com.fineboost.utils.DeviceUtils;

/**
 * 广告信息流
 */
public class NativeAdView extends RelativeLayout implements Ad{
    private final NativeAdapter nativeAdapter = new NativeAdapter();
    /**
     * Read when each event arrives; stays null until setAdListener is called.
     */
    AdListener adListener;

    public NativeAdView(Context context) {
        super(context);

        // Both sizes are converted from dp to pixels for this context's display.
        int width = DeviceUtils.dip2px(context, 320);
        int height = DeviceUtils.dip2px(context, 250);

        // Plain ViewGroup params; a parent that adds this view with its own params can override
        // this size.
        setLayoutParams(new ViewGroup.LayoutParams(width, height));


    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        // The relay is registered before loadNativeAd so the load result has somewhere to go.
        nativeAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adAdapter) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adAdapter, View view) {
                // The rendered ad view is attached before the listener is notified, so the
                // listener can rely on it being in the layout.
                addView(view);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adAdapter, AdError message) {
                if (adListener != null) {
                    adListener.onAdError(message.getErrorMessage());
                }
            }
        });
        // Unlike the other types, loading takes no context argument.
        nativeAdapter.loadNativeAd();
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Fires onAdShow every time the window becomes visible, e.g. when returning to this
        // screen, so one load can report several shows; listener exceptions are logged.
        if (visibility == VISIBLE) {
            try {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            } catch (Exception e) {
                DLog.e(e);
            }
        }
    }

    public void showAd() {
        if (nativeAdapter != null) {
            nativeAdapter.showAd();
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getPlacementId() {
        return "native";
    }
}
