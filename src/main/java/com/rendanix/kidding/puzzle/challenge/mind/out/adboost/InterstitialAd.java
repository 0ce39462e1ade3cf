/*
 * Wraps one interstitial adapter in a single lazily created instance and relays the adapter's
 * events to one app-supplied listener. The first getInstance call builds the instance, and its
 * constructor at once registers the relay and starts loading with AppStart.mApp. Callers set a
 * listener, check hasInterstitial for a placement, then call show. On close the adapter is
 * destroyed before the listener hears onAdClosed, and show and destroy log exceptions instead of
 * throwing.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.AdAdapterListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.InterstitialAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.AdListener;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

public class InterstitialAd implements Ad{
    /**
     * Created with the instance and never reassigned, so every load, show and destroy goes to this
     * same adapter.
     */
    private final InterstitialAdapter interstitialAdapter = new InterstitialAdapter();

    /**
     * Read by the relay when each event arrives, so a listener set after loading still gets later
     * events; while null, events are dropped.
     */
    AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The JVM initialises this holder only on the first getInstance call, which gives lazy,
     * one-time creation without explicit locking.
     */
    private static class SingletonHolder {
        private static final InterstitialAd instance = new InterstitialAd();
    }

    /**
     * Private, so getInstance is the only way in; loading starts here and uses AppStart.mApp as it
     * stands at first access.
     */
    private InterstitialAd(){
        loadAd();
    }

    public static InterstitialAd getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Static and answered by the adapter class, so this check does not create the singleton or
     * start a load.
     */
    public static boolean hasInterstitial(String place){
        return InterstitialAdapter.hasInterstitial(place);
    }

    @Override
    public void loadAd() {
        interstitialAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adAdapter) {
                if(adListener != null){
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded(AdAdapter adAdapter) {
                if(adListener != null){
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdAdapter adAdapter, AdError message) {
                // An error that arrives without an AdError object is not passed on.
                if(adListener != null && message != null){
                    adListener.onAdError(message.getErrorMessage());
                }
            }

            @Override
            public void onAdShow(AdAdapter adAdapter) {

                if(adListener != null){
                    adListener.onAdShow();
                }
            }

            @Override
            public void onAdClose(AdAdapter adAdapter) {
                // The adapter is destroyed before the listener is told the ad closed.
                destroy();
                if(adListener != null){
                    adListener.onAdClosed();
                }
            }
        });

        interstitialAdapter.loadInterstitialAd(AppStart.mApp);
    }

    public void show(String place) {
        // Adapter failures are logged and swallowed, so the caller sees no exception and the
        // listener gets no event for a failed show.
        try {
            if (interstitialAdapter != null) {
                interstitialAdapter.show(place);
            }
        } catch (Exception e) {
            DLog.e("Interstitial show e", e);
        }
    }

    @Override
    public void destroy() {
        try {
            if (interstitialAdapter != null) {
                interstitialAdapter.onDestroy();
            }
        } catch (Exception e) {
            DLog.e("interstitial destory e", e);
        }
    }

    @Override
    public String getPlacementId() {
        return "interstitial";
    }}
