/*
 * Shows a full-screen self-promotion ad inside a host Activity, either as an exit dialog or as an
 * interstitial, depending on the "page" intent extra read in onCreate. onCreate reads intent
 * extras and any saved ad record, then setupExitView or setupInterstitial picks an ad, sets a
 * layout, wires click handlers and sizes the image. Interstitials that are not on the home page
 * may also cover the window with a YouTube player through showVideo. Fields such as adData, page
 * and uniqueId are shared by the button handlers, which log events and send app-wide broadcasts
 * ending in ":" plus uniqueId for displayed, clicked, exit or no clicked, and dismissed. onResume,
 * onBackPressed and onDestroy read fields that onCreate sets, so they rely on it having run first.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.modelview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.ExitAd;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.MoreAd;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfConstant;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.AdConfig;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.ConditionStyle;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.DataAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.SelfAdData;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.SelfImageInfo;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.SelfVideoInfo;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.ActionUtils;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.EventUtils;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.view.YoutubePlayerView;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.AppUtils;
import com.fineboost.utils.DLog;
import com.fineboost.utils.DeviceUtils;
import com.fineboost.utils.ImgLoader;

import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Each lifecycle method overrides BaseModelView, and the page value splits behaviour between the
 * exit and interstitial branches in onCreate, onDestroy and onBackPressed.
 */
public class InterstitialModelView implements BaseModelView {

    /**
     * Intent extra key for a serialized SelfAdData. It is read only when icon_show is true, and
     * setupInterstitial then shows that ad instead of fetching the next one.
     */
    public static final String ICON_DATA = "icon_data";
    /**
     * Boolean intent extra for the exit page: an ad image is shown only when this is true and an
     * ad with an image is found; otherwise the no-ad exit layout is used.
     */
    public static final String SHOW_AD = "show_ad";

    Activity activity;
    FrameLayout adLayout;
    private FrameLayout cornerLayout;
    /**
     * "exit" selects the exit dialog and "home" selects the launcher layout rules and the
     * auto-close. Any other value, including null, is treated as a regular interstitial because
     * "exit".equals(null) is false.
     */
    String page;
    /**
     * Appended after a colon to every broadcast action, so the receiver can match events to its
     * own request.
     */
    String uniqueId;
    ImageView closeBtn;

    private View moreBtn;
    private TextView yesBtn;
    private View noBtn;

    private boolean iconShow;
    private SelfAdData iconData;
    /**
     * The ad on screen. It is restored from saved state before setup, and both setup methods fetch
     * a new ad only while it is null, so a recreated activity keeps the same ad. Its res field is
     * overwritten by whichever resource is loaded last.
     */
    SelfAdData adData;
    YoutubePlayerView youtubePlayer;
    private RelativeLayout videoLayout;
    /**
     * Read only when a style is present. Without a style, the close button is always placed on the
     * right whatever this holds.
     */
    int closePos = 1; // 1:left 2:right
    /**
     * Switches to "interstitial_video" once a video is picked, so later logs, events and
     * ActionUtils calls report under that id. The show event in onCreate is sent after setup, so
     * it already sees the switch.
     */
    private String placementId = "interstitial";
    /**
     * Set by the player's onReady callback. videoTimeout checks it to drop a video that never
     * became ready.
     */
    boolean playerReady = false;
    /**
     * True from the end of showVideo until releaseVideo. A back press uses it to close only the
     * video instead of the whole ad.
     */
    private boolean videoShowing = false;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Stored first because both setup branches and every click handler use this field.
        this.activity = activity;

        Point size = new Point();
        // getSize fills the point with the usable display size in pixels, which the next step
        // turns into a fixed xdpi.
        this.activity.getWindowManager().getDefaultDisplay().getSize(size);
        // A 1080-pixel-wide display gives 1080 / 360 = 3, times 72 = 216, written into the shared
        // display metrics.
        this.activity.getResources().getDisplayMetrics().xdpi = size.x / 360f * 72;

        if (activity != null && activity.getIntent() != null) {
            Intent intent = activity.getIntent();
            uniqueId = intent.getStringExtra("unique_id");
            page = intent.getStringExtra("page");
            iconShow = intent.getBooleanExtra("icon_show", false);
            if (iconShow) {
                iconData = (SelfAdData) intent.getSerializableExtra(ICON_DATA);
            }
        }
        // A saved ad takes priority over a new fetch, because the setup methods below fetch only
        // while adData is still null.
        if (savedInstanceState != null) {
            SelfAdData data = (SelfAdData) savedInstanceState.getSerializable("save_data");
            if (data != null) {
                adData = data;
            }
        }
        // Exactly one of the two setup branches runs, and each one calls setContentView itself.
        if ("exit".equals(page)) {
            setupExitView();
        } else {
            setupInterstitial();
        }

