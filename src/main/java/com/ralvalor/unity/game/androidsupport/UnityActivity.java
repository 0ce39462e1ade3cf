/*
 * Unity player activity that creates the AndroidWithUnity bridge and the ad SDK, then forwards
 * lifecycle events to both. A launch that is not the root of its task finishes at once, so neither
 * is set up twice. Resume and pause are forwarded after super, while destroy is forwarded before
 * super.
 */
package com.ralvalor.unity.game.androidsupport;

import android.os.Bundle;
import android.util.Log;

import com.rendanix.kidding.puzzle.challenge.mind.out.SDKAgent;
import com.unity3d.player.UnityPlayerActivity;

public class UnityActivity extends UnityPlayerActivity
{
    static String TAG = UnityActivity.class.getName();

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // A second instance started on top of an existing task closes itself before any SDK or
        // bridge setup runs.
        if (!isTaskRoot()) {
            Log.e(TAG, "Finish, not root task");
            finish();
            return;
        }

        SDKAgent.setDebug(false);
        SDKAgent.setGameAnalytics(false);
        // Must come before isADRemoved below, which reads preferences through the activity that
        // this call stores.
        AndroidWithUnity.getInstance().onCreate(this);

        // A stored ad-removal purchase turns off home interstitials before the SDK is created and
        // ads are loaded.
        SDKAgent.setHomeShowInterstitial(!AndroidWithUnity.getInstance().isADRemoved());
        SDKAgent.onCreate(this);
        Log.d(TAG, "onCreate 2");
        SDKAgent.onLoadAds(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        Log.d(TAG, "onResume");
        super.onResume();
        AndroidWithUnity.getInstance().onResume();
        SDKAgent.onResume(this);
    }

    @Override
    protected  void onPause()
    {
        Log.d(TAG, "onPause");
        super.onPause();
        AndroidWithUnity.getInstance().onPause();
        SDKAgent.onPause(this);
    }

    @Override
    protected  void onDestroy()
    {
        // The bridge drops its activity reference before the SDK and super tear down.
        AndroidWithUnity.getInstance().onDestroy();
        SDKAgent.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }
}
