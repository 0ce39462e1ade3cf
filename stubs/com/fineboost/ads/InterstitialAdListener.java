// Stand-in for the fineboost ads SDK: interstitial show events.
package com.fineboost.ads;

public interface InterstitialAdListener {
    void onAdSkip();

    void onAdShowSuccess();

    void onAdShowFailed(AdError adError);

    void onAdShowEnd();

    void onAdColsed();

    void onAdClicked();
}
