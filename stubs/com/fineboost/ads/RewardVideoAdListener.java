// Stand-in for the fineboost ads SDK: rewarded video show events.
package com.fineboost.ads;

public interface RewardVideoAdListener {
    void onAdAwardSuccess();

    void onAdAwardFailed(AdError adError);

    void onAdShowSuccess();

    void onAdShowFailed(AdError adError);

    void onAdShowEnd();

    void onAdColsed();

    void onAdClicked();
}
