/*
 * Keeps a single "more" ad adapter in one lazily created instance and forwards its click, load,
 * error and close events to one listener. The first getInstance call runs the constructor, which
 * registers the relay and starts loading with AppStart.mApp. Callers ask hasMore before show.
 * Closing destroys the adapter and then notifies the listener, and show and destroy log exceptions
 * rather than throw.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.AdAdapterListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.MoreAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.AdListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.DataAdapter;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

public class MoreAd implements Ad{
    private final MoreAdapter moreAdapter = new MoreAdapter();

    /**
     * Looked up at event time by the relay; null means events are ignored.
     */
    AdListener adListener;

    /**
     * Holder class defers creation, and so the start of loading, until getInstance is first
     * called.
     */
    private static class SingletonHolder {
        private static final MoreAd instance = new MoreAd();
    }

    private MoreAd(){
        loadAd();
    }

    public static MoreAd getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void loadAd() {
        // The relay has no onAdShow override, so this listener's onAdShow is never called from
        // here.
        moreAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adAdapter) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adAdapter) {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adAdapter, AdError message) {
                if (adListener != null && message != null) {
                    // Unlike the other ad types, the error is passed on as the AdError's toString,
                    // not its error message.
                    adListener.onAdError(message.toString());
                }
            }

            @Override
            public void onAdClose(AdAdapter adAdapter) {
                // Destroy runs before onAdClosed, so the listener reacts after the adapter has
                // been torn down.
                destroy();
                if (adListener != null) {
                    adListener.onAdClosed();
                }

            }
        });
        moreAdapter.loadMoreAd(AppStart.mApp);

    }

    public boolean hasMore() {
        // Both checks must pass: self-ad data for "more" and content in the adapter. Because of
        // &&, a false first check skips MoreAdapter.hasMore entirely.
        return DataAdapter.hasSelfAd("more", null) &&MoreAdapter.hasMore();
    }

    public void show() {
        // Errors from the adapter are logged, not rethrown, so a failed show produces no listener
        // event.
        try {
            if (moreAdapter != null) {
                moreAdapter.show();
            }
        } catch (Exception e) {
            DLog.e("more show e", e);
        }
    }

    @Override
    public void destroy() {
        try {
            if (moreAdapter != null) {
                moreAdapter.onDestroy();
            }
        } catch (Exception e) {
            DLog.e("more destory e", e);
        }
    }

    @Override
    public String getPlacementId() {
        return "more";
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
