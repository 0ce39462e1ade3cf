/*
 * Rebuilds the campaign list that DataAdapter queries, from the "campaigns" array of the cached
 * config. parse turns each JSON object into a SelfAdData, and missing arrays become empty lists.
 * The finished list replaces DataAdapter.datas in a single assignment. An exception stops at the
 * failing entry, but the entries read before it are still published.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model;

import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdType;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the "campaigns" section of the cached app config into the entries DataAdapter serves.
 */
public class Campaign {

    public static void initFromJson() {
        List<SelfAdData> list = new ArrayList<>();
        try {
            // With no cache or no stored config the list stays empty, and assigning it clears any
            // earlier campaigns.
            String lastAppCfg = AppStart.cache == null ? null : AppStart.cache.getString("last_app_cfg");
            if (!TextUtils.isEmpty(lastAppCfg)) {
                JSONArray array = new JSONObject(lastAppCfg).optJSONArray("campaigns");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Elements that are not JSON objects are skipped.
                    if (item != null) {
                        list.add(parse(item));
                    }
                }
            }
        } catch (Exception e) {
            DLog.e("Campaign initFromJson error", e);
        }
        DLog.d("campaigns = " + list.size());
        DataAdapter.datas = list;
    }

    private static SelfAdData parse(JSONObject item) {
        SelfAdData data = new SelfAdData();
        data.pkgname = item.optString("pkgname");
        // id falls back to pkgname, so findById matches entries without an id by package name, and
        // two such entries for one package share an id.
        data.id = item.optString("id", data.pkgname);
        // A missing types array matches no placement in DataAdapter, while a missing pages array
        // matches every page.
        data.types = strings(item.optJSONArray("types"));
        data.pages = strings(item.optJSONArray("pages"));
        data.title = item.optString("title");
        data.sdesc = item.optString("sdesc");
        data.ldesc = item.optString("ldesc");
        data.icon = item.optString("icon");
        data.iconurl = item.optString("iconurl");
        // A relative icon is served from the configured domain.
        if (TextUtils.isEmpty(data.iconurl) && !TextUtils.isEmpty(data.icon) && !TextUtils.isEmpty(Constant.currentDomain)) {
            // The domain is used only when iconurl is absent and both icon and currentDomain are
            // set; otherwise iconurl stays as given, which may be empty.
            data.iconurl = Constant.getUrlResource(Constant.currentDomain, data.icon);
        }
        data.link = item.optString("link");
        data.coins = item.optInt("coins");
        // Offers without a task_type count as install tasks.
        data.task_type = item.optString("task_type", AdType.TASK_TYPE_INSTALL);
        data.showtype = item.optInt("showtype");
        data.offer_title = item.optString("offer_title");
        data.offer_sdesc = item.optString("offer_sdesc");
        data.offer_ldesc = item.optString("offer_ldesc");
        JSONArray images = item.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject obj = images.optJSONObject(i);
            if (obj != null) {
                SelfImageInfo info = new SelfImageInfo();
                info.imgurl = obj.optString("imgurl");
                info.imgtype = obj.optString("imgtype");
                data.images.add(info);
            }
        }
        JSONArray videos = item.optJSONArray("videos");
        for (int i = 0; videos != null && i < videos.length(); i++) {
            JSONObject obj = videos.optJSONObject(i);
            if (obj != null) {
                SelfVideoInfo info = new SelfVideoInfo();
                info.videourl = obj.optString("videourl");
                data.videos.add(info);
            }
        }
        return data;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // Elements are read as strings, in array order.
            list.add(array.optString(i));
        }
        return list;
    }
}
