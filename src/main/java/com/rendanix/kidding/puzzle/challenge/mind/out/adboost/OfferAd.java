/*
 * Holds a single offer-ad adapter in one lazily created instance and relays its click, load, error
 * and close events to one listener. The first getInstance call runs the constructor, which
 * registers the relay and starts loading with AppStart.mApp. Offers are chosen by an integer pid:
 * callers check hasOffer(pid), then call show or showTask with the same pid. Closing destroys the
 * adapter before onAdClosed, and show, showTask and destroy log any exception instead of throwing.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.AdAdapterListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.OfferAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.AdListener;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

public class OfferAd implements Ad{
    private final OfferAdapter offerAdapter = new OfferAdapter();
    /**
     * Consulted at event time; null drops events silently.
     */
    AdListener adListener;
    /**
     * Holder class makes creation, and the first load, happen only when getInstance is first
     * called.
     */
    private static class SingletonHolder {
        private static final OfferAd instance = new OfferAd();
    }
    private OfferAd(){
        loadAd();
    }
    public static OfferAd getInstance() {
        return SingletonHolder.instance;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        // Registered before loadOfferAd so load callbacks reach this relay.
        offerAdapter.setAdAdapterListener(new AdAdapterListener() {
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
                // A missing AdError is not reported to the listener.
                if (adListener != null && message != null) {
                    adListener.onAdError(message.getErrorMessage());
                }
            }

            @Override
            public void onAdClose(AdAdapter adAdapter) {
                // The adapter is torn down first, then the listener learns of the close.
                destroy();
                if (adListener != null) {
                    adListener.onAdClosed();
                }

            }
        });
        offerAdapter.loadOfferAd(AppStart.mApp);
    }

    /**
     * Instance method that delegates to a static adapter check, so the answer does not depend on
     * this instance's adapter state.
     */
    public boolean hasOffer(int pid) {
        return OfferAdapter.hasOffer(pid);
    }

    public void show(int pid) {
        try {
            if (offerAdapter != null) {
                offerAdapter.show(pid);
            }
        } catch (Exception e) {
            DLog.e("offer show e", e);
        }
    }

    /**
     * A separate adapter entry point from show, for the same pid; failures are logged and
     * swallowed just the same.
     */
    public void showTask(int pid) {
        try {
            if (offerAdapter != null) {
                offerAdapter.showTask(pid);
            }
        } catch (Exception e) {
            DLog.e("offer showTask e", e);
        }
    }

    @Override
    public void destroy() {
        try {
            // Exceptions during teardown are logged so a close callback still reaches onAdClosed.
            if (offerAdapter != null) {
                offerAdapter.onDestroy();
            }
        } catch (Exception e) {
            DLog.e("offer destory e", e);
        }
    }

    @Override
    public String getPlacementId() {
        return "offer";
    }
}
