// Stand-in for Facebook Audience Network: rewarded video; load marks it loaded then answers on the main looper, show posts impression, completed, closed.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public RewardedVideoLoadAdConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        final boolean fail = AudienceNetworkAds.fail;
        loaded = !fail;
        AudienceNetworkAds.post(new Runnable() {
            @Override
            public void run() {
                if (fail) listener.onError(RewardedVideoAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                else listener.onAdLoaded(RewardedVideoAd.this);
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

    public RewardedVideoShowAdConfigBuilder buildShowAdConfig() {
        return new RewardedVideoShowAdConfigBuilder();
    }

    public boolean show(RewardedVideoShowAdConfig config) {
        if (!loaded) return false;
        loaded = false;
        // The real SDK fires completed when playback ends and closed when the user closes the ad,
        // whereas this stub runs all three callbacks back to back.
        AudienceNetworkAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(RewardedVideoAd.this);
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            }
        });
        return true;
    }

    public void destroy() {
        loaded = false;
    }

    public static class RewardedVideoLoadAdConfig {
        final RewardedVideoAdListener listener;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }

    public static class RewardedVideoLoadAdConfigBuilder {
        private RewardedVideoAdListener listener;

        public RewardedVideoLoadAdConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This stub ignores the bid payload, unlike the real SDK.
         */
        public RewardedVideoLoadAdConfigBuilder withBid(String bidPayload) {
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(listener);
        }
    }

    public static class RewardedVideoShowAdConfig {
    }

    public static class RewardedVideoShowAdConfigBuilder {
        public RewardedVideoShowAdConfig build() {
            return new RewardedVideoShowAdConfig();
        }
    }
}
