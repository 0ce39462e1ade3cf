/*
 * Builds an inline native ad view from self-served "native" data and reports it to a listener.
 * loadNativeAd reports NETWORK_ERROR or NO_FILL, or else calls bindAdView. bindAdView picks a
 * layout and inflates it, then takes the next ad record and a random "l" image. It fills the
 * title, description, image and a call-to-action button, and hands the view to the listener on
 * BaseAgent.HANDLER. showAd and handleClick log show and click events for the record bound last,
 * and clicks also run the ad's action and notify the listener.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdError;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfConstant;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.AdConfig;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.ConditionStyle;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.DataAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.SelfAdData;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.SelfImageInfo;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.ActionUtils;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.EventUtils;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;
import com.fineboost.utils.DeviceUtils;
import com.fineboost.utils.ImgLoader;

import java.util.Random;

public class NativeAdapter implements AdAdapter {

    View adView;
    /**
     * adData and imageInfo hold the record from the latest bind; showAd and handleClick read them
     * later.
     */
    private SelfAdData adData;
    private SelfImageInfo imageInfo;

    AdAdapterListener listener;

    public static boolean hasNative() {
        return DataAdapter.hasAdDataByType("native");
    }

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.listener = listener;
    }

    public void loadNativeAd() {
        // Network is checked first, so an offline device gets NETWORK_ERROR even when data exists.
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            if (listener != null) {
                listener.onAdError(this, AdError.NETWORK_ERROR);
            }
            return;
        }
        if (!hasNative()) {
            if (listener != null) {
                listener.onAdError(this, AdError.NO_FILL);
            }
            return;
        }
        bindAdView();
    }

    //初始化view
    private void bindAdView() {
        ConditionStyle conditionStyle = AdConfig.getInstance().getConditionStyleByName("native");
        // -1 marks no match; only template "n1" is mapped, and any other template value falls back
        // to the same layout.
        int layoutId = -1;
        if (conditionStyle != null) {
            String templateNumber = conditionStyle.getTemplateNumber();
            switch (templateNumber) {
                case "n1":
                    layoutId = R.layout.brainkidding_native_1;
                    break;
            }
        }

        if (layoutId == -1) {
            layoutId = R.layout.brainkidding_native_1;
        }

        LayoutInflater mInflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mInflater == null) {
            return;
        }
        // Inflating with a null root drops the layout's own root params, so MATCH_PARENT params
        // are set by hand next.
        adView = mInflater.inflate(layoutId, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adView.setLayoutParams(layoutParams);

        adData = DataAdapter.getNextSelfAdData("native");
        // Only a record with an "l" image counts as a fill; a record without one ends in NO_FILL,
        // the same as no record.
        boolean hasImageInfo = false;
        if (adData != null) {
            imageInfo = adData.getRandomImageByType("l");
            if (imageInfo != null) {
                hasImageInfo = true;
            }
        }
        if (!hasImageInfo) {
            // 没有广告
            if (listener != null) {
                listener.onAdError(this, AdError.NO_FILL);
            }
            return;
        }

        TextView title = adView.findViewById(R.id.brainkidding_adTitle);
        TextView desc = adView.findViewById(R.id.brainkidding_adDesc);
        ImageView media = adView.findViewById(R.id.brainkidding_adMedia);
        TextView action = adView.findViewById(R.id.brainkidding_adAction);
        if (title != null) {
            title.setText(adData.title);
        }
        if (desc != null) {
            desc.setText(adData.sdesc);
        }
        if (media != null && adData != null && imageInfo != null) {
            // res is set to the image actually shown, so the events later sent with adData carry
            // it.
            adData.res = imageInfo.imgurl;
            ImgLoader.getInstance().loadImg(Constant.getUrlResource(Constant.currentDomain, imageInfo.imgurl), media);
        }

        if (action != null) {
            Random random = new Random();
            // nextInt(2) yields 0 or 1, so each button label has an even chance on every bind.
            int index = random.nextInt(2);
            if (index == 0) {
                action.setText(R.string.brainkidding_play_now);
            } else {
                action.setText(R.string.brainkidding_start_now);
            }

            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick();
                }
            });

            // Default color. A configured native_btn_color is hex without the leading #, e.g.
            // "FF0000" becomes "#FF0000"; a value parseColor rejects throws, is logged, and the
            // default stays.
            int buttonColor = Color.parseColor("#4CBE99");
            try {
                if (!TextUtils.isEmpty(AdConfig.getInstance().native_btn_color)) {
                    buttonColor = Color.parseColor("#" + AdConfig.getInstance().native_btn_color);
                }
            } catch (Exception e) {
                DLog.e(e);
            }
            action.setBackgroundColor(buttonColor);
        }

        // Both the whole view and the button route to handleClick, so a click on either counts.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });

        if (listener != null) {
            // The view is detached from any old parent before delivery, so the listener can add it
            // to its own container without an IllegalStateException.
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    if (parent != null) {
                        parent.removeView(adView);
                    }
                    listener.onAdLoaded(NativeAdapter.this, adView);
                }
            });
        }
    }

    public void showAd() {
        // Does nothing until a bind has set adData; the show event is sent only when
        // SelfConstant.hasDataAgent is set.
        if (adData == null) {
            return;
        }
        try {
            DLog.d("adboost", "native", null, "show==>" + adData.pkgname);
            if (SelfConstant.hasDataAgent) {
                adData.res = imageInfo.imgurl;
                EventUtils.event("native", null, "show", adData);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    final void handleClick() {
        try {
            if (adData == null) {
                return;
            }
            DLog.d("adboost", "native", null, "click==>" + adData.pkgname);
            // The ad's action runs before the listener is told, and the click event goes last; an
            // exception stops the remaining steps and is only logged.
            ActionUtils.gotoAction(AppStart.mApp, adData, "native");
            if (listener != null) {
                listener.onAdClicked(this);
            }
            adData.res = imageInfo.imgurl;
            if (SelfConstant.hasDataAgent) {
                EventUtils.event("native", null, "click", adData);
            }
        } catch (Exception e) {
            DLog.e("adClick e", e);
        }
    }

    /**
     * Nothing to release, since this adapter registers no receiver.
     */
    @Override
    public void onDestroy() {

    }
}
