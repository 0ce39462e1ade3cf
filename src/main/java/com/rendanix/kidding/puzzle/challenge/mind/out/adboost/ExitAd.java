/*
 * Process-wide exit-intercept ad. The first getInstance call builds the single instance, and its
 * constructor immediately registers adapter callbacks and loads the exit ad with the application
 * context. Adapter events are forwarded to the ExitListener set through setAdListener: the exit
 * button calls onExit, the no button calls onNo, and load, click and error callbacks map one to
 * one. Events that arrive before a listener is set are dropped.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.ExitAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter.ExitAdapterListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.ExitListener;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

public class ExitAd implements Ad {

    private final ExitAdapter adapter = new ExitAdapter();

    /**
     * Read when each event fires, so a listener set later still receives every subsequent event.
     */
    ExitListener listener;

    public boolean hasShowExit= false;

    private ExitAd() {
        // Loading starts here, so it begins as a side effect of the first getInstance call.
        loadAd();
    }

    public static ExitAd getInstance() {
        // The holder class is initialised on first access, and class initialisation creates the
        // instance once even when calls are concurrent.
        return SingletonHolder.instance;
    }

    public void setAdListener(ExitListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Any exception from the adapter is logged and not passed to the caller.
        try {
            if (adapter != null) {
                adapter.show();
            }
        }catch (Exception e){
            DLog.e("Interstitial show e",e);
        }
    }

    @Override
    public void loadAd() {
        adapter.setExitAdapterListener(new ExitAdapterListener() {
            @Override
            public void onAdLoaded(AdAdapter adapter) {
                // The base adapter listener's own handling runs before the exit listener is
                // notified.
                super.onAdLoaded(adapter);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onExitClicked(AdAdapter adapter) {
                if (listener != null) {
                    listener.onExit();
                }
            }

            @Override
            public void onNoClicked(AdAdapter adapter) {
                if (listener != null) {
                    listener.onNo();
                }
            }

            @Override
            public void onAdClicked(AdAdapter adapter) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdError(AdAdapter adapter, AdError error) {
                if (listener != null) {
                    // Errors without an AdError object are not reported.
                    if(error != null){
                        listener.onAdError(error.getErrorMessage());
                    }
                }
            }
        });
        // Uses the application context, so no activity has to be alive when loading.
        adapter.loadExitAd(AppStart.mApp);
    }

    /**
     * Does nothing; the single instance and its adapter stay in place for the life of the process.
     */
    @Override
    public void destroy() {

    }

    private static class SingletonHolder {
        private static final ExitAd instance = new ExitAd();
    }

    @Override
    public String getPlacementId() {
        return AdType.INTERSTITIAL;
    }

}
