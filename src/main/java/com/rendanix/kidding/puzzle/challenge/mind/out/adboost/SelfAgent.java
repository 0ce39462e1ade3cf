/*
 * Static entry point to a self-promotion ad module. The host activity calls onCreate once for
 * setup and onResume on each return, then asks for offer walls, more-games, push, native ads, a
 * floating icon or an exit ad. One-time setup reports the install referrer to analytics, records
 * the start time, restores the saved push switch and flags launches from a push notification. It
 * also loads task data and registers a package receiver. Several has and get methods first pass
 * adCtrl, and a blocked query returns false or null. Settings such as exchange rate, coin unit and
 * push switch live as static fields in SelfConstant.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.ExitListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.listener.IconClickListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.AdConfig;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.DataAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.NativeAdData;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model.SelfAdData;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.receiver.PackageReceiver;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.EventUtils;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.utils.TaskUtils;
import com.fineboost.analytics.DataAgent;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.TaskActiveListener;
import com.fineboost.core.utils.ConditionUtils;
import com.fineboost.utils.DLog;
import com.fineboost.utils.DeviceUtils;
import com.fineboost.utils.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelfAgent {

    /**
     * Set at the start of the first onCreate, before the cache check, so the setup block runs at
     * most once even when it returns early.
     */
    private static boolean isInit;
    /**
     * Push time of the last push click already counted by onResume, so a later resume that sees
     * the same intent does not count it again.
     */
    private static long push_time;
    /**
     * Set by setTaskActivedListener; being public and static, one listener is shared by the whole
     * process.
     */
    public static TaskActiveListener activeListener;
    /**
     * Holds the receiver made on the first onCreate, which is built on the application context
     * AppStart.mApp rather than the activity.
     */
    private static PackageReceiver packageReceiver;

    /**
     * Reads the install referrer once per install: the cached install_referrer flag is set only
     * after a parse and track succeed, so a non-OK response or a RemoteException leaves it unset
     * for a later launch.
     */
    private static void installReferrer(Context context) {
        if (AppStart.cache.getBoolean("install_referrer")) {
            return;
        }
        final InstallReferrerClient mReferrerClient = InstallReferrerClient.newBuilder(context).build();
        mReferrerClient.startConnection(new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only OK is handled; any other response code skips tracking and falls through to
                // closing the connection.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        try {
                            ReferrerDetails response = mReferrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            HashMap<String, String> params = new HashMap<>();
                            // Splits query-style text into key/value pairs, e.g.
                            // utm_source=x&utm_medium=y gives two pairs; an item like a=b=c splits
                            // into three parts and is dropped, and a repeated key keeps its last
                            // value.
                            String[] items = referrerUrl.split("&");
                            for (String item : items) {
                                String[] pair = item.split("=");
                                if (pair.length == 2) {
                                    params.put(pair[0], pair[1]);
                                }
                            }
                            // fall back to the URL-encoded form
                            if (params.size() == 0) {
                                // Example: utm_source%3Dx%26utm_medium%3Dy has no raw & or =, so
                                // the first pass finds nothing and this pass yields utm_source=x
                                // and utm_medium=y; other percent escapes in values are left as
                                // they are.
                                items = referrerUrl.split("%26");
                                for (String item : items) {
                                    String[] pair = item.split("%3D");
                                    if (pair.length == 2) {
                                        params.put(pair[0], pair[1]);
                                    }
                                }
                            }
                            // Absent utm keys are passed as null, since HashMap.get returns null
                            // for a missing key.
                            DataAgent.trackGoogleEvent(params.get("utm_source")
                                    , params.get("utm_medium"), params.get("utm_term")
                                    , params.get("utm_content"), params.get("utm_campaign"));
                            AppStart.cache.putBoolean("install_referrer", true);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // Reached for every response code and after a caught RemoteException, so the
                // connection is closed once setup finishes.
                mReferrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /**
     * 初始化，仅首次调用时执行初始化流程
     *
     * @param app
     */
    public static void onCreate(Activity app) {
        if (!isInit) {
            isInit = true;
            // Without the cache nothing can be persisted, so setup stops; the return also skips
            // the IconManager call at the end of this method.
            if (AppStart.cache == null) {
                if (DLog.isDebug()) {
                    DLog.d("AppStart.cache is null -> return!");
                }
                return;
            }
            // Referrer errors are logged and swallowed so the rest of setup still runs.
            try {
                installReferrer(app);
            } catch (Exception e) {
                DLog.e(e);
            }
            AppStart.cache.putLong(SelfConstant.APP_LAST_APP_START_TIME, System.currentTimeMillis());

            // init push enable status
            int pushStatus = AppStart.cache.getInt(SelfConstant.APP_PUSH_ENABLE);
            // A saved 1 means on and 2 means off (see setPushEnable); 0 or below keeps the default
            // in SelfConstant.pushEnable.
            if (pushStatus > 0) {
                SelfConstant.pushEnable = pushStatus == 1;
            }
            Intent intent = app.getIntent();
            if (intent != null) {
                // True when this launch came from a notification carrying push_intent_click; read
                // only on the first onCreate.
                SelfConstant.hasPushInterstitial = intent.getBooleanExtra("push_intent_click", false);
                DLog.d("from notify = " + SelfConstant.hasPushInterstitial);
            }
            TaskUtils.initTaskData();

            //hasDataAgent
            try {
                // Marks the analytics module as present only when the class is found at runtime.
                if (MiscUtils.checkClass("com.fineboost.analytics.DataAgent")) {
                    SelfConstant.hasDataAgent = true;
                }
            } catch (Exception e) {
                DLog.e(e);
            }

            packageReceiver = new PackageReceiver(AppStart.mApp);
            packageReceiver.register();
        }
        // Outside the guard, so the icon manager sees every activity passed here, paired with
        // IconManager.onDestroy in onDestroy.
        IconManager.getInstance().onCreate(app);
    }

    /**
     * 从Json初始化广告配置数据
     *
     * @param context
     */
    public static void initData(Context context) {
        // Only reloads the ad config from JSON; the context argument is not used.
        AdConfig.initFromJson();
    }

    /**
     * 检查任务并统计来自Push的点击
     *
     * @param app
     */
    public static void onResume(Activity app) {
        // Checks tasks with no listener on every resume, before push counting.
        TaskUtils.checkTask(null);
        Intent intent = app.getIntent();
        if (null != intent) {
            boolean pushClick = intent.getBooleanExtra("push_intent_click", false);
            long pushTime = intent.getLongExtra("push_time", 0L);
            // Counts a push click once per distinct push_time: a first resume with push_time 1000
            // sends eventPush(2) and stores 1000, while a later resume with the same intent sees
            // 1000 again and is skipped; a push_time of 0 never counts.
            if (pushClick && 0 != pushTime && pushTime != push_time) {

                DLog.d("pushEvent: " + (2222222222L));
                EventUtils.eventPush(2);
                push_time = pushTime;
            }
        }
    }

    public static void onDestroy(Activity app) {
        IconManager.getInstance().onDestroy(app);
    }

    public static void setTaskActivedListener(TaskActiveListener listener) {
        activeListener = listener;
    }

    /**
     * 显示offerwall
     */
    public static void showOffer(int showType) {
        try {
            // Availability is rechecked here, so callers need not call hasOffer first; errors
            // while showing are logged, not thrown.
            if (!hasOffer(showType)) {
                DLog.d("task !hasOffer");
                return;
            }
            OfferAd.getInstance().show(showType);
        } catch (Exception e) {
            DLog.e("showOffer error", e);
        }
    }

    /**
     * 判断当前场景是否有积分墙
     *
     * @return
     */
    public static boolean hasOffer() {
        // Uses show type 0.
        return hasOffer(0);
    }

    /**
     * 判断当前场景是否有积分墙带条件
     *
     * @return
     */
    public static boolean hasOffer(int showType) {
        // adCtrl returns true when the placement is blocked, so a blocked offer reads as none.
        if (adCtrl("offer", null)) {
            return false;
        }

        return OfferAd.getInstance().hasOffer(showType);
    }


    /**
     * 显示more游戏推荐
     */
    public static void showMore() {
        try {
            // hasMore goes straight to MoreAd with no adCtrl check, so no network or control check
            // applies here.
            if (!hasMore()) {
                return;
            }
            MoreAd.getInstance().show();
        } catch (Exception e) {
            DLog.e("showMore error", e);
        }
    }

    public static boolean hasMore() {
        return MoreAd.getInstance().hasMore();
    }


    /**
     * 显示Push
     *
     * @param context
     */
    public static void showPush(Context context) {
        try {
            if (!hasPush()) {
                return;
            }
            PushAd.getInstance().showOptPush(context);
        } catch (Exception e) {
            DLog.e("showPush error", e);
        }
    }

    /**
     * A push is available only when not blocked and DataAdapter holds data of type push.
     */
    private static boolean hasPush() {
        if (adCtrl("push", null)) {
            return false;
        }
        return DataAdapter.hasAdDataByType("push");
    }


    /**
     * 判断当前场景是否有关注任务
     *
     * @return
     */
    public static boolean hasFollowTask() {
        // Follow and general tasks share the offer control key, so blocking offer hides them too.
        if (adCtrl("offer", null)) {
            return false;
        }

        return DataAdapter.hasFollowTask();
    }

    /**
     * 判断当前场景是否有任务
     *
     * @param position
     * @return
     */
    public static boolean hasTask(String position) {
        if (adCtrl("offer", null)) {
            return false;
        }
        return DataAdapter.hasTask(position);
    }


    /**
     * 任务点击
     *
     * @param id
     * @param from
     */
    public static void clickTask(String id, int from) {
        DataAdapter.clickTask(id, from);
    }

    /**
     * 获取自有推广广告
     *
     * @param position
     * @return 受控制时返回空
     */
    public static NativeAdData getNativeAdData(String position) {
        if (adCtrl("native", position)) {
            return null;
        }

        // Takes the next native item from DataAdapter and wraps it in a new NativeAdData tagged
        // native.
        SelfAdData item = DataAdapter.getNextSelfAdData("native");
        NativeAdData nativeAd = new NativeAdData();
        nativeAd.setSelfAdData(item, "native");
        return nativeAd;
    }


    public static NativeAdData getNativeAdData() {
        return getNativeAdData(null);
    }


    /**
     * 获取自有广告列表
     *
     * @param position
     * @return 受控制时返回空
     */
    public static List<NativeAdData> getSelfNativeAdData(String position, int count) {
        // A blocked call returns null, while an unblocked call with no data returns an empty list,
        // so callers must handle both.
        if (adCtrl("selfnative", null)) {
            return null;
        }

        List<SelfAdData> list = DataAdapter.getNextSelfNativeData(position, count);
        List<NativeAdData> adData = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (SelfAdData value : list) {
                NativeAdData item = new NativeAdData();
                item.setSelfAdData(value, "selfnative");
                adData.add(item);
            }
        }
        return adData;
    }

    private static boolean adCtrl(String method, String position) {
        // Network is checked first, so with no connection ConditionUtils is not consulted; the log
        // shows the method and position, e.g. native page=null.
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)) {
            DLog.d(method + " page=" + position + " net connection is disabled");
            return true;
        }
        if (ConditionUtils.adCtrl(method, position, null)) {
            return true;
        }
        return false;
    }

    /**
     * @Description 设置Offer墙金币不显示
     */
    public static void setOfferNotShowCoins() {
        SelfConstant.showCoins = false;
    }

    /**
     * @Description 获取货币汇率
     */
    public static float getCoinCurrency() {
        return SelfConstant.exchange;
    }


    /**
     * @param exchange 货币汇率
     * @Description 设置货币汇率
     */
    public static void setCoinCurrency(float exchange) {
        SelfConstant.exchange = exchange;
    }

    /**
     * @Description 设置Push的开关, true是打开，false是关闭
     */
    public static void setPushEnable(boolean pushEnable) {
        SelfConstant.pushEnable = pushEnable;
        // Stored as 1 or 2 so that 0 or below, which onCreate ignores, can stand for no saved
        // choice.
        AppStart.cache.putInt(SelfConstant.APP_PUSH_ENABLE, (pushEnable) ? 1 : 2);
    }


    /**
     * @param currencyUnit 替换Offer默认金币展示
     * @Description 设置金币单位
     */
    public static void setCoinUnit(String currencyUnit) {
        SelfConstant.currencyUnit = currencyUnit;
    }


    public static String getOnlineParam(String key) {
        return AdConfig.getInstance().getAppParams(key);
    }

    public static boolean getCheckCtrl() {
        return getCheckCtrl("check_ctrl");
    }

    public static boolean getCheckCtrl(String key) {
        // Passes the key straight to ConditionUtils; the no-argument form uses check_ctrl.
        return ConditionUtils.checkCtrl(key);
    }

    public static boolean getCheckResult() {
        return ConditionUtils.conditionResult();
    }


    /**
     * Same task check as onResume, but with a caller-supplied listener.
     */
    public static void exeActiveTaskReward(TaskActiveListener listener) {
        TaskUtils.checkTask(listener);
    }

    public static void exeActiveTaskReward() {
        TaskUtils.checkTask(null);
    }

    /**
     * 隐藏icon
     *
     * @param app
     */
    public static void hideIcon(Activity app) {
        // Posted to the activity's UI thread; errors are logged inside the runnable because they
        // occur after this method returns.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    IconManager.getInstance().hideIcon();
                } catch (Exception e) {
                    DLog.e("hideIcon error", e);
                }
            }
        });
    }

    /**
     * 显示icon
     */
    public static void showIcon(final Activity app, final int x, final int y, final int width, final int height, final IconClickListener listener) {
        try {
            // hasIcon is checked on the calling thread, before the show is posted.
            if (hasIcon()) {
                app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // IconManager takes width and height before x and y, so the arguments are
                        // reordered here.
                        IconManager.getInstance().showIcon(app, width, height, x, y, listener);
                    }
                });
            }
        } catch (Exception e) {
            DLog.e("showIcon error", e);
        }
    }

    /**
     * 是否有Icon
     *
     * @return
     */
    public static boolean hasIcon() {
        return IconManager.getInstance().hasIcon();
    }

    /**
     * Icon点击
     */
    public static void iconClick() {
        try {
            IconAdView.adClick();
        } catch (Exception e) {
            DLog.e("iconClick error", e);
        }
    }

    /**
     * 显示退出广告，Activity已结束时直接调用listener的onExit
     *
     * @param activity
     * @param listener
     */
    public static void showExit(final Activity activity, final ExitListener listener) {
        DLog.d("hasShowExit=" + ExitAd.getInstance().hasShowExit);
        // When ExitAd.hasShowExit is set, returns at once without calling the listener.
        if (ExitAd.getInstance().hasShowExit) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A finishing activity cannot host the ad, so the listener's onExit is called
                    // directly instead.
                    if (activity != null && !activity.isFinishing()) {
                        ExitAd.getInstance().setAdListener(listener);
                        ExitAd.getInstance().show();
                    } else {
                        if (listener != null) {
                            listener.onExit();
                        }
                    }
                } catch (Exception e) {
                    DLog.e("showExit error", e);
                }
            }
        });
    }
}
