/*
 * Connects a Unity game to the ad SDK, Google Play purchase verification, Adjust and UMGameAgent
 * analytics, and Android intents through one process-wide singleton. UnityActivity calls onCreate,
 * onResume, onPause and onDestroy on it. onCreate stores the activity that most methods need and
 * builds the ad, billing and verification hooks, so it must run before the game calls anything
 * else. Ad callbacks update flags that the game polls, and a video reward also sends a message to
 * Unity. Purchase verification is asynchronous: VerifyIapPurchase starts it, the verify listener
 * records the outcome, and the game polls isIapVerifying and getIapVerifyState.
 */
package com.ralvalor.unity.game.androidsupport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BatteryManager;
import android.util.Log;
import android.view.Gravity;

import androidx.annotation.Keep;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.Purchase;
import com.rendanix.kidding.puzzle.challenge.mind.out.AdListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.ExitListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.SDKAgent;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

@Keep
public class AndroidWithUnity
{
    /**
     * 0 while a verification is pending or none has started, 1 after success, 2 after an error.
     */
    private int m_IapVerifyState;
    /**
     * True from the start of VerifyIapPurchase until the verify listener answers or the start
     * throws.
     */
    private boolean m_isIapVerifying;
    VerifyPurchaseUtil m_verifyPurchaseUtil;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns the
     * same object.
     */
    private static final AndroidWithUnity ourInstance = new AndroidWithUnity();
    /**
     * Set when a "video" ad shows and cleared when it closes. While it is set, showRewardVideo
     * does nothing.
     */
    private boolean m_isPlayingVideo;
    /**
     * Cleared by each showRewardVideo and set by onRewarded, so it only reports a reward for the
     * latest video.
     */
    private boolean m_hasVideoReward;
    /**
     * Null before onCreate and after onDestroy. Methods that dereference it throw in those
     * windows; getPersistentDataPath returns null instead.
     */
    private Activity m_unityActivity;
    /**
     * Defaults to false, so isPlayingVideo reports true until the first onResume.
     */
    boolean m_isResumed;

    static String TAG = AndroidWithUnity.class.getSimpleName();
    
    public static AndroidWithUnity getInstance()
    {
        return ourInstance;
    }

    private AndroidWithUnity()
    {
    }

    //----------------------------------------------
    // When create
    //----------------------------------------------
    public void onCreate(Activity unityActivity)
    {
        m_unityActivity = unityActivity;
        m_isPlayingVideo = false;
        m_hasVideoReward = false;
        // The listener is registered here, before UnityActivity calls SDKAgent.onCreate and
        // onLoadAds, so it is in place before ads are loaded.
        SDKAgent.setAdListener(m_adListener);
        // Registers every entry of s_productSKUs as an in-app product and an empty subscription
        // list.
        GoogleBillingUtil.getInstance().setDebugAble(true).setInAppSKUS(s_productSKUs).setSubsSKUS(new String[0]).build(m_unityActivity);
        // Verification results go to m_onPurchaseFinishedListener, which is the only writer of the
        // result state besides VerifyIapPurchase.
        m_verifyPurchaseUtil = VerifyPurchaseUtil.getInstance().setMaxVerifyTime(15).setOnVerifyPurchaseListener(m_onPurchaseFinishedListener).build(m_unityActivity);


    }

    public void onDestroy()
    {
        m_unityActivity = null;
    }

    //----------------------------------------------
    // 视频广告
    //----------------------------------------------
    public boolean isVideoRewarded()
    {
       return m_hasVideoReward;
    }

    public boolean hasVideo(String placementId)
    {
        boolean ret = SDKAgent.hasVideo(placementId);
        Log.d(TAG , "hasVideo is called " + ret);
         return ret;
    }

    public void showRewardVideo(String placementId)
    {
        // A second request while a video is still showing is ignored, and the reward flag from the
        // running video is kept.
        if(m_isPlayingVideo) return;

        // Cleared before the show so that a game polling isVideoRewarded sees true only once this
        // video's reward arrives.
        m_hasVideoReward = false;
        Log.d(TAG, "showRewardVideo is call");
        SDKAgent.showVideo(placementId);
    }

    // 插全屏广告
    public void showInterstitial(String placementId)
    {
        // A null placement falls back to "main"; any other string is passed through unchanged.
        if(placementId == null)
            placementId = "main";
        SDKAgent.showInterstitial(placementId);
    }

