// Stand-in for the Smaato banner view (com.smaato.sdk.banner.widget.BannerView, 21.3.6): load answers later on the main looper.
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.core.SmaatoSdk;

public class BannerView extends FrameLayout {
    public interface EventListener {
        void onAdLoaded(BannerView bannerView);

        void onAdFailedToLoad(BannerView bannerView, BannerError bannerError);

        void onAdImpression(BannerView bannerView);

        void onAdClicked(BannerView bannerView);

        void onAdTTLExpired(BannerView bannerView);
    }

    private EventListener eventListener;

    public BannerView(Context context) {
        super(context);
    }

    /** The listener is read when the answer arrives, so it may be set after this call. */
    public void loadAd(String adSpaceId, BannerAdSize size) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventListener == null) return;
            if (SmaatoSdk.fail) eventListener.onAdFailedToLoad(this, BannerError.NO_AD_AVAILABLE);
            else eventListener.onAdLoaded(this);
        });
    }

    /**
     * Ignored; the stub never reloads, whereas Smaato reloads the banner periodically unless
     * DISABLED is set.
     */
    public void setAutoReloadInterval(AutoReloadInterval interval) {
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void destroy() {
        eventListener = null;
    }
}
