// Stand-in for Facebook Audience Network: interstitial; load marks it loaded then answers on the main looper, show posts displayed, impression, dismissed.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadAdConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadAdConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        final boolean fail = AudienceNetworkAds.fail;
        loaded = !fail;
        AudienceNetworkAds.post(new Runnable() {
            @Override
            public void run() {
                if (fail) listener.onError(InterstitialAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                else listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        // Always false in this stub, whereas the real SDK reports true once a loaded ad has
        // expired.
        return false;
    }

    public InterstitialShowAdConfigBuilder buildShowAdConfig() {
        return new InterstitialShowAdConfigBuilder();
    }

    public boolean show(InterstitialShowAdConfig config) {
        if (!loaded) return false;
        loaded = false;
        // The real SDK fires dismissed only when the user closes the ad, whereas this stub runs
        // all three callbacks back to back.
        AudienceNetworkAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDisplayed(InterstitialAd.this);
                listener.onLoggingImpression(InterstitialAd.this);
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    public void destroy() {
        loaded = false;
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialLoadAdConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialLoadAdConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This stub ignores the cache flags and the bid payload, unlike the real SDK.
         */
        public InterstitialLoadAdConfigBuilder withCacheFlags(EnumSet<CacheFlag> flags) {
            return this;
        }

        public InterstitialLoadAdConfigBuilder withBid(String bidPayload) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialShowAdConfig {
    }

    public static class InterstitialShowAdConfigBuilder {
        public InterstitialShowAdConfig build() {
            return new InterstitialShowAdConfig();
        }
    }
}
