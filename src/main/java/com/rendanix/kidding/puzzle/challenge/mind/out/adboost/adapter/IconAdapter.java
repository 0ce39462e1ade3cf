/*
 * Shows a self-promotion icon ad as a single ImageView and handles its clicks. loadIconAd checks
 * the network and icon data, and then loadIcon takes the next icon ad and loads its image. It then
 * posts a task to BaseAgent.HANDLER that hands the view to onAdLoaded and records a show event. A
 * click either opens AdActivity with the ad data or runs the ad action directly, depending on
 * ConditionUtils.iconTemplate(). The static adIconClick does the same without using any instance.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdActivity;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdError;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfConstant;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.DataAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.SelfAdData;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.ActionUtils;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.EventUtils;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.utils.ConditionUtils;
import com.fineboost.utils.DLog;
import com.fineboost.utils.DeviceUtils;
import com.fineboost.utils.ImgLoader;

public class IconAdapter implements AdAdapter {

    AdAdapterListener listener;

    ImageView imageView;

    private Context context;

    SelfAdData adData;

    /**
     * Fetches its own icon ad and uses no loaded instance state; it returns quietly when none is
     * available, and exceptions are only logged.
     */
    public static void adIconClick() {
        try {
            SelfAdData selfAdData = DataAdapter.getNextSelfAdData("icon");
            if (selfAdData == null) {
                return;
            }
            if(DLog.isDebug())
                DLog.d("adboost", "icon", null, "clicked");

            if (ConditionUtils.iconTemplate()) {
                Intent intent = new Intent(AppStart.mApp, AdActivity.class);
                intent.putExtra("view_type", AdActivity.INTERSTITAL);
                intent.putExtra("icon_show",true);
                // The activity is started from the application context, which Android requires to
                // carry FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("icon_data", selfAdData);
                AppStart.mApp.startActivity(intent);
            } else {
                // Only the direct path stores the icon in res before running the action; the
                // AdActivity path passes the data as fetched.
                selfAdData.res = selfAdData.icon;
                ActionUtils.gotoAction(BaseAgent.currentActivity, selfAdData, "icon");
            }
        } catch (Exception e) {
            DLog.e("IconManager adClick e", e);
        }
    }

    public static boolean hasIcon() {
        return DataAdapter.hasSelfAd("icon", null);
    }

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Checks the network first and icon availability second, reporting each failure as its own
     * error; only after both pass is the view built.
     */
    public void loadIconAd(Context context) {
        this.context = context;

        if (DeviceUtils.isNetworkAvailable(AppStart.mApp)) {

            if (!hasIcon()) {
                if (listener != null) {
                    listener.onAdError(this, AdError.NO_FILL);
                }
                return;
            }

            loadIcon();
        } else {
            if (listener != null) {
                listener.onAdError(this,AdError.NETWORK_ERROR);
            }
        }
    }

    private void loadIcon() {
        try {

            imageView = new ImageView(context);

            // hasIcon passed, but the ad is fetched again here and can still be null, so NO_FILL
            // is checked a second time.
            adData = DataAdapter.getNextSelfAdData("icon");
            if (adData == null) {
                if (listener != null) {
                    listener.onAdError(this, AdError.NO_FILL);
                }
                return;
            }

            if (imageView != null) {
                adData.res = adData.icon;
                if(DLog.isDebug())
                    DLog.d("adboost", "icon", null, "show " + adData.pkgname);
                ImgLoader.getInstance().loadImg(adData.iconurl, imageView);
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick();
                }
            });

            // Without a listener the view is never handed out and no show event is recorded.
            if (listener != null) {
                BaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Detaches the view from any earlier parent so the listener can add it
                        // again.
                        ViewGroup parent = (ViewGroup) imageView.getParent();
                        if (parent != null) {
                            parent.removeView(imageView);
                        }

                        if (adData != null) {
                            try {
                                DLog.d("adboost", "icon", null, "show==>" + adData.pkgname);

                                // Unlike the banner, the show event is recorded here on load,
                                // right after the listener receives the view; if the listener
                                // throws, the event is skipped.
                                listener.onAdLoaded(IconAdapter.this, imageView);

                                if (SelfConstant.hasDataAgent)
                                    EventUtils.event("icon", null, "show", adData);

                            } catch (Exception ex) {
                                DLog.e(ex);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Failures here are only logged, so the listener hears neither an error nor a load.
            DLog.e("cache Icon error", e);
        }
    }

    /**
     * Takes the same two paths as adIconClick but uses this instance's ad; afterwards it notifies
     * the listener and records a click, all inside a catch that only logs.
     */
    final void handleClick() {
        try {
            if (adData != null) {
                adData.res = adData.icon;
                if (ConditionUtils.iconTemplate()) {
                    if (adData != null) {
                        Intent intent = new Intent(AppStart.mApp, AdActivity.class);
                        intent.putExtra("view_type", AdActivity.INTERSTITAL);
                        intent.putExtra("icon_show",true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("icon_data", adData);
                        AppStart.mApp.startActivity(intent);
                    }
                } else {
                    ActionUtils.gotoAction(BaseAgent.currentActivity, adData, "icon");
                }

                if (listener != null) {
                    listener.onAdClicked(this);
                }

                if (SelfConstant.hasDataAgent)
                    EventUtils.event("icon", null, "click", adData);

                DLog.d("adboost", "icon", null, "click==>" + adData.pkgname);
            }
        } catch (Exception e) {
            DLog.e("IconManager adClick e", e);
        }
    }

    @Override
    public void onDestroy() {

    }
}
