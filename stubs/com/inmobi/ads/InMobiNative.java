// Stand-in for the InMobi native ad (com.inmobi.ads.InMobiNative, 9.0.7): load answers later on the main looper.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.sdk.InMobiSdk;

public class InMobiNative {
    private final NativeAdEventListener listener;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (InMobiSdk.fail) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
            } else {
                listener.onAdLoadSucceeded(this, new AdMetaInfo());
            }
        });
    }

    /**
     * Returns an empty layout whatever the width, where InMobi returns a view holding the ad's
     * creative.
     */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        return new FrameLayout(context);
    }

    public String getAdTitle() {
        return "Ad title";
    }

    public String getAdDescription() {
        return "Ad description";
    }

    public String getAdCtaText() {
        return "Install";
    }

    public void reportAdClickAndOpenLandingPage() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdClicked(this));
    }
}
