/*
 * Starts TTAdSdk once for the Toutiao adapters, building its config from the app's consent state,
 * and extracts slot ids from configured ad ids. isInitTT is the shared flag the adapters check
 * before calling initAd.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.toutiao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;

/**
 * toutiao SDK封装（初始化等），保证重复初始化不操作
 */
public class TouTiaoSDK {

    //是否初始化
    public static boolean isInitTT = false;

    /**
     * Defaults: gdprLevel 1 and coppaLevel 0 hold unless the consent checks in initAd change them.
     */
    private static int gdprLevel = 1;
    private static int coppaLevel = 0;

    /**
     * isInitTT is set only after TTAdSdk.init returns, so a throw leaves it false. The adapters
     * call initAd outside their try blocks, so such a throw reaches them uncaught. The app id
     * comes from AdConfigService, and the app name passed in is the package name.
     */
    public static void initAd() {
        if (isInitTT) return;
        // 16岁以下按儿童处理
        if (Constant.agreeChildren < 16) {
            coppaLevel = 1;
        }

        // gdprLevel 0同意,1不同意
        if (Constant.agreePolicy && Constant.confirm_gdpr) {
            gdprLevel = 0;
        }
        String appName = getAppPackageName(AppStart.mApp);
        String touTiaoAppId = AdConfigService.getInstance().touTiaoAppId;
        TTAdSdk.init(AppStart.mApp, new TTAdConfig.Builder().appId(touTiaoAppId).appName(appName).allowShowPageWhenScreenLock(true).supportMultiProcess(false).coppa(coppaLevel).setGDPR(gdprLevel).build());
        isInitTT = true;
    }

    /**
     * Returns the second underscore-separated segment, e.g. "tt_9876" gives "9876". A null or
     * empty id, or one with no underscore, gives null.
     */
    protected static String extractSlotId(String placement) {
        if (TextUtils.isEmpty(placement)) return null;
        String[] split = placement.split("_");
        return split.length >= 2 ? split[1] : null;
    }

    /**
     * Looks up the package name through PackageManager. On any failure it logs and returns null,
     * which is then passed as the app name.
     */
    private static String getAppPackageName(Context context) {
        String packageName = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            packageName = appInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e("TouTiaoSDK_getAppName is Exception!");
        }
        return packageName;
    }
}
