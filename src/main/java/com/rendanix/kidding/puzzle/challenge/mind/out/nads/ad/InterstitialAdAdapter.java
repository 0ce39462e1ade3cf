/*
 * Base for full-screen ads. show records the page on adData, and the static setImageWidth sizes a
 * layout's root and media views. On a pad, a 480x800 portrait page is fitted into 90% of the
 * screen and the media width is capped by fitting a 1024x500 background into that page. On other
 * devices only the media width is capped, at the screen width. AppStart.mApp must already be set
 * for the device check.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdSize;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DeviceUtils;

public abstract class InterstitialAdAdapter extends AdAdapter {

    public static void setImageWidth(ViewGroup layout) {
        View ivMedia = layout.findViewById(R.id.brainkidding_nativeAdMedia);

        if (DeviceUtils.isPad(AppStart.mApp)) {
            float screenScale = 0.9f;//整个page要占屏幕宽高的0.9
            float widthPortrait = 480;//app竖屏内容显示宽度
            float heightPortrait = 800;//app竖屏显示高度
            float groundWidthLanscape = 1024;//横屏插屏需要添加的背景图宽度
            float groundHeightLanscape = 500;//横屏插屏需要添加的背景图高度

            float screenWidth = AdSize.getWidthPixels() * screenScale;
            float screenHeight = AdSize.getHeightPixels() * screenScale;

            float wHlimit = screenWidth / screenHeight;
            float scale = 1;
            // A 480/800 page has a ratio of 0.6. Example: a 1600x2560 screen gives a 1440x2304 box
            // with a ratio of 0.625. Because 0.6 < 0.625, the page is height-bound: scale =
            // 2304/800 = 2.88, so the page is 1382x2304.
            if (widthPortrait / heightPortrait < wHlimit) {
                scale = screenHeight / heightPortrait;
            } else {
                scale = screenWidth / widthPortrait;
            }
            float scaledWidth = widthPortrait * scale;
            float scaledHeight = scale * heightPortrait;
            int width = (int) scaledWidth;
            int height = (int) scaledHeight;

            float w_h_limit = groundWidthLanscape / groundHeightLanscape;
            float groundScale;
            // The page ratio is always 0.6, so 1024/500 = 2.048 is never below it and the width
            // branch runs. In the example, groundScale = 1382.4/1024 = 1.35 and groundWidth =
            // 1382, which tracks the page width.
            if (w_h_limit < scaledWidth / scaledHeight) {
                groundScale = scaledHeight / groundHeightLanscape;
            } else {
                groundScale = scaledWidth / groundWidthLanscape;
            }
            int groundWidth = (int) (groundScale * groundWidthLanscape);

            View root = layout.findViewById(R.id.brainkidding_rootLayout);
            // Only a RelativeLayout root is centred. A FrameLayout root gets its size only, and a
            // root of any other type keeps its existing params.
            if (root instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                root.setLayoutParams(params);
            } else if (root instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                root.setLayoutParams(params);
            }
            if (ivMedia instanceof ImageView) {
                ((ImageView) ivMedia).setMaxWidth(groundWidth);
            }
        } else if (ivMedia instanceof ImageView) {
            ((ImageView) ivMedia).setMaxWidth(AdSize.getWidthPixels());
        }
    }

    /**
     * adData must be non-null, through loadAd or setAdData, or this throws.
     */
    public void show(String page) {
        adData.page = page;
    }
}
