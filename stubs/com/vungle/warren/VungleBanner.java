// Stand-in for the Vungle banner view (com.vungle.warren.VungleBanner, 6.7.0): it starts when made and ends when
// destroyed, each answered later on the main looper.
package com.vungle.warren;

import android.widget.RelativeLayout;

public class VungleBanner extends RelativeLayout {
    private final String placementId;
    private final PlayAdCallback callback;

    VungleBanner(String placementId, PlayAdCallback callback) {
        super(Vungle.context);
        this.placementId = placementId;
        this.callback = callback;
        Vungle.post(() -> callback.onAdStart(placementId));
    }

    public void destroyAd() {
        Vungle.post(() -> callback.onAdEnd(placementId));
    }
}
