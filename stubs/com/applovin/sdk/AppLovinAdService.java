// Stand-in for AppLovin SDK: ad service loading interstitials by zone.
package com.applovin.sdk;

public class AppLovinAdService {
    AppLovinAdService() {
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        AppLovinSdk.answerLoad(listener, null);
    }
}
