// Stand-in for AppLovin SDK: rewarded ad; preload makes it ready then answers, show posts displayed, reward verified, hidden.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
    private boolean ready;

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        AppLovinSdk.answerLoad(listener, new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ready;
    }

    /**
     * Click and playback listeners are never called here, and the reward is always verified with
     * an empty map, while the SDK plays the video and can reject or skip the reward.
     */
    public void show(final AppLovinAd ad, Context context, final AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener, final AppLovinAdDisplayListener displayListener,
                     AppLovinAdClickListener clickListener) {
        ready = false;
        AppLovinSdk.post(new Runnable() {
            @Override
            public void run() {
                displayListener.adDisplayed(ad);
                rewardListener.userRewardVerified(ad, new HashMap<String, String>());
                displayListener.adHidden(ad);
            }
        });
    }
}
