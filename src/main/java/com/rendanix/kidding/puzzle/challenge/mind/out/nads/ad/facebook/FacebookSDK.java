/*
 * Initializes the Audience Network SDK if it is not already initialized, otherwise it only logs.
 * The first call runs a plain initialize and then an initialization built with an InitListener.
 * That listener repeats the plain initialize on an unsuccessful result and logs the result message
 * in debug builds. Any exception is caught and logged.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.facebook;

import com.facebook.ads.AudienceNetworkAds;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

public class FacebookSDK {
	
	public static void initAd(){
		try {
			if(AudienceNetworkAds.isInitialized(AppStart.mApp)){
				DLog.d("FacebookSDK", "initAd", null, "facebook Has been loaded!");
			}
			else{
                AudienceNetworkAds.initialize(AppStart.mApp);

                AudienceNetworkAds
                        .buildInitSettings(AppStart.mApp)
                        .withInitListener(new AudienceNetworkAds.InitListener() {
                            @Override
                            public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                                // A failed result triggers one plain initialize per callback. No
                                // further result is observed for it.
                                if(!initResult.isSuccess()){
                                    AudienceNetworkAds.initialize(AppStart.mApp);
                                }
                                if(DLog.isDebug()) DLog.d("FacebookSDK onInitialized initResult: "+ initResult.getMessage());
                            }
                        })
                        .initialize();
            }
		}catch (Exception e){
			DLog.e(e);
		}
	}

}
