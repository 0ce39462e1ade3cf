// Stand-in for the InMobi banner view (com.inmobi.ads.InMobiBanner, 9.0.7): load answers later on the main looper.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

public class InMobiBanner extends RelativeLayout {
    public enum AnimationType { ANIMATION_OFF }

    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored, so the banner never refreshes here, while InMobi banners refresh on their own
     * unless this is turned off.
     */
    public void setEnableAutoRefresh(boolean enabled) {
    }

    public void setAnimationType(AnimationType type) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (InMobiSdk.fail) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
            } else {
                listener.onAdFetchSuccessful(this, new AdMetaInfo());
                listener.onAdLoadSucceeded(this, new AdMetaInfo());
            }
        });
    }
}
