/*
 * Drives an offer wall shown in a WebView from local HTML templates. The page talks to Java
 * through JSBridge, with OfferModule registered under the OfferBridge protocol. onCreate loads the
 * list template and broadcasts a displayed action tagged with the intent's unique id, and
 * onDestroy broadcasts the matching dismissed action. The offer list, chosen offer, task type and
 * detail flag are static, so every instance shares them. getOfferDatas must fill the list before
 * gotoMarketByOffer or gotoTaskDetial can pick an offer by index, and an offer must be picked
 * before gotoFollow or getTaskDetailData do anything.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.modelview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfConstant;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.DataAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.SelfAdData;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.module.OfferModule;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.ActionUtils;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.EventUtils;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;
import com.fineboost.utils.DeviceUtils;
import com.fineboost.utils.EncryptUtils;
import com.fineboost.utils.ImgLoader;
import com.fineboost.utils.JsonUtils;
import com.fineboost.utils.LocalUtils;
import com.fineboost.utils.jsbridge.JSBridge;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferModelView extends WebviewModelView {

    private Activity offerActivity;
    private String uniqueId;
    private static int taskType;
    /**
     * Filled by getOfferDatas. Until it has run, the index-based methods find it null and do
     * nothing.
     */
    private static List<SelfAdData> offers;
    /**
     * Set by gotoMarketByOffer or gotoTaskDetial, and read by gotoFollow and getTaskDetailData.
     */
    private static SelfAdData selectedOffer;
    /**
     * Becomes true only inside getTaskDetailData, and every path that loads the list template
     * resets it to false.
     */
    private static boolean inTaskDetail;


    private static String buildTemplateUrl(String url) {
        return "file:///" + SelfConstant.upZipTemplatePath + File.separator + url;
    }

    @Override
    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        offerActivity = activity;
        // The templates are loaded from file URLs, so file access has to be on before the loads
        // below.
        webView.getSettings().setAllowFileAccess(true);

        if (activity != null && activity.getIntent() != null) {
            Intent intent =  activity.getIntent();
            uniqueId = intent.getStringExtra("unique_id");
            // Missing extras leave uniqueId null and taskType 0, and both values then feed the
            // broadcast action names and the offer query.
            taskType = intent.getIntExtra("ad_task_type", 0);
        }

        try{
            inTaskDetail = false;
            webView.loadUrl(buildTemplateUrl("offerwall.htm"));
            // clear() drops whatever was registered before, so the bridge config holds only
            // OfferModule under OfferBridge.
            JSBridge.getConfig().clear();
            JSBridge.getConfig().setProtocol("OfferBridge").registerModule(OfferModule.class);
            String pkgName = AppStart.mApp.getPackageName();
            // The action name carries the package name and uniqueId, so a receiver can tell which
            // offer wall was shown.
            Intent intent = new Intent(pkgName + ".offer.displayed:" + uniqueId);
            AppStart.mApp.sendBroadcast(intent);
        }catch(Exception ex){
            DLog.e(ex);
        }

        try{
            DLog.d("adboost", "offer", null, "show");
            if(SelfConstant.hasDataAgent){
                EventUtils.event("offer",null, "show", null);
            }
        }catch (Exception ex){
            DLog.e(ex);
        }
    }


    @Override
    public void onResume() {
        // Registration is redone on every resume and the page is reloaded, so the page reruns its
        // script against OfferModule again.
        JSBridge.getConfig().clear();
        JSBridge.getConfig().setProtocol("OfferBridge").registerModule(OfferModule.class);
        webView.reload();
    }


    public void finish() {
        if(offerActivity != null && !offerActivity.isFinishing()){
            offerActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        try{
            String pkgName = AppStart.mApp.getPackageName();
            Intent intent = new Intent(pkgName + ".offer.dismissed:" + uniqueId);
            AppStart.mApp.sendBroadcast(intent);
        }catch(Exception ex){
            DLog.e(ex);
        }

        try{
            DLog.d("adboost", "offer", null, "close");
            if(SelfConstant.hasDataAgent){
                EventUtils.event("offer",null, "close", null);
            }
        }catch (Exception ex){
            DLog.e(ex);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public String getPlacementId() {
        return "offer";
    }

    @Override
    public boolean onBackPressed() {
        // Returns false after handling back by going from the detail page to the list, and true
        // otherwise, as the base class does.
        if(inTaskDetail){
            inTaskDetail = false;
            webView.loadUrl(buildTemplateUrl("offerwall.htm"));
            return false;
        }else{
            return true;
        }
    }

    /**
     * 获取offer列表
     */
    public JSONObject getOfferDatas(){
        // Replaces the shared list on every call, so later indices refer to the latest fetch for
        // the current task type.
        offers = DataAdapter.getOffer(taskType);
        String tips = offerActivity.getString(R.string.brainkidding_offer_tip);
        String tipFree = offerActivity.getString(R.string.brainkidding_offer_tip_free);
        String tipEarn = offerActivity.getString(R.string.brainkidding_offer_tip_earn);
        String tipComplete = offerActivity.getString(R.string.brainkidding_offer_complete_action);
        String offerTipTitle = offerActivity.getString(R.string.brainkidding_offer_tip_title);
        String start = offerActivity.getString(R.string.brainkidding_offer_start);

        JSONObject dataObj = new JSONObject();

        try{
            // The tip title is sent only when coin amounts are hidden.
            if(!SelfConstant.showCoins){
                dataObj.putOpt("offerTipTitle", offerTipTitle);
            }

            dataObj.putOpt("offerCoins", SelfConstant.currencyUnit);
            dataObj.putOpt("offerTip", tips);
            dataObj.putOpt("offerTipFree", tipFree);
            dataObj.putOpt("offerTipEarn", tipEarn);
            dataObj.putOpt("offerTipComplete", tipComplete);
            dataObj.putOpt("model", DeviceUtils.getPhoneModel());
            dataObj.putOpt("osv", "Android " + DeviceUtils.getBuildVersion());
            dataObj.putOpt("lang", Constant.language);
            dataObj.putOpt("reg", LocalUtils.getCtyByLocale());
            dataObj.putOpt("dpi", DeviceUtils.getHeightAndWidth(AppStart.mApp));

            dataObj.putOpt("host", Constant.appkey);
            dataObj.putOpt("utype", Constant.pubid);

            dataObj.putOpt("template_install", 0); //普通状态
            dataObj.putOpt("template_follow", 1);  //未Follow

            JSONArray dataList = new JSONArray();
            for(SelfAdData data : offers){
                // Each offer is serialized whole, and the display fields below then overwrite or
                // extend that object.
                JSONObject obj = new JSONObject(JsonUtils.toJSON(data));
                try{
                    // A cached icon is served from the local resource dir under the MD5 of its
                    // file name, otherwise the remote URL is used, otherwise a bundled
                    // placeholder. For an iconurl ending in /img/a.png the name is a.png, and with
                    // no slash the whole string is the name.
                    if(ImgLoader.getInstance().exists(data.iconurl)){
                        int nameStart = data.iconurl.lastIndexOf("/") == -1 ? 0 : data.iconurl.lastIndexOf("/") + 1;
                        String iconName = data.iconurl.substring(nameStart);
                        obj.putOpt("icon", "file:///" + Constant.publicResourceDir + EncryptUtils.encryptMD5(iconName));
                    }else if(!TextUtils.isEmpty(data.iconurl)){
                        obj.putOpt("icon", data.iconurl);
                    }else{
                        obj.putOpt("icon", "file:///android_res/drawable/brainkidding_placeholder.png");
                    }

                    // With coins hidden, the coins field carries the start label instead of a
                    // number.
                    if(SelfConstant.showCoins){
                        obj.putOpt("coins", data.coins);
                        obj.putOpt("exchange", SelfConstant.exchange);
                    }else{
                        obj.putOpt("coins", start);
                    }
                }catch(JSONException ex){
                    DLog.e(ex);
                }
                dataList.put(obj);
            }
            dataObj.putOpt("list", dataList);
        }catch(JSONException ex){
            DLog.e(ex);
        }

        return dataObj;
    }

    /**
     * offerList里跳转
     */
    public void gotoMarketByOffer(int index){
        // Rejects an index at or past the end of the list, and any index while no list has been
        // fetched.
        if( offers != null && offers.size() > index){
            selectedOffer = offers.get(index);
            // res is set to the icon before the action runs. gotoFollow repeats this so it also
            // holds when called straight from the detail page.
            selectedOffer.res = selectedOffer.icon;
            gotoFollow();
        }
    }

    /**
     * taskdetail里跳转
     */
    public void gotoFollow(){
        if(selectedOffer != null){
            selectedOffer.res = selectedOffer.icon;
            try{
                // The click is logged and sent as an event only if this action call did not throw.
                ActionUtils.gotoAction(offerActivity, selectedOffer, "offer");
                DLog.d("adboost", "offer", null, "click==>" + selectedOffer.pkgname);
                if(SelfConstant.hasDataAgent){
                    EventUtils.event(getPlacementId(),null, "click", selectedOffer);
                }
            }catch (Exception ex){
                DLog.e(ex);
            }
        }
    }

    /**
     * 跳转到任务详情
     */
    public void gotoTaskDetial(int index){
        if( offers != null && offers.size() > index){
            selectedOffer = offers.get(index);
            // Only loads the detail template. The detail flag is set later, by getTaskDetailData.
            webView.loadUrl(buildTemplateUrl("taskdetail.htm"));
        }
    }

    /**
     * 跳转到ofer墙
     */
    public void gotoOffer(){
        inTaskDetail = false;
        webView.loadUrl(buildTemplateUrl("offerwall.htm"));
    }

    /**
     * 获取任务详情信息
     */
    public JSONObject getTaskDetailData(){
        JSONObject dataObj = new JSONObject();

        // With no selected offer, an empty object is returned and the detail flag stays unchanged.
        if(selectedOffer != null){
            try{
                inTaskDetail = true;
                selectedOffer.res = selectedOffer.icon;

                String tipEarn = offerActivity.getString(R.string.brainkidding_offer_tip_earn);
                String next = offerActivity.getString(R.string.brainkidding_offer_next);

                dataObj.putOpt("showTaskTitle", 0);
                if(SelfConstant.showCoins){
                    // The product is cast to int, so any fraction is dropped: a product of 7.5
                    // shows as 7 after the earn tip.
                    dataObj.putOpt("offerTipEarn", tipEarn + " " + (int)(selectedOffer.coins*SelfConstant.exchange));
                    dataObj.putOpt("offerCoins", SelfConstant.currencyUnit);
                }else{
                    dataObj.putOpt("offerTipEarn", next);
                    dataObj.putOpt("offerCoins", "");
                }

                if(ImgLoader.getInstance().exists(selectedOffer.iconurl)){
                    int nameStart = selectedOffer.iconurl.lastIndexOf("/") == -1 ? 0 : selectedOffer.iconurl.lastIndexOf("/") + 1;
                    String imgName = selectedOffer.iconurl.substring(nameStart);
                    dataObj.putOpt("icon", "file://" + Constant.publicResourceDir + EncryptUtils.encryptMD5(imgName));
                }else if (!TextUtils.isEmpty(selectedOffer.iconurl)){
                    dataObj.putOpt("icon", selectedOffer.iconurl);
                }else{
                    dataObj.putOpt("icon", "file:///android_res/drawable/brainkidding_placeholder.png");
                }

                // The offer-specific description and title win when they are not empty, and
                // otherwise the general ad fields are used.
                if(!TextUtils.isEmpty(selectedOffer.offer_ldesc)){
                    dataObj.putOpt("ldesc", selectedOffer.offer_ldesc);
                }else{
                    dataObj.putOpt("ldesc", selectedOffer.ldesc);
                }

                if(!TextUtils.isEmpty(selectedOffer.offer_sdesc)){
                    dataObj.putOpt("sdesc", selectedOffer.offer_sdesc);
                }else{
                    dataObj.putOpt("sdesc", selectedOffer.sdesc);
                }

                if(!TextUtils.isEmpty(selectedOffer.offer_title)){
                    dataObj.putOpt("title", selectedOffer.offer_title);
                }else{
                    dataObj.putOpt("title", selectedOffer.title);
                }

                // A show event with the offer is recorded each time detail data is built.
                try{
                    DLog.d("adboost", "offer", null, "show==>" + selectedOffer.pkgname);
                    if(SelfConstant.hasDataAgent){
                        EventUtils.event("offer",null, "show", selectedOffer);
                    }
                }catch (Exception ex){
                    DLog.e(ex);
                }
            }catch (JSONException ex){
                DLog.e(ex);
            }
        }

        return dataObj;
    }

}
