/*
 * Offers an offer-wall ad in the full-screen AdActivity, shown either as a task list or as a
 * single task. loadOfferAd stores the context and reports NETWORK_ERROR or NO_FILL. Otherwise it
 * registers an OfferAdReceiver keyed by this instance's random id and reports a load. show and
 * showTask start AdActivity with that id and a task type, and onDestroy unregisters the receiver.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdActivity;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdError;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfConstant;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.DataAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.SelfAdData;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.receiver.OfferAdReceiver;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.fineboost.utils.DeviceUtils;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class OfferAdapter implements AdAdapter {
    private final String uniqueId = UUID.randomUUID().toString();
    private AdAdapterListener listener;
    private OfferAdReceiver receiver = null;
    private Context context;

    /**
     * 判断任务墙类型是否存在
     *
     * @param taskType 广告任务类型
     */
    public static boolean hasOffer(int taskType) {
        try {
            File upZipTemplateDir = new File(SelfConstant.upZipTemplatePath);
            if (!upZipTemplateDir.exists()) {
                return false;
            }
            // Needs both the template folder and at least one offer of the given type; any
            // exception is logged and counts as none.
            List<SelfAdData> offers = DataAdapter.getOffer(taskType);
            if (offers != null && offers.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            DLog.e("hasOffer error", e);
        }

        return false;
    }

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.listener = listener;
    }

    public void loadOfferAd(Context context) {
        this.context = context;
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            if (listener != null) {
                listener.onAdError(this, AdError.NETWORK_ERROR);
            }
            return;
        }
        // Only task type 0 is checked here, while show and showTask accept any type.
        if (!hasOffer(0)) {
            if (listener != null) {
                listener.onAdError(this, AdError.NO_FILL);
            }
            return;
        }
        // Created once per adapter and reused; after onDestroy it is rebuilt on the next load.
        if (receiver == null) {
            receiver = new OfferAdReceiver(context, uniqueId, this, listener);
        }
        receiver.register();

        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /**
     * 打开全屏的 AdActivity,任务类型为 0
     */
    public void show() {
        // Shortcut for the list of type-0 tasks.
        show(0);
    }

    /**
     * 打开全屏的 AdActivity 显示任务列表
     */
    public void show(int taskType) {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        // view_type selects the AdActivity screen: OFFER for the list, OFFER_DETAIL in showTask,
        // MORE in MoreAdapter.
        intent.putExtra("view_type", AdActivity.OFFER);
        // The caller's type is passed on unchanged, e.g. show() sends 0.
        intent.putExtra("ad_task_type", taskType);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK; context is set only in loadOfferAd,
        // so showing must follow a load.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开全屏的 AdActivity 显示单个任务
     */
    public void showTask(int taskType) {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        // Same intent as show(int), except for the OFFER_DETAIL view type.
        intent.putExtra("view_type", AdActivity.OFFER_DETAIL);
        intent.putExtra("ad_task_type", taskType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }
}
