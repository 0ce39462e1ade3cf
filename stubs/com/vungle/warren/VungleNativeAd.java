// Stand-in for a Vungle native (MREC) ad (com.vungle.warren.VungleNativeAd, 6.7.0): rendering starts it, finishing ends it,
// each answered later on the main looper.
package com.vungle.warren;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class VungleNativeAd {
    private final Context context;
    private final String placementId;
    private final PlayAdCallback callback;

    VungleNativeAd(Context context, String placementId, PlayAdCallback callback) {
        this.context = context;
        this.placementId = placementId;
        this.callback = callback;
    }

    public View renderNativeView() {
        Vungle.post(() -> callback.onAdStart(placementId));
        return new FrameLayout(context);
    }

    /**
     * Does nothing here; Vungle pauses or resumes the ad when its visibility changes.
     */
    public void setAdVisibility(boolean visible) {
    }

    public void finishDisplayingAd() {
        Vungle.post(() -> callback.onAdEnd(placementId));
    }
}
