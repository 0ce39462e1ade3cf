/*
 * Runs the more games page in the WebView. onCreate points the bridge at OfferModule and loads
 * more.htm from the folder AdConfig copied the templates to. The page pulls its list through
 * getMoreDatas and reports taps by index to gotoMarketByMore. Each step is announced by a
 * broadcast tagged with the unique id from the launching intent, and is logged and reported as a
 * "more" event.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.modelview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdType;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfConstant;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.DataAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.SelfAdData;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.module.OfferModule;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.ActionUtils;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.EventUtils;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.fineboost.utils.jsbridge.JSBridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * The more games page: more.htm from the template folder lists the "more" campaigns through the
 * bridge.
 */
public class MoreModelView extends WebviewModelView {

    private String uniqueId;
    private List<SelfAdData> games;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // This is null when the intent lacks the extra, and it then appears as the text "null" in
        // the broadcast actions.
        uniqueId = activity.getIntent().getStringExtra("unique_id");
        webView.getSettings().setAllowFileAccess(true);
        // The bridge config is global, so it is cleared and registered again each time this page
        // is created.
        JSBridge.getConfig().clear();
        JSBridge.getConfig().setProtocol("OfferBridge").registerModule(OfferModule.class);
        // Depends on AdConfig.copyTemplates having set upZipTemplatePath.
        webView.loadUrl("file:///" + SelfConstant.upZipTemplatePath + File.separator + "more.htm");
        sendBroadcast(".more.displayed:");
        DLog.d("adboost", AdType.MORE, null, "show");
        if (SelfConstant.hasDataAgent) {
            EventUtils.event(AdType.MORE, null, "show", null);
        }
    }

    public JSONObject getMoreDatas() {
        // The list is kept so that the index the page sends back refers to the same order;
        // gotoMarketByMore ignores clicks until this has run.
        games = DataAdapter.getSelfAdData(AdType.MORE);
        JSONObject dataObj = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            for (SelfAdData data : games) {
                JSONObject obj = new JSONObject();
                obj.put("title", data.title);
                obj.put("sdesc", data.sdesc);
                obj.put("icon", data.iconurl);
                list.put(obj);
            }
            dataObj.put("list", list);
        } catch (Exception e) {
            DLog.e(e);
        }
        return dataObj;
    }

    public void gotoMarketByMore(int index) {
        // Out-of-range indexes from the page are ignored, with no broadcast or event.
        if (games != null && index >= 0 && index < games.size()) {
            SelfAdData data = games.get(index);
            // res gets the icon name before the action is opened, as clickTask does for tasks.
            data.res = data.icon;
            ActionUtils.gotoAction(activity, data, AdType.MORE);
            DLog.d("adboost", AdType.MORE, null, "click==>" + data.pkgname);
            if (SelfConstant.hasDataAgent) {
                EventUtils.event(AdType.MORE, null, "click", data);
            }
            sendBroadcast(".more.clicked:");
        }
    }

    public void finish() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        sendBroadcast(".more.dismissed:");
        DLog.d("adboost", AdType.MORE, null, "close");
        if (SelfConstant.hasDataAgent) {
            EventUtils.event(AdType.MORE, null, "close", null);
        }
    }

    @Override
    public String getPlacementId() {
        return AdType.MORE;
    }

    private void sendBroadcast(String name) {
        // The action is the package name, then the event suffix such as ".more.clicked:", then the
        // unique id.
        AppStart.mApp.sendBroadcast(new Intent(AppStart.mApp.getPackageName() + name + uniqueId));
    }
}
