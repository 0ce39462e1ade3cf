/*
 * Parsed form of one "cfg.styles" entry. Only AdConfig builds it, and AdConfig looks styles up by
 * the package-visible name. Only the name of each "templates" entry is kept, in array order.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout rules of one format, an entry of "cfg.styles": the template, the interstitial templates in
 * the order they are tried, and where and when the close button appears.
 */
public class ConditionStyle {

    String name;
    private final String template;
    private final List<StyleWeight> templates = new ArrayList<>();
    /**
     * Close button delay in ms; values below 2 mean no delay.
     */
    public int closedelay;
    /**
     * 0 random side, 1 left, 2 right.
     */
    public int closepos;

    ConditionStyle(JSONObject obj) {
        name = obj.optString("name");
        template = obj.optString("template");
        int delay = obj.optInt("closedelay");
        // Negative values, 0 and 1 all become 0: closedelay 1 gives no delay, while 1500 stays
        // 1500.
        closedelay = delay < 2 ? 0 : delay;
        // Stored as given; no range check is made here.
        closepos = obj.optInt("closepos");
        JSONArray array = obj.optJSONArray("templates");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                StyleWeight weight = new StyleWeight();
                weight.name = item.optString("name");
                templates.add(weight);
            }
        }
    }

    /**
     * Returns the raw template text of the entry, which is empty when the key is missing.
     */
    public String getTemplateNumber() {
        return template;
    }

    public List<StyleWeight> getTemplateList() {
        return templates;
    }

    public static class StyleWeight {
        public String name;
    }
}
