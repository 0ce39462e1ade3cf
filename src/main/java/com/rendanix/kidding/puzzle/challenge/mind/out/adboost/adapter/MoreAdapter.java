/*
 * Offers a "more" ad shown in the full-screen AdActivity. loadMoreAd stores the context, registers
 * a MoreAdReceiver keyed by this instance's random id and reports a load. show then starts
 * AdActivity with that same id, and onDestroy unregisters the receiver.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdActivity;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfConstant;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.DataAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.receiver.MoreAdReceiver;
import com.fineboost.utils.DLog;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class MoreAdapter implements AdAdapter {
    /**
     * Passed to both the receiver and the intent, linking this adapter to the screen it opens.
     */
    private final String uniqueId = UUID.randomUUID().toString();
    private AdAdapterListener listener;
    private MoreAdReceiver receiver = null;
    private Context context;

    /**
     * 判断 more 类型是否有资源
     */
    public static boolean hasMore() {
        try {
            File upZipTemplateDir = new File(SelfConstant.upZipTemplatePath);
            // A missing template folder means no "more" ad, whatever the data holds; any exception
            // is logged and also counts as none.
            if (!upZipTemplateDir.exists()) {
                return false;
            }
            List moreList = DataAdapter.getSelfAdData("more");
            if (moreList != null && moreList.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            DLog.e("hasMore error", e);
        }

        return false;
    }

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.listener = listener;
    }

    public void loadMoreAd(Context context) {
        this.context = context;
        if (receiver == null) {
            receiver = new MoreAdReceiver(context, uniqueId, this, listener);
        }
        receiver.register();

        // No network or data check here; the load is reported as soon as the receiver is
        // registered.
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /**
     * 打开全屏的 AdActivity
     */
    public void show() {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("view_type", AdActivity.MORE);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; context is set
        // only by loadMoreAd, so show must follow a load.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            receiver.unregister();
            // Cleared so a later load builds a new receiver.
            receiver = null;
        }
    }
}
