/*
 * Builds a self-promotion ad view from local ad data and reports it through an AdAdapterListener.
 * After setAdSize and setAdAdapterListener, loadBannerAd saves the context, and loadAd picks
 * either a medium-rectangle native layout or a banner layout. It then fills the title,
 * description, image and a randomly worded action button, and routes clicks to handleClick.
 * Failures reach the listener at once through onAdError, while success is posted through
 * BaseAgent.HANDLER as onAdLoaded with the view. showAd and handleClick use the adData chosen by
 * the last load.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdError;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdSize;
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
import com.fineboost.utils.ImgLoader;

import java.util.Random;

public class BannerAdapter implements AdAdapter {

    /**
     * Chooses the branch in loadAd: anything other than MEDIUM_RECTANGLE, including null, takes
     * the banner branch, which also sizes the icon from it.
     */
    private AdSize adSize;

    /**
     * Read again inside the posted runnable; set it before loading, because with a null listener
     * neither errors nor the loaded view are delivered.
     */
    AdAdapterListener listener;

    /**
     * Replaced on every load; the click handlers and the posted runnable read this field rather
     * than a local copy.
     */
    View view;

    /**
     * Saved by loadBannerAd; the banner branch inflates with it and handleClick passes it to the
     * ad action.
     */
    private Context context;

    /**
     * Ad chosen by the most recent load; showAd and handleClick do nothing while it is null.
     */
    private SelfAdData adData;

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdAdapterListener(AdAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * The context must be stored before loadAd runs, since the banner branch inflates and measures
     * with it.
     */
    public void loadBannerAd(Context context) {
        this.context = context;
        loadAd();
    }

    private void loadAd() {
        if (adSize == AdSize.MEDIUM_RECTANGLE) {

            // -1 means no template matched; n1 is the only id recognised, and any other id, or no
            // native style at all, falls back to the same layout.
            int layout_id = -1;
            ConditionStyle conditionStyle = AdConfig.getInstance().getConditionStyleByName("native");
            if (conditionStyle != null) {
                String tid = conditionStyle.getTemplateNumber();
                switch (tid) {
                    case "n1":
                        layout_id = R.layout.brainkidding_native_1;
                        break;
                }
            }

            if (layout_id == -1) {
                layout_id = R.layout.brainkidding_native_1;
            }

            // Uses the application's LayoutInflater, not the saved context; if the service is
            // missing the method returns with no callback at all.
            LayoutInflater mLayoutInflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //取得XML佈局管理器
            if (mLayoutInflater == null) {
                return;
            }

            view = mLayoutInflater.inflate(layout_id, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            boolean has_data = false;
            SelfImageInfo info = null;
            // An ad counts only if it also has an image of type l; otherwise the view just
            // inflated is left unused and NO_FILL is reported.
            adData = DataAdapter.getNextSelfAdData("native");
            if (adData != null) {
                info = adData.getRandomImageByType("l");
                if (info != null) {
                    has_data = true;
                }
            }

            if (!has_data) {
                if (listener != null) {
                    listener.onAdError(this, AdError.NO_FILL);
                }
                return;
            }

            TextView adTitle = view.findViewById(R.id.brainkidding_adTitle);
            TextView adDesc = view.findViewById(R.id.brainkidding_adDesc);
            ImageView adMedia = view.findViewById(R.id.brainkidding_adMedia);
            TextView adAction = view.findViewById(R.id.brainkidding_adAction);
            if (adTitle != null) {
                adTitle.setText(adData.title);
            }
            if (adDesc != null) {
                adDesc.setText(adData.sdesc);
            }
            if (adMedia != null && adData != null) {
                // The chosen image URL is stored in res, and the image itself is loaded from the
                // URL Constant builds for the current domain.
                adData.res = info.imgurl;
                ImgLoader.getInstance().loadImg(Constant.getUrlResource(Constant.currentDomain, info.imgurl), adMedia);
            }

            if (adAction != null) {
                // nextInt(2) yields 0 or 1, so the button shows one of the two labels, each about
                // half the time.
                Random random = new Random();
                int r = random.nextInt(2);
                if (r == 0) {
                    adAction.setText(R.string.brainkidding_play_now);
                } else if (r == 1) {
                    adAction.setText(R.string.brainkidding_start_now);
                }

                adAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick();
                    }
                });
            }

            // Both the whole view and the action button call handleClick, so a tap anywhere on the
            // ad counts as a click.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick();
                }
            });

        } else {
            // Unlike the native branch, banner data is fetched before inflating, so no view is
            // built when there is nothing to show.
            adData = DataAdapter.getNextSelfAdData("banner");
            if (adData == null) {
                if (listener != null) {
                    listener.onAdError(this, AdError.NO_FILL);
                }
                return;
            }

            // Same fallback as above: b1 and any unrecognised id both give banner_1.
            int layout_id = -1;
            ConditionStyle conditionStyle = AdConfig.getInstance().getConditionStyleByName("banner");
            if (conditionStyle != null) {
                String tid = conditionStyle.getTemplateNumber();
                switch (tid) {
                    case "b1":
                        layout_id = R.layout.brainkidding_banner_1;
                        break;
                }
            }

            if (layout_id == -1) {
                layout_id = R.layout.brainkidding_banner_1;
            }

            view = View.inflate(context, layout_id, null);
            ImageView adIcon = view.findViewById(R.id.brainkidding_adIcon);
            TextView adTitle = view.findViewById(R.id.brainkidding_adTitle);
            TextView adDesc = view.findViewById(R.id.brainkidding_adDesc);
            TextView adAction = view.findViewById(R.id.brainkidding_adAction);

            // A failure while filling the view is reported as an error, not as a loaded banner.
            try {
                if (adIcon != null) {
                    adData.res = adData.icon;
                    ImgLoader.getInstance().loadImg(adData.iconurl, adIcon);
                    // The cast expects the icon to sit in a LinearLayout; any other params type
                    // throws, and the catch below reports that as INTERNAL_ERROR.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adIcon.getLayoutParams();
                    if (layoutParams != null) {
                        int height = adSize.getHeightInPixels(context);
                        // The icon becomes a square of about 80% of the banner height, with the
                        // rest split into equal margins. For 100 px: side 100 - 20 = 80, margin
                        // 10. For 53 px: 10.6 truncates to 10, giving side 43 and margin 5.
                        layoutParams.height = layoutParams.width = height - (int) (height * 0.2);
                        int margin = (height - layoutParams.height) / 2;
                        layoutParams.setMargins(margin, margin, margin, margin);
                    }
                }

                if (adTitle != null) {
                    adTitle.setText(adData.title);
                }
                if (adDesc != null) {
                    adDesc.setText(adData.sdesc);
                }

                if (adAction != null) {
                    Random random = new Random();
                    int r = random.nextInt(2);
                    if (r == 0) {
                        adAction.setText(R.string.brainkidding_play_now);
                    } else if (r == 1) {
                        adAction.setText(R.string.brainkidding_start_now);
                    }

                    adAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick();
                        }
                    });

                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleClick();
                    }
                });
            } catch (Exception e) {
                // The error is sent synchronously and the method returns, so onAdLoaded is never
                // posted for this load.
                DLog.e("loadad e ", e);
                if (listener != null) {
                    listener.onAdError(this, AdError.INTERNAL_ERROR);
                }
                return;
            }
        }

        // Both branches reach this point only after a successful fill. Posting to
        // BaseAgent.HANDLER means onAdLoaded arrives after loadAd returns, whereas errors are
        // delivered immediately.
        if (listener != null) {
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // An Android view can have only one parent; detaching it first lets the
                    // listener add it to a new container without an IllegalStateException.
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                    listener.onAdLoaded(BannerAdapter.this, view);
                }
            });
        }
    }

    /**
     * Records an impression for the last loaded ad but does not attach or display the view. It
     * sets res to the icon first, sends the event only when SelfConstant.hasDataAgent is true, and
     * only logs any exception.
     */
    public void showAd() {
        if (adData != null) {
            try {
                DLog.d("adboost", "banner", null, "show==>" + adData.pkgname);
                adData.res = adData.icon;
                if (SelfConstant.hasDataAgent)
                    EventUtils.event("banner", null, "show", adData);
            } catch (Exception ex) {
                DLog.e(ex);
            }
        }
    }

    /**
     * Runs the ad action with the saved context, then notifies the listener, then records a click
     * when the data agent is present; this happens only after a load has chosen adData, and it is
     * not wrapped in a catch.
     */
    final void handleClick() {
        if (adData != null) {
            DLog.d("adboost", "banner", null, "click==>" + adData.pkgname);

            ActionUtils.gotoAction(context, adData, "banner");

            if (listener != null) {
                listener.onAdClicked(this);
            }

            if (SelfConstant.hasDataAgent)
                EventUtils.event("banner", null, "click", adData);
        }
    }

    /**
     * Nothing to release, since this adapter registers no receiver.
     */
    @Override
    public void onDestroy() {

    }
}
