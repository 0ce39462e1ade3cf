/*
 * A static front for the ad layer: host activities forward lifecycle callbacks and ad requests
 * here, and nearly every method hands off to the AdManager singleton, BannerManager or
 * AdConfigService, or writes a static field in Constant. Static state ties the lifecycle calls
 * together. onResume installs a HomeWatcher whose home-press callback sets
 * shouldShowHomeInterstitial, onPause detaches and stops it, and a later onResume may then show a
 * "switchin" interstitial. initData runs AdManager's data setup and then the SDK version checks.
 * showAgePolicy either posts the age-policy dialog to BaseAgent.HANDLER or calls initData
 * directly.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.AdListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdType;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.Constant;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.facebook.FacebookBanner;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.unity.UnityAdSdk;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.listener.TimeCallBack;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.manager.BannerManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.view.HomeWatcher;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.utils.ConditionUtils;
import com.fineboost.utils.AppUtils;
import com.fineboost.utils.DLog;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.smaato.sdk.core.SmaatoSdk;

import java.util.ArrayList;

public class NGAdsAgent {

	/**
	 * Package-private flag. The home-press listener sets it, and onCreate and the switch-in branch
	 * of onResume clear it.
	 */
	static boolean shouldShowHomeInterstitial = false;
	/**
	 * Guards checkSdkVersions. It is set before any platform is checked, so a check that throws is
	 * not retried on a later initData.
	 */
	private static boolean versionChecked = false;
	/**
	 * Holds the watcher made by the latest onResume so that onPause can stop it; each onResume
	 * replaces it.
	 */
	private static HomeWatcher homeWatcher;

	/**
	 * 初始数据，可在application中调用
	 * @param context
     */
	public static void initData(Context context){
		// Exceptions are logged and swallowed, so the caller (possibly Application setup)
		// continues. If AdManager.initData throws, the version checks are skipped for that call.
		try {
			AdManager.getInstance().initData();
			checkSdkVersions();
		}catch (Exception e){
			DLog.e(e);
		}
	}

	/**
	 * 请在activity的onCreate中调用
	 * @param activity
     */
	public static void onCreate(Activity activity){
		AdManager.getInstance().onCreate(activity);
		// Clears any pending flag so a new activity does not open with a switch-in interstitial
		// left over from earlier.
		shouldShowHomeInterstitial = false;
	}

	/**
	 * 请在activity的onResume中调用
	 * @param activity
     */
	public static void onResume(Activity activity){
		try {
			AdManager.getInstance().onResume(activity);

			homeWatcher = new HomeWatcher(activity);
			// The flag becomes true only when onShowMap is null, empty or has no
			// TYPE_INTERSTITIAL_HASH key; otherwise a home press sets it false.
			homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
				@Override
				public void onHomePressed() {
					//首页按键只间断
					shouldShowHomeInterstitial = AdManager.getInstance().onShowMap == null ||
							AdManager.getInstance().onShowMap.size() == 0 ||
							AdManager.getInstance().onShowMap.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) < 0;
				}
			});
			homeWatcher.startWatch();

			// Shows only if all three hold: sAdBoostModule is null or has not shown its exit,
			// Constant.homeShowInterstitial is on, and a home press set the flag. Example: the
			// module is null, homeShowInterstitial is true and home was pressed with no
			// interstitial key in onShowMap, so this resume shows "switchin".
			if((AdManager.getInstance().sAdBoostModule!=null?!AdManager.getInstance().sAdBoostModule.hasShowExit():true) && Constant.homeShowInterstitial && shouldShowHomeInterstitial){
				// Cleared before the adCtrl check, so a blocked show still uses up the flag;
				// another home press is needed before the next attempt.
				shouldShowHomeInterstitial = false;
				// A true result from adCtrl for interstitial/switchin means skip the show this
				// time.
				if(ConditionUtils.adCtrl("interstitial", "switchin",null)){
					return;
				}

				if(DLog.isDebug()){
					DLog.d("NGAdsAdsAgent", "onResume", null, "interstitial", "switchin", "interstitial page==>switch action==>show");
				}
				showInterstitial("switchin");
			}
		}catch (Exception e){
			DLog.e("AdsAgent onResume error==>",e);
		}
	}

	/**
	 * 请在activity的onPause中调用
	 * @param activity
     */
	public static void onPause(Activity activity){
		AdManager.getInstance().onPause(activity);

		// Null on a first onPause with no earlier onResume, or when onResume threw before the
		// watcher was made.
		if(homeWatcher!=null){
			// The listener is removed before stopping; the stopped watcher stays referenced until
			// the next onResume replaces it.
			homeWatcher.setOnHomePressedListener(null);
			homeWatcher.stopWatch();
		}
	}

	/**
	 * 请在activity的onDestroy中调用
	 * @param activity
     */
	public static void onDestroy(Activity activity){
		AdManager.getInstance().onDestroy(activity);
	}

	/**
	 * 请在activity的onBackPressed中调用
	 * @return
     */
	public static boolean canBackPressed(){
		return AdManager.getInstance().canBackPressed();
	}

	//====================Banner Start===================================//

	/**
	 * 返回是否有可显示的banner广告
	 * @param who
	 * @return
     */
	public static boolean hasBanner(String who){
		// The who argument is ignored here. Unlike the other has* methods, the answer comes from
		// BannerManager, not AdManager.
		return BannerManager.getInstance().hasBanner();
	}
	/**
	 * 显示banner广告 @param activity 底部创建banner
	 * @param activity 上下文
     */
	public static void showBanner(Activity activity){
		AdManager.getInstance().showBanner(activity);
	}
	/**
	 * 显示banner广告 @param activity
	 * @param gravity      位置：0为层中TOP，组件中是融入bottomLinearLayout，1为浮层中BOTTOM，组件中是浮层打底
     */
	public static void showBanner(Activity activity, int gravity){
		AdManager.getInstance().showBanner(activity, gravity);
	}

	/**
	 * 显示banner广告 @param activity
	 * @param gravity       位置：0为层中TOP，组件中是融入bottomLinearLayout，1为浮层中BOTTOM，组件中是浮层打底
	 * @param screenWidthRatio banner宽度占设备宽度比例
     */
	public static void showBanner(Activity activity, int gravity, float screenWidthRatio){
		AdManager.getInstance().showBanner(activity, gravity, screenWidthRatio);
	}

	/**
	 * 隐藏banner广告
	 * @param activity
     */
	public static void hideBanner(Activity activity){
		// The activity argument is not passed on; AdManager hides the banner on its own.
		AdManager.getInstance().hideBanner();
	}
	//====================Banner End===================================//

	//====================Interstitial Start===================================//

	/**
	 * 返回是否有可显示的插屏广告
	 * @param who
	 * @return
	 */
	public static boolean hasInterstitial(String who) {
		return AdManager.getInstance().hasInterstitial(who);
	}
	/**
	 * Also called by onResume with who "switchin".
	 */
	public static void showInterstitial(String who){
		AdManager.getInstance().showInterstitial(who);
	}
	public static void hideInterstitial(){
		AdManager.getInstance().hideInterstitial();
	}
	//====================Interstitial End===================================//

	//====================Video Start===================================//
	/**
	 * 返回是否有可显示的视频广告
	 * @param who
	 * @return
     */
	public static boolean hasVideo(String who){
		return AdManager.getInstance().hasVideo(who);
	}
	/**
	 * 显示视频广告
	 * @param who
     */
	public static void showVideo(String who){
		// Always passes true as the second argument of AdManager.showVideo.
		AdManager.getInstance().showVideo(who,true);
	}
	//====================Video End===================================//
	/**
	 * 返回是否有可显示的原生
	 * @param who
	 * @return
     */
	public static boolean hasNative(String who){
		return AdManager.getInstance().hasNative(who);
	}

	/**
	 * adType 1 checks native, 2 checks banner, and any other value returns false; for example
	 * hasNative(3, "x") is false.
	 */
	public static boolean hasNative(int adType,String who){
		if(adType == 1){
			return hasNative(who);
		}else if(adType == 2){
			return hasBanner(who);
		}
		return false;
	}

	/**
	 * 原生广告
	 * @param x         左
	 * @param y         上
	 * @param width     宽
	 * @param height    高
	 * @param who       策略中的who
     */
	public static void showNative(Activity activity, int x, int y, int width, int height, String who){
		AdManager.getInstance().showNative(activity,x,y,width,height,who);
	}
	/**
	 * 原生广告
	 * @param parent 指定父容器
	 * @param arrang 排列方式：0,居左；1，剧中；2，居右；3，线性布局
	 * @param who       策略中的who
	 */
	public static void showNative(ViewGroup parent, int arrang, String who){
		AdManager.getInstance().showNative(parent,arrang,who);
	}
	/**
	 * 隐藏原生广告
	 */
	public static void hideNative(){
		AdManager.getInstance().hideNative();
	}

	/**
	 * 代理监听回调（外部调用）
	 * @param adListener
     */
	public static void setAdListener(AdListener adListener){
		AdManager.getInstance().setDevAdListener(adListener);
	}


	/**
	 * This and the setters below only write static fields, so they affect only code that reads
	 * those fields after the call.
	 */
	public static void setNativeBackgroundColor(int nativeBackgroundColor){
		Constant.nativeBackgroundColor = nativeBackgroundColor;
	}

	public static void setFacebookTestId(String testId){
		Constant.fbTestId = testId;
	}

	public static void setAdmobTestId(String testId){
		Constant.admobTestId = testId;
	}

	/** 设置是否开启SDK的版本检测*/
	public static void setVersionEnable(boolean enable){
		Constant.checkVersionEnable = enable;
	}

	public static void setLevel(int level){
		// Writes the core plugin's Constant, not the ads Constant imported by this file.
		com.fineboost.core.plugin.Constant.gameLevel = level;
	}

	/** 首页是否显示插屏广告*/
	public static void setHomeShowInterstitial(boolean enable){
		Constant.homeShowInterstitial = enable;
	}

	/** 设置mobvista激励id*/
	public static void setMobvistaRewardId(String rid){
		Constant.mobvistaRewardID = rid;
	}

	/**
	 * 设置屏幕方向，
	 */
	public static void setScreenDirection(int direction){
		Constant.screenDirection  = direction;
	}

	/**
	 * Native全屏尺寸，无按钮模式
	 * @param noActivity
     */
	public static void setNoActivity(boolean noActivity){
		Constant.noActivity = noActivity;
	}

	/**
	 * 导航栏透明
	 * @param transparentNavBar
     */
	public static void setTransparentNavBar(boolean transparentNavBar){
		Constant.transparentNavBar = transparentNavBar;
	}


	/**
	 * 是否显示打开google play
	 * @param fullscreenCtrl
     */
	public static void setFullScreenCtrl(boolean fullscreenCtrl){
		Constant.fullscreenCtrl = fullscreenCtrl;
	}

	/**
	 * 告知sdk是否是儿童导向的内容应接受 COPPA
	 * @param directed
     */
	public static void setIsChildDirected(boolean directed) {
		Constant.childDirected = directed;
		// Besides the static field, the value is stored in AppStart.cache under "isChildDirected".
		AppStart.cache.putBoolean("isChildDirected",directed);
	}

	/**
	 * 当前是否有可展示的视频或者任务
	 * @param label 视频或任务的id
	 * @return
     */
	public static int hasVideoOrTask(String label) {
		return AdConfigService.getInstance().hasVideoOrTask(label);
	}

	/**
	 * 资源更新等重置方法
	 */
	public static void resetAd(){
		AdManager.getInstance().resetAd();
	}

	private static void checkSdkVersions(){
		// Returns before versionChecked is set, so if checks were disabled during one initData, a
		// later call made after enabling them still runs them.
		if(!Constant.checkVersionEnable)return;
		if(!versionChecked){
			versionChecked = true;
		}else {
			return;
		}

		// Reused by each platform branch below, and overwritten by each one that runs.
		String version = null;

		if(AdPlatform.isPlatformSdkIn("fineboost")){
			// Uses the AdManager.checkVersion overload that takes a class name and field name
			// instead of a version string; the facebook and unityads checks use it too.
			AdManager.checkVersion("com.fineboost.ads.BuildConfig","VERSION_NAME", "1.0.8", "fineboost");
		}
		if(AdPlatform.isPlatformSdkIn("facebook")){
			AdManager.checkVersion("com.facebook.ads.BuildConfig","VERSION_NAME", "5.10.1", "facebook");
		}
		if(AdPlatform.isPlatformSdkIn("unityads")){
			AdManager.checkVersion("com.unity3d.ads.BuildConfig","VERSION_NAME", "3.4.8", "unityads");
		}
		if(AdPlatform.isPlatformSdkIn("vungle")){
			final String ver = "6.7.0";
			version = ver;
			AdManager.checkVersion(version, ver,"vungle");
			DLog.d("平台：vungle 版本检测：版本是否一致...Version:"+version+" ---> "+ver);
		}
		if(AdPlatform.isPlatformSdkIn("admob")){
			// The admob version is read as an int from the app's com.google.android.gms.version
			// meta-data, then compared as a string with "12451000".
			version = String.valueOf(AppUtils.getMetaDataByInt(AppStart.mApp, "com.google.android.gms.version"));
			String adVer = "12451000";
			AdManager.checkVersion(version, adVer,"admob");
			DLog.d("平台：admob 版本检测：版本是否一致...Version:"+version+" ---> "+adVer);
		}
		if(AdPlatform.isPlatformSdkIn("inmobi")){
			version = String.valueOf(InMobiSdk.getVersion());
			String adVer = "9.0.7";
			AdManager.checkVersion(version, adVer,"inmobi");
			DLog.d("平台：inmobi 版本检测：版本是否一致...Version:"+version+" ---> "+adVer);
		}
		if(AdPlatform.isPlatformSdkIn("ironsrc")){
			version = String.valueOf(IronSourceUtils.getSDKVersion());
			String adVer = "6.17.0";
			AdManager.checkVersion(version, adVer,"ironsrc");
			DLog.d("平台：ironsrc 版本检测：版本是否一致...Version:"+version+" ---> "+adVer);
		}

		if(AdPlatform.isPlatformSdkIn("chartboost")){
			version = String.valueOf(Chartboost.getSDKVersion());
			String adVer = "8.0.2";
			AdManager.checkVersion(version, adVer,"chartboost");
			DLog.d("平台：chartboost 版本检测：版本是否一致...Version:"+version+" ---> "+adVer);
		}

		if(AdPlatform.isPlatformSdkIn("smaato")){
			version = String.valueOf(SmaatoSdk.getVersion());
			String adVer = "21.3.6";
			AdManager.checkVersion(version, adVer,"smaato");
			DLog.d("平台：smaato 版本检测：版本是否一致...Version:"+version+" ---> "+adVer);
		}

		if(AdPlatform.isPlatformSdkIn("applovin")){
			version = String.valueOf(AppLovinSdk.VERSION);
			String adVer = "9.12.8";
			AdManager.checkVersion(version, adVer,"applovin");
			DLog.d("平台：applovin 版本检测：版本是否一致...Version:"+version+" ---> "+adVer);
		}

		if(AdPlatform.isPlatformSdkIn("toutiao")){
			version = String.valueOf(TTAdSdk.getAdManager().getSDKVersion());
			String adVer = "3.1.0.1";
			AdManager.checkVersion(version, adVer,"toutiao");
			DLog.d("平台：toutiao 版本检测：版本是否一致...Version:"+version+" ---> "+adVer);
		}

	}

	/**
	 * 设置unity网络激励视频id
	 * @param unityRewardedZoneId
     */
	public static void setUnityRewardedZoneId(@NonNull String unityRewardedZoneId) {
		UnityAdSdk.rewardedZoneID = unityRewardedZoneId;
	}

	/**
	 * 设置unity插屏视频id
	 * @param unityInterstitialZoneID
     */
	public static void setUnityIntersZoneID(@NonNull String unityInterstitialZoneID) {
		UnityAdSdk.interstitialZoneID = unityInterstitialZoneID;
	}

	/**
	 * 自动加载广告
	 * 注意：只能用于fb的banner广告
	 */
	public static void loadFbBanner() {
		try{
			if(AdPlatform.isPlatformSdkIn("facebook")){
				// Only entries named "facebook" in the banner list are loaded. A null list or a
				// null adapter is skipped.
				ArrayList<AdsData> banners = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH);
				if(banners != null){
					for (AdsData data:banners) {
						if("facebook".equals(data.name)){
							AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(data);
							if(adapter != null){
								((FacebookBanner) adapter).loadAdBanner();
							}
						}
					}
				}
			}
		}catch (Exception e) {
			// Any failure here, including a cast of an adapter that is not a FacebookBanner, is
			// printed rather than sent to DLog.
			e.printStackTrace();
		}

	}


	/**
	 * 设置admob的受众定向分类（色情、暴力、大咖、脏话？）
	 * @param maxRating G/PG/T/MA
     */
	public static void setAdmobMaxRating(String maxRating) {
		Constant.admobMaxRating = maxRating;
	}

	/**
	 * 首次弹出年龄隐私政策
	 * @param activity
	 */
	public static void showAgePolicy(final Activity activity){
		try {
			// The stored age_policy value defaults to true, so the policy is shown unless a false
			// value is already cached.
			com.fineboost.core.plugin.Constant.isShowAgePolicy = AppStart.cache.getBoolean("age_policy",true);

			if(com.fineboost.core.plugin.Constant.isShowAgePolicy){
				// The dialog is posted to BaseAgent.HANDLER rather than shown inline. On this
				// branch initData is not called here, unlike the else branch, which initialises
				// with AppStart.mApp right away.
				BaseAgent.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						AdManager.getInstance().showAgePolicy(activity);
					}
				});

			}else{
				initData(AppStart.mApp);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 自定义配置参数接口
	 * @param context
	 * @param key 配置名称
     */
	public static String getAppMetaData(Context context, String key) {
		AdManager.getInstance();
		return AdManager.getAppMetaData(context, key);
	}

	/**
	 * 新用户保护策略
	 */
	public static boolean isNewUserHowPolicy(){
		// Returns AdManager's answer unchanged.
		return AdManager.getInstance().isNewUserHowPolicy();
	}

	/**
	 * 获取时间接口
	 */
	public static void getTime(TimeCallBack callBack){
		// The result is delivered through callBack, not returned.
		AdManager.getInstance().getTime(callBack);
	}

	/**
	 * 设置单位S
	 * 广告id配置添加属性label : adReloadTime //视频延时加载时间控制
	 * @param time
     */
	public static void setDelayLoadVideoTime(int time) {
		// Time is in seconds, per the comment above, and is passed to AdManager unchanged.
		AdManager.getInstance().setDelayLoadVideoTime(time);
	}

	/**
	 * 创建广告对象，用于sdk原生接入，如admob原生，需要ViewGroup信息创建
	 */

	public static void onCreateViewAd(Activity activity){
		// Needed for SDKs whose native ads need ViewGroup information to be created, such as admob
		// native.
		AdManager.getInstance().onCreateViewAd(activity);
	}

	public static String getSDKVersion() {
		// Returns AdManager's version string, not one of the platform versions checked above.
		return AdManager.getInstance().getSDKVersion();
	}
}
