/*
 * Holds the parsed "cfg" section of the cached config as a singleton, and initFromJson drives the
 * whole self-ad config load. It parses the layout settings, app params and condition styles, then
 * has Campaign fill DataAdapter, passes the push JSON to Push and copies the HTML page templates
 * from assets to internal storage. A reload builds a fresh object and swaps it in at the end, so
 * readers of getInstance keep the old config until parsing finishes.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model;

import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfConstant;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The "cfg" section of the cached app config.
 */
public class AdConfig {

    /**
     * Page templates shipped in the assets folder of the same name, copied to the files folder.
     */
    private static final String TEMPLATE_DIR = "adboost";
    private static final String[] TEMPLATES = {"offerwall.htm", "taskdetail.htm", "more.htm"};

    private static AdConfig instance = new AdConfig();

    public int launcher_style;
    public String native_btn_color = "";
    private final Map<String, String> appParams = new HashMap<>();
    private final List<ConditionStyle> styles = new ArrayList<>();

    public static AdConfig getInstance() {
        return instance;
    }

    /**
     * Parses "cfg", then the campaigns and the push schedule, and copies the page templates.
     */
    public static void initFromJson() {
        // Parsing goes into a new object, so a caller never sees the old config mixed with new
        // values.
        AdConfig config = new AdConfig();
        String push = "";
        try {
            // With no cache or no stored config, cfg stays null and the new config keeps its
            // defaults: launcher_style 0, an empty button color, and no params or styles.
            String lastAppCfg = AppStart.cache == null ? null : AppStart.cache.getString("last_app_cfg");
            JSONObject cfg = TextUtils.isEmpty(lastAppCfg) ? null : new JSONObject(lastAppCfg).optJSONObject("cfg");
            if (cfg != null) {
                config.launcher_style = cfg.optInt("launcher_style");
                config.native_btn_color = cfg.optString("native_btn_color");
                JSONObject params = cfg.optJSONObject("app_params");
                if (params != null) {
                    Iterator<String> keys = params.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        config.appParams.put(key, params.optString(key));
                    }
                }
                JSONArray array = cfg.optJSONArray("styles");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        config.styles.add(new ConditionStyle(obj));
                    }
                }
                // A missing push key gives an empty string, which Push.loadPush treats as the
                // default schedule.
                push = cfg.optString("push");
            }
        } catch (Exception e) {
            DLog.e("AdConfig initFromJson error", e);
        }
        // The new object is swapped in even after an exception, so whatever was parsed before the
        // failure is kept.
        instance = config;
        // Campaigns and push are loaded even when cfg is missing or broken, and the templates are
        // copied on every call, overwriting earlier copies.
        Campaign.initFromJson();
        Push.getInstance().loadPush(push);
        copyTemplates();
    }

    private static void copyTemplates() {
        try {
            File dir = new File(AppStart.mApp.getFilesDir(), TEMPLATE_DIR);
            dir.mkdirs();
            byte[] buf = new byte[8192];
            for (String name : TEMPLATES) {
                try (InputStream in = AppStart.mApp.getAssets().open(TEMPLATE_DIR + "/" + name);
                     OutputStream out = new FileOutputStream(new File(dir, name))) {
                    // Copies in 8 KB chunks until read reports the end of the stream.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
            // This is set only after all three templates were copied; any failure skips it and
            // leaves the earlier path in place.
            SelfConstant.upZipTemplatePath = dir.getAbsolutePath();
        } catch (Exception e) {
            DLog.e("copy templates error", e);
        }
    }

    public ConditionStyle getConditionStyleByName(String name) {
        for (ConditionStyle style : styles) {
            // The first style with a matching name wins; null is returned when none matches.
            if (style.name.equals(name)) {
                return style;
            }
        }
        return null;
    }

    public String getAppParams(String key) {
        return appParams.get(key);
    }
}
