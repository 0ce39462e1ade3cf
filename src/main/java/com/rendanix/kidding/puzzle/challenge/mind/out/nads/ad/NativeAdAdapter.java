/*
 * Base for native ads drawn into a RelativeLayout of fixed design size. loadAd measures a 320x250
 * dp box in pixels once per process and creates adLayout at that size. show then calls the
 * subclass's bindView and uses scale, translation and rotation so that the design box fits centred
 * in a requested rectangle. A value of -1 means full screen for sizes and centred for positions.
 * screenDirection 0 leaves the view upright, 3 rotates it 90 degrees, 5 rotates it -90 degrees,
 * and any other value only scales it.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdSize;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.Constant;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.ViewUtils;

public abstract class NativeAdAdapter extends AdAdapter {
    public RelativeLayout adLayout;
    /**
     * Shared by all native adapters; 0 means not yet measured, and once set the values are not
     * recomputed.
     */
    protected static int designWidth = 0;
    protected static int designHeight = 0;

    @Override
    public void loadAd(AdBase data) {
        super.loadAd(data);
        if (designWidth == 0 && designHeight == 0) {
            WindowManager wm = (WindowManager) AppStart.mApp.getSystemService(Context.WINDOW_SERVICE);
            // Returning here leaves adLayout null, so getNativeView returns null and show cannot
            // size it.
            if (wm == null) {
                return;
            }
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();

            // getRealMetrics includes system bars, and only getMetrics is available below API 17;
            // only the density is used below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(metrics);
            }else{
                display.getMetrics(metrics);
            }

            // Example: density 2.0 gives a 640x500 px design box.
            designWidth = (int) (320 * metrics.density);
            designHeight = (int) (250 * metrics.density);
        }

        // Built once per adapter and reused by later loads. This step runs even when super.loadAd
        // ignored the data.
        if (adLayout == null) {
            adLayout = new RelativeLayout(AppStart.mApp);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(designWidth, designHeight);
            adLayout.setLayoutParams(params);
            adLayout.setBackgroundColor(Constant.nativeBackgroundColor);
        }
    }

    public void show(int width, int height, int x, int y, String page) {
        bindView(page);

        // -1 means fill the screen for sizes and center for positions
        if (Constant.screenDirection == 0) {
            width = (width == -1 ? AdSize.getWidthPixels() : width);
            height = (height == -1 ? AdSize.getHeightPixels() : height);
        } else {
            width = (width == -1 ? AdSize.getHeightPixels() : width);
            height = (height == -1 ? AdSize.getWidthPixels() : height);
        }

        // The layout keeps its design size, and fitting is done only through scale, so the
        // children are laid out at the design size.
        ViewGroup.LayoutParams params = adLayout.getLayoutParams();
        params.width = designWidth;
        params.height = designHeight;

        float scale = 1;
        // Example: a 640x500 box (ratio 1.28) in a 1080x1920 target (ratio 0.5625) is width-bound,
        // so scale = 1080/640 = 1.6875 and the drawn size is 1080x843.75.
        if ((designWidth * 1.0f / designHeight * 1.0f) < (width * 1.0f / height * 1.0f)) {
            scale = (height * 1.0f) / designHeight;
        } else {
            scale = (width * 1.0f) / designWidth;
        }
        ViewUtils.setScaleX(adLayout, scale);
        ViewUtils.setScaleY(adLayout, scale);

        //设计牌实际占用空间横竖屏更换后不变相对位置计算
        float realWidth = designWidth * scale;
        float realHeight = designHeight * scale;
        // moveX and moveY centre the drawn box in the target: here they are 0 and (1920 -
        // 843.75)/2 = 538.125. realMoveX and realMoveY, here 220 and 171.875, make up for a
        // centre-pivot scale shifting the corner.
        float moveX = (width * 1.0f - realWidth) / 2.0f;
        float moveY = (height * 1.0f - realHeight) / 2.0f;
        float realMoveX = (realWidth - designWidth * 1.0f) / 2.0f;
        float realMoveY = (realHeight - designHeight * 1.0f) / 2.0f;

        if (Constant.screenDirection == 0) {
            x = (x == -1 ? (AdSize.getWidthPixels() - width) / 2 : x);
            y = (y == -1 ? (AdSize.getHeightPixels() - height) / 2 : y);
            ViewUtils.setTranslationX(adLayout, x * 1.0f + moveX + realMoveX);
            // Worked through with x = -1 and y = -1 on a 1080x1920 screen: translationX = 0 + 0 +
            // 220 = 220 and translationY = -(0 + 538.125 + 171.875) = -710.
            ViewUtils.setTranslationY(adLayout, -(y * 1.0f + moveY + realMoveY));
        } else if (Constant.screenDirection == 3) {
            // An explicit x is mirrored against the long side, and x and y swap axes because the
            // view is rotated. The (designWidth - designHeight)/2 term accounts for the centre of
            // a non-square box moving when it turns 90 degrees.
            x = (x == -1 ? (AdSize.getHeightPixels() - width) / 2 : (AdSize.getHeightPixels() - width - x));
            y = (y == -1 ? (AdSize.getWidthPixels() - height) / 2 : y);
            ViewUtils.setTranslationX(adLayout, y * 1.0f + moveY + realMoveY - (designWidth - designHeight) / 2.0f);
            ViewUtils.setTranslationY(adLayout, -(x * 1.0f + moveX + realMoveX + (designWidth - designHeight) / 2.0f));
            ViewUtils.setRotation(adLayout, 90.0f);
        } else if (Constant.screenDirection == 5) {
            x = (x == -1 ? (AdSize.getHeightPixels() - width) / 2 : x);
            // The mirror image of direction 3: y is mirrored instead of x, and the rotation goes
            // the other way.
            y = (y == -1 ? (AdSize.getWidthPixels() - height) / 2 : (AdSize.getWidthPixels() - height - y));
            ViewUtils.setTranslationX(adLayout, y * 1.0f + moveY + realMoveY - (designWidth - designHeight) / 2.0f);
            ViewUtils.setTranslationY(adLayout, -(x * 1.0f + moveX + realMoveX + (designWidth - designHeight) / 2.0f));
            ViewUtils.setRotation(adLayout, -90.0f);
        }
    }

    /**
     * Called first by show, so content is bound before the layout is sized.
     */
    public abstract void bindView(String page);

    public View getNativeView() {
        return adLayout;
    }
}
