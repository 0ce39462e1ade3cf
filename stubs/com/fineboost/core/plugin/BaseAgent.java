// Stand-in for the outside core's agent (com.fineboost.core.plugin.BaseAgent): the main-looper
// handler, the current activity, the user's age and the config refresh. With no server, the
// config is the JSON file shipped in the assets (last_app_cfg.json), stored in AppStart.cache
// under "last_app_cfg"; its "cfg" section may name "domain" (base of relative image URLs).
package com.fineboost.core.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fineboost.utils.DLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BaseAgent {

    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Activity currentActivity;

    public static void setAge(int age) {
        Constant.agreeChildren = age;
        if (AppStart.cache != null) {
            AppStart.cache.putInt("age", age);
        }
    }

    public static void updateInfo(InfoUpdateCallback callback) {
        loadConfig();
        if (callback != null) {
            callback.onCall();
        }
    }

    /** Reads the shipped config into the cache, and the core constants; called at start and on updateInfo. */
    public static void loadConfig() {
        if (AppStart.mApp == null || AppStart.cache == null) {
            return;
        }
        Constant.agreeChildren = AppStart.cache.getInt("age");
        Constant.language = java.util.Locale.getDefault().getLanguage();
        Constant.publicResourceDir = AppStart.mApp.getCacheDir().getAbsolutePath() + "/res/";
        try (InputStream in = AppStart.mApp.getAssets().open("last_app_cfg.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            String text = out.toString("UTF-8");
            JSONObject cfg = new JSONObject(text).optJSONObject("cfg");
            Constant.currentDomain = cfg == null ? null : cfg.optString("domain", null);
            AppStart.cache.putString("last_app_cfg", text);
            AppStart.cache.putLong("update_data_time", System.currentTimeMillis() / 1000);
            Constant.isLoadComplete = true;
        } catch (Exception e) {
            DLog.e("core config load failed", e);
        }
    }
}
