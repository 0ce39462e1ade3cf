/*
 * Application subclass that runs the base application setup and then installs MultiDex so classes
 * in secondary dex files can be loaded.
 */
package com.ralvalor.unity.game.androidsupport;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.rendanix.kidding.puzzle.challenge.mind.out.BaseApplication;


public class GameApplication extends BaseApplication
{
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
