// Stand-in for the outside core's remote ad controls (com.fineboost.core.utils.ConditionUtils).
// It answers from the "cfg" section of the config in AppStart.cache ("last_app_cfg") and blocks
// nothing the config does not name:
//   "ad_ctrl": ["interstitial:switchin", "video"]  -> adCtrl(method, position) is true (ad held back)
//                                                    for "method:position" or for a bare "method"
//   "check_ctrl" (or any key given to checkCtrl), "condition_result", "icon_template",
//   "ad_add_family": booleans, false when absent.
// app(expression, type, name): an empty expression matches; otherwise clauses joined by "&&",
// each "type==x", "type!=x", "name==x" or "name!=x"; all must hold.
package com.fineboost.core.utils;

import android.text.TextUtils;

import com.fineboost.core.plugin.AppStart;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConditionUtils {

    private static JSONObject cfg() {
        try {
            String text = AppStart.cache == null ? null : AppStart.cache.getString("last_app_cfg");
            if (!TextUtils.isEmpty(text)) {
                JSONObject cfg = new JSONObject(text).optJSONObject("cfg");
                if (cfg != null) {
                    return cfg;
                }
            }
        } catch (Exception ignored) {
        }
        return new JSONObject();
    }

    /** True when the config holds the ad of this method back at this position. */
    public static boolean adCtrl(String method, String position, Object extra) {
        JSONArray rules = cfg().optJSONArray("ad_ctrl");
        for (int i = 0; rules != null && i < rules.length(); i++) {
            String rule = rules.optString(i);
            if (rule.equals(method) || rule.equals(method + ":" + position)) {
                return true;
            }
        }
        return false;
    }

    public static boolean app(String expression, String type, String name, Object extra) {
        if (TextUtils.isEmpty(expression)) {
            return true;
        }
        for (String clause : expression.split("&&")) {
            boolean equal = !clause.contains("!=");
            String[] kv = clause.split(equal ? "==" : "!=", 2);
            if (kv.length != 2) {
                return false;
            }
            String key = kv[0].trim();
            String actual = "type".equals(key) ? type : "name".equals(key) ? name : null;
            if (actual == null || actual.equals(kv[1].trim()) != equal) {
                return false;
            }
        }
        return true;
    }

    public static boolean iconTemplate() {
        return cfg().optBoolean("icon_template");
    }

    public static boolean adAddfamily() {
        return cfg().optBoolean("ad_add_family");
    }

    public static boolean checkCtrl(String key) {
        return cfg().optBoolean(key);
    }

    public static boolean conditionResult() {
        return cfg().optBoolean("condition_result");
    }
}