    public boolean hasInterstitial(String placementId)
    {
        return SDKAgent.hasInterstitial(placementId);
    }

    public boolean hasBanner()
    {
        return SDKAgent.hasBanner("main");
    }

    public void showBanner(int top)
    {
        // Any positive value puts the banner at the top. Zero or a negative value puts it at the
        // bottom.
        if(top > 0)
        {
            SDKAgent.showBanner(m_unityActivity, Gravity.TOP);
        }
        else
        {
            SDKAgent.showBanner(m_unityActivity, Gravity.BOTTOM);
        }
    }

    public void hideBanner()
    {
        SDKAgent.hideBanner(m_unityActivity);
    }

    public void removeAD()
    {
        // All local flags ("RemoveAD", "goldenAim", "beginner_pack_*") live in the private "AD"
        // preferences file, and apply() writes them asynchronously.
        SharedPreferences sharedPreferences = m_unityActivity.getSharedPreferences("AD", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("RemoveAD", true).apply();
        // Turns off home interstitials for the running session. UnityActivity reads the stored
        // flag at each launch to keep them off later.
        SDKAgent.setHomeShowInterstitial(false);
    }

    public boolean isADRemoved()
    {
        SharedPreferences sharedPreferences = m_unityActivity.getSharedPreferences("AD", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("RemoveAD", false);
    }

    public void giveGoldenAim()
    {
        SharedPreferences sharedPreferences = m_unityActivity.getSharedPreferences("AD", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("goldenAim", true).apply();
    }

    public boolean hasGoldenAim()
    {
        SharedPreferences sharedPreferences = m_unityActivity.getSharedPreferences("AD", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("goldenAim", false);
    }

    // 评分
    public void showRate()
    {
        // The market: URI names this app's package, so the store app opens at the game's own
        // listing.
        m_unityActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Uri uri = Uri.parse("market://details?id=" + m_unityActivity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                m_unityActivity.startActivity(intent);
            }
        });

    }

    public boolean isPlayingVideo()
    {
        // Also true while the activity is paused, for example when a full-screen ad covers it, so
        // the game treats that time as video playback.
        return m_isPlayingVideo || !m_isResumed;
    }

    public String getPersistentDataPath()
    {
        if(m_unityActivity != null)
            return  m_unityActivity.getFilesDir().getAbsolutePath();
        return null;
    }

    //----------------------------------------------
    // Exit game
    //----------------------------------------------
    public void showExitDialog()
    {
        // Posted to the UI thread. requestExitGame shows the same dialog but calls the SDK
        // directly on the caller's thread.
        m_unityActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                SDKAgent.showExit(m_unityActivity, new ExitListener()
                {
                    @Override
                    public void onExit()
                    {
                        // Choosing exit ends the app through the SDK. onNo does nothing, so the
                        // game simply continues.
                        SDKAgent.exit(m_unityActivity);
                    }

                    @Override
                    public void onNo()
                    {

                    }
                });
            }
        });
    }

    public void share()
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Kidding Me");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "\nKidding Me\n" + "Let me recommend you this game\n\n"
                + "https://play.google.com/store/apps/details?id=" + m_unityActivity.getPackageName() + "\n\n");
        // A chooser is shown so the user picks the sharing app each time, even when a default is
        // set.
        m_unityActivity.startActivity(Intent.createChooser(sendIntent, "choose one"));
    }

    //----------------------------------------------
    // Game log
    //----------------------------------------------

    public void setLevel(int level)
    {
        SDKAgent.setLevel(level);
    }

    // 显示信息流
    public void showNativeAd(int width, int height, int adsize, int topDelta)
    {
        //show native ads
        SDKAgent.showNative(m_unityActivity, adsize, topDelta, width, height, "main");
    }
    public boolean hasNativeAd()
    {
        return SDKAgent.hasNative("main");
    }
    public void hideNativeAd()
    {
        //hide native ads
        SDKAgent.hideNative(m_unityActivity);
    }

    public void sendAdjustEvent(String tag)
    {
         // The tag is used directly as the Adjust event token.
         Adjust.trackEvent(new AdjustEvent(tag));
    }
    /**
     * 是否已激活新手大礼包
     * packId :礼包id
     */
    public boolean isPlayerHasBeginnerPack(String packId)
    {
        SharedPreferences sharedPreferences = m_unityActivity.getSharedPreferences("AD", Context.MODE_PRIVATE);
        // The key is "beginner_pack_" plus the id; for example, packId "3" reads
        // "beginner_pack_3". A null id becomes "beginner_pack_null" through string concatenation.
        return sharedPreferences.getBoolean("beginner_pack_" + packId, false);
    }

    /**
     * 完成大礼包
     * packId :礼包id
     */
    public void giveBeginnerPack(String packId)
    {
        SharedPreferences sharedPreferences = m_unityActivity.getSharedPreferences("AD", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("beginner_pack_" + packId , true).apply();
    }

    public void ga_startLevel(String level)
    {
        UMGameAgent.startLevel(level);
    }

    public void ga_finishLevel(String level)
    {
        UMGameAgent.finishLevel(level);
    }

    public void ga_failLevel(String level)
    {
        UMGameAgent.failLevel(level);
    }

    public void ga_setPlayerLevel(int level)
    {
        UMGameAgent.setPlayerLevel(level);
    }

    public void sendFeedback(String email)
    {
        Log.d(TAG, "sendFeedback " + email);
        String[] to = {"feedback@studio.example"};

        //需要实现自己的逻辑来搜集反馈信息
        Intent sendEmail = new Intent(Intent.ACTION_SENDTO);
        sendEmail.setData(Uri.parse("mailto:"));
        sendEmail.putExtra(Intent.EXTRA_EMAIL, to);
        // The game's string is used as the subject line, and the recipient list is fixed.
        sendEmail.putExtra(Intent.EXTRA_SUBJECT, email);

        // ACTION_SENDTO with a bare mailto: limits handlers to email apps. The resolveActivity
        // check skips the launch when none is installed, which would otherwise throw
        // ActivityNotFoundException.
        if (sendEmail.resolveActivity(m_unityActivity.getPackageManager()) != null)
        {
            m_unityActivity.startActivity(sendEmail);
        }
    }


    public boolean isCharging(){
        try {
            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns
            // its last intent without keeping a receiver registered.
            Intent intent = m_unityActivity.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (intent != null) {
                // A missing status extra gives 0, which matches neither constant, so the method
                // reports not charging.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                
                boolean isCharging =  status == BatteryManager.BATTERY_STATUS_CHARGING;
                if (status == BatteryManager.BATTERY_STATUS_FULL) isCharging=true;
				// A full battery counts as charging
				
                return isCharging;
            }
        } catch (Exception ex) {
			// Any exception, including a null activity, is logged and the method returns false.
			Log.e(TAG, "Exception occurred while isCharging: " + ex);
        }
        return false;
    }

    public void requestExitGame()
    {
        SDKAgent.showExit(m_unityActivity, new ExitListener()
        {
            @Override
            public void onExit()
            {
                SDKAgent.exit(m_unityActivity);
            }

            @Override
            public void onNo()
            {

            }
        });
    }

    public boolean isGooglePlayServicesAvailable()
    {
        return true;
    }

    AdListener m_adListener = new AdListener()
    {
        @Override
        public void onAdError(AdBase virtualAd, String adError, Exception e)
        {
            Log.d(TAG, "onAdError: " + virtualAd);
            Log.d(TAG, "onAdError: " + adError);
        }

        @Override
        public void onAdShow(AdBase virtualAd)
        {
            super.onAdShow(virtualAd);
            // "video" is compared first with equals on the constant, which is safe even though the
            // type may still be null here.
            if("video".equals(virtualAd.type))
            {
                m_isPlayingVideo = true;
            }
            try
            {
                // Nulls become empty strings so every callback parameter below gets a non-null
                // value.
                if (virtualAd.type == null)
                    virtualAd.type = "";
                if (virtualAd.page == null)
                    virtualAd.page = "";
                if (virtualAd.name == null)
                    virtualAd.name = "";
                if (virtualAd.adId == null)
                    virtualAd.adId = "";

                Log.d(TAG, "onAdShow: name " + virtualAd.name);
                Log.d(TAG, "onAdShow: type " + virtualAd.type);
                Log.d(TAG, "onAdShow: adId " + virtualAd.adId);
                AdjustEvent adjustEvent = new AdjustEvent("3mq15u");
                adjustEvent.addCallbackParameter("ad_pid", virtualAd.adId);
                adjustEvent.addCallbackParameter("ad_adtype", virtualAd.type);
                adjustEvent.addCallbackParameter("ad_adnet", virtualAd.name);
                adjustEvent.addCallbackParameter("ad_page", virtualAd.page);
                adjustEvent.addCallbackParameter("ad_event", "1");
                // Unix time in whole seconds; for example, 12345678 ms becomes "12345". The int
                // cast keeps the value in 32 bits.
                adjustEvent.addCallbackParameter("ad_date", ("" + (int) (System.currentTimeMillis() / 1000)));
                Adjust.trackEvent(adjustEvent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdNoFound(AdBase virtualAd)
        {
        }

        @Override
        public void onAdLoadSucceeded(AdBase virtualAd)
        {
        }

        @Override
        public void onAdClosed(AdBase virtualAd)
        {
            super.onAdClosed(virtualAd);

            Log.d(TAG, "onAdClosed: " + virtualAd);
            // Only video closes clear the playing flag, so closing an interstitial does not
            // unblock showRewardVideo.
            if("video".equals(virtualAd.type))
            {
                m_isPlayingVideo = false;
            }
        }

        @Override
        public void onRewarded(AdBase virtualAd)
        {
            super.onRewarded(virtualAd);
            Log.d(TAG, "onRewarded: " + virtualAd);
            if("video".equals(virtualAd.type))
            {
                // The flag is set before Unity is messaged, so a handler that calls
                // isVideoRewarded sees true. The message goes to the GameSdk object's
                // OnSdkCallbackVideoWatchCompleted with an empty argument.
                m_hasVideoReward = true;
                UnityPlayer.UnitySendMessage("GameSdk", "OnSdkCallbackVideoWatchCompleted" , "");
            }
        }
    };

    //----------------------------------------------
    // BEGIN iab
    //----------------------------------------------
    static String[] s_productSKUs = new String[]{
            "g7_cpba011912001.key10.099",
            "g7_cpba011912001.key22.199",
            "g7_cpba011912001.key36.299",
            "g7_cpba011912001.key52.399",
            "g7_cpba011912001.removeads.199",
            "g7_cpba011912001.key70.499",
            "g7_cpba011912001.pack.249",
            "g7_cpba011912001.key200.999",
    };


    /**
     * Verify purchase
     */
    VerifyPurchaseUtil.OnVerifyPurchaseListener m_onPurchaseFinishedListener = new VerifyPurchaseUtil.OnVerifyPurchaseListener()
    {
        @Override
        public void onVerifyFinish(GooglePurchase purchase)
        {
            Log.d(TAG, "onVerifyFinish");
            // A successful verification records state 1 and ends the verifying window.
            m_IapVerifyState = 1;
            m_isIapVerifying = false;
        }

        @Override
        public void onVerifyError(int requestCode, GooglePurchase purchase)
        {
            Log.d(TAG, "onVerifyError");
            m_isIapVerifying = false;
            // A failed verification records state 2 and ends the verifying window; the request
            // code is not inspected.
            m_IapVerifyState = 2;
        }
    };

    public void VerifyIapPurchase(String inappPurchaseData, String dataSignature)
    {
        try
        {
            // State is reset before starting, so a poller never reads the previous purchase's
            // result as this one's.
            m_IapVerifyState = 0;
            m_isIapVerifying = true;
            // The billing library's Purchase parses the purchase JSON and throws JSONException on
            // malformed data, which lands in the catch below.
            Purchase purchase = new Purchase(inappPurchaseData, dataSignature);
    		Log.d(TAG, "IAP: VerifyIapPurchase, packageName: " + purchase.getPackageName());
            // Request code 0 is used for every verification.
            m_verifyPurchaseUtil.verifyPurchase(0, purchase);
        } catch (Exception exception)
        {
            exception.printStackTrace();
            // If starting fails, verifying is cleared but the state stays 0. A poller then sees
            // neither pending, success nor error.
            m_isIapVerifying = false;
        }
    }

    public boolean isIapVerifying()
    {
        return m_isIapVerifying;
    }
    public int getIapVerifyState()
    {
        return m_IapVerifyState;
    }

    public void onResume()
    {
        // Called from UnityActivity.onResume after super, so isPlayingVideo stops reporting true
        // once the activity is back in front.
        m_isResumed = true;
    }

    public void onPause()
    {
        m_isResumed = false;
    }

//----------------------------------------------
// END iab
//----------------------------------------------
}
