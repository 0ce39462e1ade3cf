// Stand-in for Facebook Audience Network: banner view; loadAd answers onAdLoaded (or onError when AudienceNetworkAds.fail) on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Unlike the real SDK, this stub makes no request: the placement id and ad size are ignored, and
 * destroy frees nothing.
 */
public class AdView extends RelativeLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(final AdViewLoadConfig config) {
        final boolean fail = AudienceNetworkAds.fail;
        AudienceNetworkAds.post(new Runnable() {
            @Override
            public void run() {
                if (fail) config.listener.onError(AdView.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                else config.listener.onAdLoaded(AdView.this);
            }
        });
    }

    public void destroy() {
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
