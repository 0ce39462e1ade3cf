// Stand-in for the outside core's start-up holder (com.fineboost.core.plugin.AppStart):
// the application and the core's persistent key-value cache, both set by RK.BaseApplication.
package com.fineboost.core.plugin;

import android.app.Application;

public class AppStart {

    public static Application mApp;

    public static Cache cache;
}
