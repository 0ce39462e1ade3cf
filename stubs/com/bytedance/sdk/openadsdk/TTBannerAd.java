// Stand-in for Pangle SDK: loaded banner with its view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTBannerAd {
    private final View bannerView;

    TTBannerAd(Context context) {
        bannerView = new FrameLayout(context);
    }

    public View getBannerView() {
        return bannerView;
    }

    /**
     * Ignored here, so this banner never reports a show or a click.
     */
    public void setBannerInteractionListener(AdInteractionListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