        // report
        if (adData != null) {
            DLog.d("adboost", getPlacementId(), page, "show==>" + adData.pkgname);
            // The show event goes to EventUtils only when the data agent is present; the debug log
            // line above is written either way.
            if (SelfConstant.hasDataAgent) {
                EventUtils.event(getPlacementId(), page, "show", adData);
            }
        }
    }

    private void setupExitView() {
        if (activity == null) {
            return;
        }

        // With no intent, or with the extra missing, showAd stays false and the no-ad layout is
        // used.
        boolean showAd = false;
        if (activity.getIntent() != null) {
            showAd = activity.getIntent().getBooleanExtra(SHOW_AD, false);
        }
        // Fetches only when no saved ad was restored, so recreating the activity does not change
        // the ad.
        if (showAd && adData == null) {
            adData = DataAdapter.getNextSelfAdData(getPlacementId());
        }

        boolean showNoAdView = true;
        if (showAd && adData != null) {
            // A null image leaves showNoAdView true, so an ad without images still gets the no-ad
            // layout.
            exitImage = adData.getRandomImage();
            if (exitImage != null) {
                // A portrait image on a landscape screen gets its own layout, and the sizing below
                // then allows it 90% of the full screen height instead of the free height.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && "p".equals(exitImage.imgtype)) {
                    activity.setContentView(R.layout.brainkidding_exit_l_p_1);
                } else {
                    activity.setContentView(R.layout.brainkidding_exit_1);
                }
                showNoAdView = false;
            }
        }
        if (showNoAdView) {
            activity.setContentView(R.layout.brainkidding_exit_noad_1);
        }

        // The no-ad layout may lack some of these views, so every use below checks for null first.
        ImageView imgView = activity.findViewById(R.id.brainkidding_adImageView);
        TextView contentView = activity.findViewById(R.id.brainkidding_exitContentTextView);
        noBtn = activity.findViewById(R.id.brainkidding_noBtn);
        moreBtn = activity.findViewById(R.id.brainkidding_moreBtn);
        yesBtn = activity.findViewById(R.id.brainkidding_yesBtn);

        if (noBtn != null) {
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "no" broadcast is sent only on the exit page while the application
                    // object exists, but closeAd runs on every click.
                    if ("exit".equals(page) && AppStart.mApp != null) {
                        if (adData != null) {
                            DLog.d("adboost", getPlacementId(), page, "click no==>" + adData.pkgname);
                        } else {
                            DLog.d("adboost", getPlacementId(), page, "click no");
                        }
                        String pkgname = AppStart.mApp.getPackageName();
                        // The action has the form "<package>.interstitial.no.clicked:<uniqueId>",
                        // for example "com.example.interstitial.no.clicked:abc".
                        Intent intent = new Intent(pkgname + ".interstitial.no.clicked:" + uniqueId);
                        AppStart.mApp.sendBroadcast(intent);
                    }
                    closeAd();
                }
            });
        }

        if (moreBtn != null) {
            moreBtn.setVisibility(View.VISIBLE);
            // The button is made visible first, then hidden again with GONE when MoreAd has
            // nothing to show, so it never appears without a click handler.
            if (MoreAd.getInstance().hasMore()) {
                moreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMore();
                    }
                });
            } else {
                moreBtn.setVisibility(View.GONE);
            }
        }

        if (yesBtn != null) {
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // closeAd is inside the try, so if building or sending the broadcast throws,
                    // the error is logged and the dialog stays open.
                    try {
                        if ("exit".equals(page)) {
                            if (adData != null) {
                                DLog.d("adboost", getPlacementId(), page, "click exit==>" + adData.pkgname);
                            } else {
                                DLog.d("adboost", getPlacementId(), page, "click exit");
                            }

                            if (AppStart.mApp != null) {
                                String pkgname = AppStart.mApp.getPackageName();
                                Intent intent = new Intent(pkgname + ".interstitial.exit.clicked:" + uniqueId);
                                AppStart.mApp.sendBroadcast(intent);
                            }
                        }
                        closeAd();
                    } catch (Exception e) {
                        DLog.e(e);
                    }
                }
            });
        }

        // exitImage is set only when an ad image was chosen above, and imgView is missing from the
        // no-ad layout, so this sizing block runs only for the image layouts.
        if (exitImage != null && imgView != null) {
            float imgWidth = 0;
            float imgHeight = 0;
            // Gives the nominal pixel size for each image type. An unknown type leaves both at 0.
            switch (exitImage.imgtype) {
                case "l":
                    imgWidth = 1024;
                    imgHeight = 500;
                    break;
                case "p":
                    imgWidth = 480;
                    imgHeight = 854;
                    break;
                case "s":
                    imgWidth = 500;
                    imgHeight = 500;
                    break;
                default:
                    break;
            }

            if (adData != null) {
                // res records which image URL was shown, and the relative URL is resolved against
                // the current domain before loading.
                adData.res = exitImage.imgurl;
                String url = Constant.getUrlResource(Constant.currentDomain, exitImage.imgurl);
                ImgLoader.getInstance().loadImg(url, imgView);
            }

            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClick();
                }
            });

            View exitLayout = activity.findViewById(R.id.brainkidding_exitLayout);
            // Measuring with UNSPECIFIED specs yields each view's natural height before any layout
            // pass, which the free-space calculation needs.
            int measuredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int measuredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            exitLayout.measure(measuredWidth, measuredHeight);
            contentView.setText(R.string.brainkidding_exit_tip_text);
            contentView.measure(measuredWidth, measuredHeight);
            int contentHeight = contentView.getMeasuredHeight();

            int exitHeight = exitLayout.getMeasuredHeight();

            // freeHeight is the screen height minus the exit layout and tip text heights, which is
            // the room left for the image.
            double freeHeight = DeviceUtils.getHeightPixels(activity) - exitHeight - contentHeight;
            int maxImgWidth = (int) (DeviceUtils.getWidthPixels(activity) * 0.9f);

            int maxImgHeight;
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && "p".equals(exitImage.imgtype)) {
                maxImgHeight = (int) (DeviceUtils.getHeightPixels(activity) * 0.9f);
            } else {
                maxImgHeight = (int) (freeHeight * 0.9);
            }

            float multiple;
            // Fits the image inside maxImgWidth by maxImgHeight while keeping its aspect ratio.
            // For example, a "p" image of 480x854, a 1080-wide screen (max width 972) and a max
            // height of 1350: 0.562 < 0.72, so the scale is 1350/854 ≈ 1.58, giving about
            // 758x1350.
            if (imgWidth / imgHeight < maxImgWidth * 1f / (maxImgHeight * 1f)) {
                multiple = maxImgHeight * 1f / imgHeight;
            } else {
                multiple = maxImgWidth * 1f / imgWidth;
            }
            // The existing params object is changed in place before the view's first layout pass,
            // so the new size applies when the layout is drawn.
            ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
            layoutParams.width = (int) (imgWidth * multiple);
            layoutParams.height = (int) (imgHeight * multiple);
        }

        // Set while the exit dialog is up; onDestroy on the exit page clears it again.
        ExitAd.getInstance().hasShowExit = true;
    }

    private void setupInterstitial() {
        // Chooses the ad: the icon-supplied ad when icon_show gave one, otherwise the next ad from
        // DataAdapter. On the home page, a pending push ad then replaces it.
        if (adData == null) {
            if (iconShow && iconData != null) {
                adData = iconData;
            } else {
                adData = DataAdapter.getNextSelfAdData(getPlacementId());
                if (SelfConstant.hasPushInterstitial) {
                    if ("home".equals(page)) {
                        // The flag is cleared before the fetch, so the push is tried only once
                        // even when getPushSelfAdData returns null.
                        SelfConstant.hasPushInterstitial = false;
                        SelfAdData data = DataAdapter.getPushSelfAdData();
                        if (data != null) {
                            adData = data;
                        }
                    }
                }
            }
        }
        showTime = System.currentTimeMillis();
        // selectLayout sets the content view first; showVideo then adds its overlay to the decor
        // view so that it covers this layout.
        selectLayout();
        // The home page never plays a video, even when the ad has one.
        if (!"home".equals(page)) {
            if (adData != null && adData.hasVideo()) {
                videoInfo = adData.getRandomVideo();
                if (videoInfo != null) {
                    placementId = "interstitial_video";
                    // Appends the video URL with a comma so that res lists both the image and the
                    // video resource.
                    adData.res = adData.res + ',' + videoInfo.videourl;
                    showVideo();
                }
            }
        }

        try {
            if (adData != null) {
                DLog.d("adboost", getPlacementId(), page, "show==>" + adData.pkgname);
            } else {
                DLog.d("adboost", getPlacementId(), page, "show");
            }

            // The displayed broadcast is sent even when no ad was found.
            if (AppStart.mApp != null) {
                String pkgname = AppStart.mApp.getPackageName();
                Intent intent = new Intent(pkgname + ".interstitial.displayed:" + uniqueId);
                AppStart.mApp.sendBroadcast(intent);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Also called again from the replay button, and each call inflates a new overlay and player.
     */
    final void showVideo() {
        replayBtn = new ImageView(activity);
        replayBtn.setImageResource(R.drawable.brainkidding_button_replay);
        replayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay is posted to the handler instead of running inside the click, so the new
                // overlay is built after the current click dispatch ends.
                BaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        showVideo();
                        if (videoCloseBtn != null) {
                            videoCloseBtn.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        // If the inflater is missing, this returns before videoShowing is set, and the static ad
        // stays on screen with no video.
        LayoutInflater inflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }

        // Inflated without a parent and then added to the window's decor view, so it covers the
        // whole window, including the ad layout.
        videoLayout = (RelativeLayout) inflater.inflate(R.layout.brainkidding_video, null);
        videoLayout.setBackgroundColor(Color.BLACK);
        youtubePlayer = videoLayout.findViewById(R.id.brainkidding_youtubePlayerView);
        youtubePlayer.setBackgroundColor(Color.BLACK);
        videoCloseBtn = videoLayout.findViewById(R.id.brainkidding_closeBtn);
        videoCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                releaseVideo();
            }
        });
        // Consumes taps on the video area so they do not reach the clickable ad layout underneath
        // and start an ad click.
        videoLayout.findViewById(R.id.brainkidding_clickView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //block
            }
        });

        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        rootView.addView(videoLayout);

        // JavaScript and DOM storage are turned on for the WebView that hosts the player.
        WebSettings webSettings = youtubePlayer.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        String videoId = YoutubePlayerView.parseIDfromVideoUrl(videoInfo.videourl);
        // Reset before initialize so that the timeout checks the new player, not an earlier one.
        playerReady = false;
        youtubePlayer.initialize(videoId, new YoutubePlayerView.YouTubeListener() {
            @Override
            public void onReady() {
                playerReady = true;
                // play is posted to the handler instead of being called directly from the ready
                // callback; the null check covers a release that happens in between.
                BaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (youtubePlayer != null) {
                            youtubePlayer.play();
                        }
                    }
                });
            }

            @Override
            public void onStateChange(YoutubePlayerView.STATE state) {
                // Only the ENDED state is handled, by removing the overlay; all other states are
                // ignored.
                if (YoutubePlayerView.STATE.ENDED == state) {
                    BaseAgent.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            releaseVideo();
                        }
                    });
                }
            }
        }, null);

        // The close button appears after 5 seconds. After 10 seconds, videoTimeout removes the
        // video only if the player never reported ready.
        BaseAgent.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoCloseBtn.setVisibility(View.VISIBLE);
            }
        }, 5000);
        BaseAgent.HANDLER.postDelayed(videoTimeout, 10000);

        videoShowing = true;
    }

    /**
     * Calling this twice is harmless because each part is null-checked and cleared. videoShowing
     * is cleared, so the next back press closes the ad.
     */
    final void releaseVideo() {
        videoShowing = false;
        try {
            if (youtubePlayer != null) {
                // Pauses, stops and destroys the player, then clears the field so that later calls
                // skip this block.
                youtubePlayer.pause();
                youtubePlayer.stop();
                youtubePlayer.destroy();
                youtubePlayer = null;
            }

            // Removes any pending timeout so it cannot fire after the video has already been
            // released.
            BaseAgent.HANDLER.removeCallbacks(videoTimeout);
            if (videoLayout != null) {
                videoLayout.setVisibility(View.GONE);
                videoLayout.removeAllViews();
                // The overlay is detached from the decor view as well as hidden, so a replay does
                // not stack a new overlay on an old one.
                if (videoLayout.getParent() != null) {
                    ((ViewGroup) videoLayout.getParent()).removeView(videoLayout);
                }
                videoLayout = null;
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Kept in a field so that the same Runnable instance can be cancelled with removeCallbacks in
     * releaseVideo.
     */
    private final Runnable videoTimeout = new Runnable() {
        @Override
        public void run() {
            if (!playerReady) {
                releaseVideo();
            }
        }
    };

    /**
     * Configuration style for pages other than home, and null on the home page or when no style is
     * configured. Null means no close delay and a right-side close button.
     */
    ConditionStyle style;
    private SelfImageInfo exitImage;
    ImageView replayBtn;
    ImageView videoCloseBtn;
    private SelfVideoInfo videoInfo;
    private long showTime;
    private SelfImageInfo portraitImage;
    private SelfImageInfo landscapeImage;

    private void selectLayout() {
        // Reset so the home page, or a page with no matching style, leaves it null.
        style = null;

        if (adData != null) {
            // Picks one random image of each orientation; either may be null when the ad lacks
            // that type.
            landscapeImage = adData.getRandomImageByType("l");
            portraitImage = adData.getRandomImageByType("p");
        }

        Random random = new Random();
        // -1 means no template matched, and then the no-image layout is used.
        int layoutResID = -1;

        int ori = DeviceUtils.getOrientation(activity);
        // On the home page, launcher_style chooses the layout: 2 and 3 fix one template, while 1
        // and any other value pick one of two at random. With only the other orientation's image,
        // only style 0 gets a layout.
        if ("home".equals(page)) {
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                if (landscapeImage != null) {
                    switch (AdConfig.getInstance().launcher_style) {
                        case 1:
                            layoutResID = random.nextInt(2) == 0 ? R.layout.brainkidding_interstitial_l_i_1 : R.layout.brainkidding_interstitial_l_i_2;
                            break;
                        case 2:
                            layoutResID = R.layout.brainkidding_interstitial_l_i_2;
                            break;
                        case 3:
                            layoutResID = R.layout.brainkidding_interstitial_l_i_1;
                            break;
                        default:
                            layoutResID = random.nextInt(2) == 0 ? R.layout.brainkidding_interstitial_l_i_1 : R.layout.brainkidding_interstitial_l_i_2;
                            break;
                    }
                } else if (portraitImage != null){
                    switch (AdConfig.getInstance().launcher_style) {
                        case 0:
                            layoutResID = R.layout.brainkidding_interstitial_l_i_3;
                            break;
                    }
                }
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                if (portraitImage != null) {
                    switch (AdConfig.getInstance().launcher_style) {
                        case 1:
                            layoutResID = random.nextInt(2) == 0 ? R.layout.brainkidding_interstitial_p_i_1 : R.layout.brainkidding_interstitial_p_i_2;
                            break;
                        case 2:
                            layoutResID = R.layout.brainkidding_interstitial_p_i_2;
                            break;
                        case 3:
                            layoutResID = R.layout.brainkidding_interstitial_p_i_1;
                            break;
                        default:
                            layoutResID = random.nextInt(2) == 0 ? R.layout.brainkidding_interstitial_p_i_1 : R.layout.brainkidding_interstitial_p_i_2;                            break;
                    }
                } else if (landscapeImage != null) {
                    switch (AdConfig.getInstance().launcher_style) {
                        case 0:
                            layoutResID = random.nextInt(2) == 0 ? R.layout.brainkidding_interstitial_p_i_3 : R.layout.brainkidding_interstitial_p_i_4;
                            break;
                    }
                }
            }
        } else {
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                // On other pages the template list is walked in order, and the first entry whose
                // required image exists wins. For example, with [l_i_3, l_i_1] and only a
                // landscape image, l_i_3 is skipped and l_i_1 is chosen.
                style = AdConfig.getInstance().getConditionStyleByName("interstitial_l");
                if (style != null) {
                    List<ConditionStyle.StyleWeight> templateList = style.getTemplateList();
                    if (templateList != null) {
                        for (ConditionStyle.StyleWeight weight : templateList) {
                            // Needed because a plain break inside the switch leaves only the
                            // switch, not the loop.
                            boolean breakFor = false;
                            switch (weight.name) {
                                case "l_i_1":
                                    if (landscapeImage != null) {
                                        layoutResID = R.layout.brainkidding_interstitial_l_i_1;
                                        breakFor = true;
                                    }
                                    break;
                                case "l_i_2":
                                    if (landscapeImage != null) {
                                        layoutResID = R.layout.brainkidding_interstitial_l_i_2;
                                        breakFor = true;
                                    }
                                    break;
                                case "l_i_3":
                                    if (portraitImage != null) {
                                        layoutResID = R.layout.brainkidding_interstitial_l_i_3;
                                        breakFor = true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            if (breakFor) {
                                break;
                            }
                        }
                    }
                }
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                style = AdConfig.getInstance().getConditionStyleByName("interstitial_p");
                if (style != null) {
                    List<ConditionStyle.StyleWeight> templateList = style.getTemplateList();
                    if (templateList != null) {
                        for (ConditionStyle.StyleWeight weight : templateList) {
                            boolean breakFor = false;
                            switch (weight.name) {
                                case "p_i_1":
                                    if (portraitImage != null) {
                                        layoutResID = R.layout.brainkidding_interstitial_p_i_1;
                                        breakFor = true;
                                    }
                                    break;
                                case "p_i_2":
                                    if (portraitImage != null) {
                                        layoutResID = R.layout.brainkidding_interstitial_p_i_2;
                                        breakFor = true;
                                    }
                                    break;
                                case "p_i_3":
                                    if (landscapeImage != null) {
                                        layoutResID = R.layout.brainkidding_interstitial_p_i_3;
                                        breakFor = true;
                                    }
                                    break;
                                case "p_i_4":
                                    if (landscapeImage != null) {
                                        layoutResID = R.layout.brainkidding_interstitial_p_i_4;
                                        breakFor = true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            if (breakFor) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (layoutResID != -1) {
            activity.setContentView(layoutResID);
        } else {
            activity.setContentView(R.layout.brainkidding_interstitial_no_image);
        }

        // Created hidden and placed into adLayout later by the delayed runnable, so it cannot be
        // tapped before the delay ends.
        closeBtn = new ImageView(activity);
        closeBtn.setVisibility(View.GONE);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });

        // Hosts the close and replay buttons and also acts as the clickable ad area.
        adLayout = activity.findViewById(R.id.brainkidding_adLayout);

        ImageView portraitImgView = activity.findViewById(R.id.brainkidding_adImageViewP);
        ImageView landscapeImgView = activity.findViewById(R.id.brainkidding_adImageViewL);
        ImageView imgIcon = activity.findViewById(R.id.brainkidding_adIconImageView);
        TextView tvTitle = activity.findViewById(R.id.brainkidding_adTitleTextView);
        TextView tvDesc = activity.findViewById(R.id.brainkidding_adDescTextView);

        moreBtn = activity.findViewById(R.id.brainkidding_moreBtn);
        yesBtn = activity.findViewById(R.id.brainkidding_yesBtn);
        noBtn = activity.findViewById(R.id.brainkidding_noBtn);

        if (yesBtn != null) {
            // Picks one of the two call-to-action strings with equal chance.
            int tipIndex = new Random().nextInt(2);
            if (tipIndex == 0) {
                yesBtn.setText(R.string.brainkidding_play_now);
            } else {
                yesBtn.setText(R.string.brainkidding_start_now);
            }
        }

        // nextInt(3) picks one of three close-button drawables with equal chance.
        int closeBtnIndex = new Random().nextInt(3);
        switch (closeBtnIndex) {
            case 0:
                closeBtn.setImageResource(R.drawable.brainkidding_button_close_1);
                break;
            case 1:
                closeBtn.setImageResource(R.drawable.brainkidding_button_close_2);
                break;
            default:
                closeBtn.setImageResource(R.drawable.brainkidding_button_close_3);
                break;
        }

        int delay = 0;
        if (style != null && style.closedelay > 0) {
            // Gives a random delay from half of closedelay up to just under closedelay. For
            // example, closedelay 3000 gives nextInt(1500) + 1500, a value from 1500 to 2999 ms.
            delay = new Random().nextInt(style.closedelay / 2) + style.closedelay / 2;
        }
        if (style != null) {
            // 0 picks a random side, 1 means left and 2 means right; any other value keeps the
            // current closePos.
            switch (style.closepos) {
                case 0:
                    closePos = random.nextInt(2) == 0 ? 1 : 2;
                    break;
                case 1:
                    closePos = 1;
                    break;
                case 2:
                    closePos = 2;
                    break;
                default:
                    break;
            }
        }
        // Places the close button on the closePos side and the replay button, when a video created
        // one, on the opposite side. Without a style, close goes right and replay goes left.
        BaseAgent.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (style != null) {
                    if (closePos == 1) {
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.LEFT;
                        adLayout.addView(closeBtn, lp);
                        closeBtn.setVisibility(View.VISIBLE);

                        if (replayBtn != null) {
                            lp = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                            lp.gravity = Gravity.RIGHT;
                            adLayout.addView(replayBtn, lp);
                            replayBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.RIGHT;
                        adLayout.addView(closeBtn, lp);
                        closeBtn.setVisibility(View.VISIBLE);

                        if (replayBtn != null) {
                            lp = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                            lp.gravity = Gravity.LEFT;
                            adLayout.addView(replayBtn, lp);
                            replayBtn.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.RIGHT;
                    adLayout.addView(closeBtn, lp);
                    closeBtn.setVisibility(View.VISIBLE);

                    if (replayBtn != null) {
                        lp = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.LEFT;
                        adLayout.addView(replayBtn, lp);
                        replayBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, delay);

        // res is set to the icon here, then overwritten by the landscape image URL and then the
        // portrait one when those load, so it ends up naming the last resource set.
        if (imgIcon != null) {
            if (adData != null) {
                adData.res = adData.icon;
                ImgLoader.getInstance().loadImg(adData.iconurl, imgIcon);
            }
        }

        if (landscapeImgView != null) {
            if (landscapeImage != null) {
                // landscapeImage is assigned only from adData in this method, so adData is
                // non-null here.
                adData.res = landscapeImage.imgurl;
                String landImg = Constant.getUrlResource(Constant.currentDomain, landscapeImage.imgurl);
                ImgLoader.getInstance().loadImg(landImg, landscapeImgView);
                landscapeImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAdClick();
                    }
                });
            }
        }

        if (portraitImgView != null) {
            if (portraitImage != null) {
                adData.res = portraitImage.imgurl;
                String portraitImg = Constant.getUrlResource(Constant.currentDomain, portraitImage.imgurl);
                ImgLoader.getInstance().loadImg(portraitImg, portraitImgView);
                portraitImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAdClick();
                    }
                });
            }
        }

        // Only three templates are resized. For p_i_1 the image fits in 80% of the width and 90%
        // of the height: on a 1080x1920 screen the box is 864x1728, 0.562 < 0.5 is false, so the
        // scale is 864/480 = 1.8, giving 864x1537.
        if (portraitImgView != null && R.layout.brainkidding_interstitial_p_i_1 == layoutResID) {
            ViewGroup.LayoutParams lp = portraitImgView.getLayoutParams();
            int screenWidth = (int) (DeviceUtils.getWidthPixels(activity) * 0.8f);
            int screenHeight = (int) (DeviceUtils.getHeightPixels(activity) * 0.9f);
            float multiple = 0;
            if (480f / 854f < screenWidth * 1f / screenHeight) {
                multiple = screenHeight / 854f;
            } else {
                multiple = screenWidth * 1f / 480f;
            }
            lp.width = (int) (480f * multiple);
            lp.height = (int) (854f * multiple);
        } else  if (landscapeImgView != null && R.layout.brainkidding_interstitial_l_i_1 == layoutResID) {
            ViewGroup.LayoutParams lp = landscapeImgView.getLayoutParams();
            int screenWidth = (int) (DeviceUtils.getWidthPixels(activity) * 0.9f);
            int screenHeight = (int) (DeviceUtils.getHeightPixels(activity) * 0.9f);
            float multiple = 0;
            if (1024f / 500f < screenWidth * 1f / screenHeight) {
                multiple = screenHeight / 500f;
            } else {
                multiple = screenWidth * 1f / 1024f;
            }
            lp.width = (int) (1024f * multiple);
            lp.height = (int) (500f * multiple);
        } else if (portraitImgView != null && R.layout.brainkidding_interstitial_l_i_3 == layoutResID) {
            ViewGroup.LayoutParams lp = portraitImgView.getLayoutParams();
            int screenWidth = (int) (DeviceUtils.getWidthPixels(activity) * 0.4f);
            int screenHeight = (int) (DeviceUtils.getHeightPixels(activity) * 0.9f);
            float multiple = 0;
            if (480f / 854f < screenWidth * 1f / screenHeight) {
                multiple = screenHeight / 854f;
            } else {
                multiple = screenWidth * 1f / 480f;
            }
            lp.width = (int) (480f * multiple);
            lp.height = (int) (854f * multiple);
        }

        if (adData != null) {
            if (tvTitle != null) {
                tvTitle.setText(adData.title);
            }

            if (tvDesc != null) {
                tvDesc.setText(adData.ldesc);
            }
        }

        if (moreBtn != null) {
            moreBtn.setVisibility(View.VISIBLE);
            // Same rule as in the exit view: the button is hidden with GONE when MoreAd has
            // nothing to show.
            if (MoreAd.getInstance().hasMore()) {
                moreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMore();
                    }
                });
            } else {
                moreBtn.setVisibility(View.GONE);
            }
        }

        if (yesBtn != null) {
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAdClick();
                }
            });
        }

        if (noBtn != null) {
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeAd();
                }
            });
        }

        // The whole ad area counts as an ad click. The close button is a child with its own
        // listener, so tapping it closes the ad instead.
        if (adLayout != null) {
            adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAdClick();
                }
            });
        }
    }

    final void closeAd() {
        // isFinishing makes repeat calls do nothing, and the video is released before the activity
        // finishes so the player is torn down first.
        if (activity != null && !activity.isFinishing()) {
            releaseVideo();
            activity.finish();
        }
    }

    final void onAdClick() {
        // Does nothing without an ad. Otherwise the page is stored on the ad before ActionUtils
        // acts on it, then the click is logged, reported and broadcast.
        if (adData != null) {
            adData.page = page;
            ActionUtils.gotoAction(activity, adData, getPlacementId());

            DLog.d("adboost", getPlacementId(), page, "click==>" + adData.pkgname);
            if (SelfConstant.hasDataAgent) {
                EventUtils.event(getPlacementId(), page, "click", adData);
            }

            try {
                if (AppStart.mApp != null) {
                    String pkgname = AppStart.mApp.getPackageName();
                    Intent intent = new Intent(pkgname + ".interstitial.clicked:" + uniqueId);
                    AppStart.mApp.sendBroadcast(intent);
                }
            } catch (Exception e) {
                DLog.e(e);
            }
        }
    }

    final void showMore() {
        MoreAd.getInstance().show();
    }

    @Override
    public void onResume() {
        // Home-page ads close 8 seconds after each resume, and every resume posts another delayed
        // close. The check inside skips an activity that is already finishing.
        if ("home".equals(page)) {
            BaseAgent.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (activity != null && !activity.isFinishing()) {
                            closeAd();
                        }
                    } catch (Exception e) {
                        DLog.e(e);
                    }
                }

            }, 8000);
        } else {
            // On other pages, a video that is still showing starts playing again on resume.
            if (videoShowing) {
                if (youtubePlayer != null) {
                    youtubePlayer.play();
                }
            }
        }

        //右下角
        if (activity != null && cornerLayout == null) {
            // The null check on cornerLayout adds this overlay only on the first resume, not on
            // every later one.
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();

            // A 15 dp square pinned to the bottom-right corner inside a full-window FrameLayout
            // added over the decor view.
            int width = DeviceUtils.dip2px(activity, 15);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width);
            lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            View view = new View(activity);
            // hidden debug info, shown after ten quick taps
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A lastClickTime of 0 lets the next tap count without a time check. A tap
                    // within 1000 ms of the previous one increments the count, and a slower tap
                    // resets the count to 1 and clears the time.
                    if (clickCount >= 10) {
                        String serial = Build.SERIAL;
                        // A name-based UUID built from the device serial, or from a random UUID
                        // string when the serial is null, in which case the id changes on each
                        // showing.
                        String testid = UUID.nameUUIDFromBytes((serial == null ? UUID.randomUUID().toString() : serial).getBytes()).toString();

                        String channel = AppUtils.getMetaDataInApp(activity, "ant_build");
                        String msg = "appkey:" + Constant.appkey + "\ntestid:" + testid + "\nvcode:" + AppUtils.getVersionCode(activity) +
                                "\nscode:9999" +
                                "\nbuild:" + channel + "\ndebug:" + DLog.isDebug();

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        builder.setMessage(msg);
                        builder.setCancelable(true);
                        builder.create().show();
                        // Resets the counter so the dialog needs another run of quick taps before
                        // it shows again.
                        lastClickTime = 0;
                        clickCount = 1;
                    } else {
                        long curTime = System.currentTimeMillis();
                        if (lastClickTime <= 0 || curTime - lastClickTime < 1000) {
                            lastClickTime = curTime;
                            ++clickCount;
                        } else {
                            lastClickTime = 0;
                            clickCount = 1;
                        }
                    }
                }
            });

            cornerLayout = new FrameLayout(activity);
            cornerLayout.addView(view, lp);

            ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.addView(cornerLayout, lp2);
        }
    }

    /**
     * Tap-tracking state for the corner view; clickCount starts at 1, so nine quick increments
     * reach the threshold.
     */
    long lastClickTime = 0;
    int clickCount = 1;

    @Override
    public void onDestroy() {
        // The exit page only clears the showing flag, while other pages log and report a close and
        // broadcast a dismissed action.
        if ("exit".equals(page)) {
            ExitAd.getInstance().hasShowExit = false;
        } else {
            if (adData != null) {
                DLog.d("adboost", getPlacementId(), page, "close==>" + adData.pkgname);
                if (SelfConstant.hasDataAgent) {
                    EventUtils.event(getPlacementId(), page, "close", adData);
                }
            } else {
                DLog.d("adboost", getPlacementId(), page, "close");
            }

            if (AppStart.mApp != null) {
                String pkgname = AppStart.mApp.getPackageName();
                Intent intent = new Intent(pkgname + ".interstitial.dismissed:" + uniqueId);
                AppStart.mApp.sendBroadcast(intent);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false. On non-exit pages, the first back press during a video removes
        // only the video, and the next one closes the ad.
        if ("exit".equals(page)) {
            closeAd();
        } else {
            if (videoShowing) {
                videoShowing = false;
                releaseVideo();
            } else {
                closeAd();
            }
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saves the current ad so onCreate can restore it and the same ad reappears after
        // recreation.
        if (adData != null) {
            bundle.putSerializable("save_data", adData);
        }
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

}
