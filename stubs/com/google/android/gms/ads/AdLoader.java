// Stand-in for Google Mobile Ads: native ad loader; loadAd answers a filled UnifiedNativeAd (or onAdFailedToLoad when MobileAds.fail) on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Collections;
import java.util.List;

public class AdLoader {
    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Answers with a fixed placeholder ad instead of fetching one as the SDK does. The placeholder
     * has set texts, no icon and one gray image, and the request and the ad unit ID given to the
     * Builder are ignored.
     */
    public void loadAd(AdRequest request) {
        final boolean fail = MobileAds.fail;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    if (builder.adListener != null) builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else if (builder.loadedListener != null) {
                    builder.loadedListener.onUnifiedNativeAdLoaded(new PlainNativeAd());
                }
            }
        });
    }

    public static class Builder {
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    private static class PlainNativeAd extends UnifiedNativeAd {
        @Override
        public String getHeadline() {
            return "Native ad";
        }

        @Override
        public String getBody() {
            return "Native ad text";
        }

        @Override
        public String getCallToAction() {
            return "Install";
        }

        @Override
        public NativeAd.Image getIcon() {
            return null;
        }

        @Override
        public List<NativeAd.Image> getImages() {
            return Collections.<NativeAd.Image>singletonList(new NativeAd.Image() {
                @Override
                public Drawable getDrawable() {
                    return new ColorDrawable(Color.GRAY);
                }

                @Override
                public Uri getUri() {
                    return null;
                }
            });
        }
    }
}
