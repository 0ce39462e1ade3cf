/*
 * One lazily made singleton holds all mediation state, in maps keyed by type.hashCode():
 * allAdApters has every created adapter, failMap the entries whose load failed, and onShowMap what
 * is on screen. cacheAd starts at most one load per type and walks the waterfall; handleAdFailed
 * and handleAdClosed each post a new cache, so loading continues after every failure or close.
 * Public show and hide calls post tasks to BaseAgent.HANDLER rather than run inline. Bidding runs
 * on two main-looper handlers whose messages are keyed per type by biddingWhat.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.AdBoostModule;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.AdListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdType;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.AdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.AdAdapterFactory;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.BiddingAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.facebook.FacebookSDK;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.ironsource.IronSourceSDK;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.self.SelfBanner;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.self.SelfInterstitial;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.self.SelfNative;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.listener.AdsListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.listener.TimeCallBack;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.manager.BannerManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.manager.NativeManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdDelay;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsSort;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.BidResponseAdBean;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdCacheManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdCtrlManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdInitHelper;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdLoadHelper;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdMutexHelper;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.AppUtils;
import com.fineboost.utils.DLog;
import com.fineboost.utils.http.Request;
import com.smaato.sdk.core.SmaatoSdk;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Central controller of the mediation: creates the adapters, runs the caching waterfall, answers
 * the has/show calls, keeps the bookkeeping of shown, failed and closed ads, runs the bidding
 * timers, and shows the age dialog. Its small tasks and listeners are nested below; the larger
 * ones (MediationAdsListener, the bidding handlers, the show tasks) are classes beside it.
 */
public class AdManager {
    /**
     * Returned by getSDKVersion; it is separate from the network versions that checkVersion
     * compares.
     */
    private static final String SDK_VERSION = "1.0";
    /**
     * Shown in the date field until a date is picked; any other text in the field counts as a
     * chosen date.
     */
    private static final String DATE_HINT = "MM/YYYY ";
    /**
     * Appended after the real years, as MONTH_HINT is inserted among the months, so each picker
     * can start on an entry that is not a date.
     */
    private static final String YEAR_HINT = "YYYY";
    private static final String MONTH_HINT = "MM";

    /** Per ad type, whether bidding may run; a show off the home page turns it off. */
    public static HashMap<String, Boolean> canbidValueMap = new HashMap<>();

    /**
     * Created on first getInstance; the constructor is private, so every caller shares these maps.
     */
    private static AdManager instance;

    /**
     * The app's listener from setDevAdListener; null until it is set.
     */
    public AdListener adListener;
    /** The adapter on screen per type, keyed by the type's hashCode. */
    public SparseArray<AdAdapter> onShowMap = new SparseArray<>();
    /** Every created adapter, by type hashCode, then by getAdapterSparseArrayKey. */
    public SparseArray<SparseArray<AdAdapter>> allAdApters = new SparseArray<>();
    /** Per type hashCode, the config entries whose last load failed. */
    public SparseArray<CopyOnWriteArrayList<AdBase>> failMap = new SparseArray<>();
    /**
     * Set to true by InitialCacheTask before its first cache call; nothing in this class sets it
     * back.
     */
    public boolean dataConfigInitialized;
    /**
     * Set by both showNative calls and cleared by HideNativeTask; handleAdClosed reads it to
     * decide whether a native ad comes back after an interstitial or video.
     */
    public boolean nativeIsShow;
    public AdBoostModule sAdBoostModule = AdBoostModule.getInstance();
    /**
     * The age dialog's date field, assigned each time showAgePolicy builds the dialog and read by
     * the clear and confirm listeners.
     */
    TextView dateText;
    /**
     * Labels of the year and month pickers, rebuilt each time showAgePolicy runs, so
     * showDateDialog must come after it.
     */
    List<String> yearList = new ArrayList<>();
    List<String> monthList = new ArrayList<>();
    /**
     * Passed to BaseAgent.setAge when the age dialog is confirmed.
     */
    int age;
    private Button ageConfirmButton;
    /**
     * Both bidding handlers run on the main looper and use message what 1 for interstitial and 2
     * for video, so cancelling one type's timer leaves the other's alone.
     */
    private final Handler checkBiddingHandler = new BiddingCheckHandler(this, Looper.getMainLooper());
    private final Handler randomBiddingHandler = new RandomBiddingHandler(this, Looper.getMainLooper());
    /**
     * The single listener that every created adapter reports to.
     */
    private final AdsListener adsListener = new MediationAdsListener(this);
    private final Random random = new Random();
    /**
     * In seconds; handleAdClosed multiplies it by 1000 before it re-caches a closed video. Zero
     * means at once.
     */
    private int delayLoadVideoTime;

    private AdManager() {
        // Only these five types get an adapter map; for any other type getCreatedAdAdapter returns
        // null and createAdAdapter stores nothing.
        for (String type : new String[]{"banner", "interstitial", "video", "native", "offerwall"}) {
            allAdApters.put(type.hashCode(), new SparseArray<AdAdapter>());
        }
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void initData() {
        AdConfigService.getInstance().initData();
        // Posted, so InitialCacheTask runs later on BaseAgent.HANDLER, not before initData
        // returns.
        BaseAgent.HANDLER.post(new InitialCacheTask(this));
    }

    public void resetAd() {
        // Clearing failMap first lets every entry be tried again by the caching that initData
        // starts.
        failMap.clear();
        initData();
    }

    public void onCreate(Activity activity) {
        NativeManager.getInstance().onCreate(activity);
        // Facebook is initialised only when AdPlatform lists its SDK.
        if (AdPlatform.isPlatformSdkIn("facebook")) {
            FacebookSDK.initAd();
        }
    }

    public void onCreateViewAd(Activity activity) {
        NativeManager.getInstance().onCreate(activity);
        // Native caching is queued right after the native manager has been given the activity.
        cache("native", "onCreateViewAd");
    }

    public void onResume(Activity activity) {
        // createdAdapters copies every adapter of every type into a new list, so each created
        // adapter gets the lifecycle call whether or not it is loaded.
        for (AdAdapter adapter : createdAdapters()) {
            adapter.onResume();
        }
        if (AdPlatform.isPlatformSdkIn("ironsrc")) {
            IronSourceSDK.onResume(activity);
        }
        // The banner show is posted, so it runs after the adapters and IronSource have resumed.
        BaseAgent.HANDLER.post(new BannerOnResumeTask(this));
    }

    public void onPause(Activity activity) {
        for (AdAdapter adapter : createdAdapters()) {
            adapter.onPause();
        }
        if (AdPlatform.isPlatformSdkIn("ironsrc")) {
            IronSourceSDK.onPause(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (AdAdapter adapter : createdAdapters()) {
            adapter.onDestroy();
        }
        // Adapters are destroyed before the native manager releases the activity.
        NativeManager.getInstance().onDestroy(activity);
    }

    /** False while an interstitial or video is on screen. */
    public boolean canBackPressed() {
        // A type is in onShowMap only until handleAdClosed or releaseAd removes it, so back
        // presses are allowed again once the full-screen ad closes.
        return onShowMap.indexOfKey(AdType.TYPE_INTERSTITIAL_HASH) < 0 && onShowMap.indexOfKey(AdType.TYPE_VIDEO_HASH) < 0;
    }

    public void setDevAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setDelayLoadVideoTime(int seconds) {
        // Seconds, not milliseconds; handleAdClosed does the conversion.
        delayLoadVideoTime = seconds;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    //====================Banner===================================//

    public void showBanner(Activity activity) {
        // Bottom is the default position.
        showBanner(activity, Gravity.BOTTOM);
    }

    public void showBanner(Activity activity, int position) {
        // Posted, so the banner appears later on BaseAgent.HANDLER, not before this call returns.
        BaseAgent.HANDLER.post(new ShowBannerTask(this, activity, position));
    }

    public void showBanner(Activity activity, int position, float scale) {
        BaseAgent.HANDLER.post(new ShowScaledBannerTask(this, activity, position, scale));
    }

    public void hideBanner() {
        BaseAgent.HANDLER.post(new HideBannerTask(this));
    }

    //====================Interstitial, video, native===================================//

    public boolean hasInterstitial(String page) {
        // isShow false only asks; on a miss readyAdapter also clears the type's failures and
        // starts a cache, so even this check can trigger a load.
        return readyAdapter("interstitial", page, false) != null;
    }

    /**
     * AdDelay decides per page whether the ad shows at once or after its delay time.
     */
    public void showInterstitial(String page) {
        AdAdapter adapter = readyAdapter("interstitial", page, true);
        if (adapter == null) {
            return;
        }
        AdDelay delay = AdConfigService.getInstance().adDelay;
        // When delay.hasBefore(page) is true the show is posted at once; otherwise a getDelayTime
        // of 3 posts it 3000 ms later, with the adapter and its data captured now rather than at
        // show time.
        if (delay.hasBefore(page)) {
            BaseAgent.HANDLER.post(new ShowInterstitialTask(this, adapter, page));
        } else {
            BaseAgent.HANDLER.postDelayed(new DelayedInterstitialTask(this, adapter, page, true, adapter.getAdData()), delay.getDelayTime(page) * 1000L);
        }
    }

    /** Tells the listeners that the interstitial on screen is closed. */
    public void hideInterstitial() {
        AdAdapter adapter = onShowMap.get(AdType.TYPE_INTERSTITIAL_HASH);
        // Does nothing when no interstitial is on screen; otherwise the close goes through the
        // same listener as a close reported by the adapter.
        if (adapter != null) {
            adapter.adsListener.onAdClosed(adapter.getAdData());
        }
    }

    public boolean hasVideo(String page) {
        return readyAdapter("video", page, false) != null;
    }

    public void showVideo(String page, boolean needRewarded) {
        AdAdapter adapter = readyAdapter("video", page, true);
        // Nothing is posted when no video is ready; the miss has already queued a new cache.
        if (adapter != null) {
            BaseAgent.HANDLER.post(new ShowVideoTask(this, adapter, needRewarded, page));
        }
    }

    public boolean hasNative(String page) {
        return readyAdapter("native", page, false) != null;
    }

    public void showNative(Activity activity, int x, int y, int width, int height, String page) {
        // Set at once, before the posted show runs, so from now on handleAdClosed brings a native
        // ad back after full-screen ads.
        nativeIsShow = true;
        BaseAgent.HANDLER.post(new ShowNativeAtTask(this, activity, width, height, x, y, page));
    }

    /** mode 1 shows a native ad in the container, mode 2 a banner. */
    public void showNative(ViewGroup container, int mode, String page) {
        nativeIsShow = true;
        // mode travels to NativeManager in the task's index field.
        BaseAgent.HANDLER.post(new ShowNativeInContainerTask(this, container, mode, page));
    }

    public void hideNative() {
        // nativeIsShow is cleared inside the posted task, not here.
        BaseAgent.HANDLER.post(new HideNativeTask(this));
    }

    /**
     * The adapter allowed to show now, or null; then the type's failed entries get another try.
     */
    private AdAdapter readyAdapter(String type, String page, boolean isShow) {
        // The has methods pass false and the show methods true.
        AdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter(type, page, isShow);
        if (adapter == null) {
            // Failures are cleared before caching, so a miss restarts the waterfall from its first
            // entry instead of skipping what failed earlier.
            resetFail(type);
            cache(type, page);
        }
        return adapter;
    }

    /**
     * Hides what may not share the screen with the ad about to show: an interstitial hides the
     * banner and the native ad, a native ad hides the banner, unless an ad_mutex rule allows the
     * pair. What is hidden comes back when the ad closes (handleAdClosed).
     */
    public void mutexHide(AdBase shownAd) {
        AdMutexHelper mutex = AdMutexHelper.getInstance();
        // Only interstitial and native ads hide anything; a video or banner leaves the screen as
        // it is.
        if ("interstitial".equals(shownAd.type)) {
            // unMutex true means the config lets this network's interstitial share the screen with
            // a banner, so the banner stays.
            if (!mutex.unMutex(AdMutexHelper.BANNER_INTERSTITIAL, shownAd.type, shownAd.name)) {
                BannerManager.getInstance().hideBanner();
            }
            if (!mutex.unMutex(AdMutexHelper.NATIVE_INTERSTITIAL, shownAd.type, shownAd.name)) {
                NativeManager.getInstance().hideNative();
            }
        } else if ("native".equals(shownAd.type) && !mutex.unMutex(AdMutexHelper.BANNER_NATIVE, shownAd.type, shownAd.name)) {
            BannerManager.getInstance().hideBanner();
        }
    }

    //====================Adapters and caching===================================//

    public AdAdapter getCreatedAdAdapter(AdBase adBase) {
        // Also null for a null AdBase, which lets getBiddingAdapter return null when a type has no
        // bidding entry.
        if (adBase == null || adBase.type == null) {
            return null;
        }
        SparseArray<AdAdapter> adapters = allAdApters.get(adBase.type.hashCode());
        // Example: name "facebook" and adId "123" look up "facebook_123".hashCode() in the type's
        // map; a type outside the five gives null.
        return adapters == null ? null : adapters.get(getAdapterSparseArrayKey(adBase));
    }

    int getAdapterSparseArrayKey(AdBase adBase) {
        // Entries with the same name and adId share one adapter, even across separate config
        // loads.
        return (adBase.name + "_" + adBase.adId).hashCode();
    }

    /**
     * The entry's adapter, created on first use: the house singletons for "fineadboost", else
     * through AdAdapterFactory. Null when the network may not initialise or has no adapter.
     */
    private AdAdapter createAdAdapter(AdsData data) {
        AdAdapter adapter = getCreatedAdAdapter(data);
        // An existing adapter is returned without asking checkInit again; a new one is made only
        // when checkInit allows the type and network.
        if (adapter != null || !AdInitHelper.getInstance().checkInit(data.type, data.name)) {
            return adapter;
        }
        if ("fineadboost".equals(data.name)) {
            // The house network has singletons only for banner, interstitial and native; any other
            // type gets null and nothing is stored.
            adapter = "banner".equals(data.type) ? SelfBanner.getInstance()
                    : "interstitial".equals(data.type) ? SelfInterstitial.getInstance()
                    : "native".equals(data.type) ? SelfNative.getInstance() : null;
        } else {
            adapter = AdAdapterFactory.createAdAdapter(data);
        }
        SparseArray<AdAdapter> adapters = allAdApters.get(data.type.hashCode());
        if (adapter == null || adapters == null) {
            return null;
        }
        // Listener and data are set before the adapter is stored, so a lookup never finds one that
        // is not wired up.
        adapter.setAdsListener(adsListener);
        adapter.setAdData(data);
        // Every fineadboost entry of a type maps to the same singleton, whose data is the entry
        // set last.
        adapters.put(getAdapterSparseArrayKey(data), adapter);
        return adapter;
    }

    private ArrayList<AdAdapter> createdAdapters() {
        ArrayList<AdAdapter> list = new ArrayList<>();
        for (int i = 0; i < allAdApters.size(); i++) {
            for (int j = 0; j < allAdApters.valueAt(i).size(); j++) {
                list.add(allAdApters.valueAt(i).valueAt(j));
            }
        }
        return list;
    }

    public void cache(String type, String tag) {
        // Every request is posted separately, so repeated triggers queue repeated walks; each walk
        // stops early once an entry is loading or loaded.
        BaseAgent.HANDLER.post(new CacheTask(this, type, tag));
    }

    /**
     * One step of the waterfall: walks the type's entries in AdsSort order and stops at the first
     * one that is loading or loaded; before that, loads the first one that has not failed, is
     * under its daily cap and may load. Bidding entries ("fbidding") are left to the bidding
     * timers. A failed load caches again (handleAdFailed), so the next entry follows.
     */
    void cacheAd(String type) {
        // Entries come from the config; a type without config loads nothing.
        ArrayList<AdsData> adDatas = AdConfigService.getInstance().allAdDatas.get(type.hashCode());
        if (adDatas == null) {
            return;
        }
        ArrayList<AdBase> loading = new ArrayList<>();
        ArrayList<AdBase> loaded = new ArrayList<>();
        // chooseAds fills the loading and loaded lists from adDatas for the checks below.
        AdCacheManager.getInstance().chooseAds(type, adDatas, loading, loaded, new ArrayList<AdBase>());
        CopyOnWriteArrayList<AdBase> failed = failMap.get(type.hashCode());
        ArrayList<AdsData> sorted = new ArrayList<>(adDatas);
        // Sorted on a copy, so the config list keeps its order while AdsSort decides priority
        // here.
        Collections.sort(sorted, new AdsSort());
        for (AdsData data : sorted) {
            if ("fbidding".equals(data.name)) {
                continue;
            }
            // Example: sorted A, B, C where A failed and B is loading: A is skipped, B returns,
            // and C is not touched, so each type runs at most one waterfall load at a time.
            if (loading.contains(data) || loaded.contains(data)) {
                return;
            }
            // Skipped when failed, when had_impressions has reached max_impressions (e.g. 5 of 5),
            // or when AdLoadHelper refuses the network.
            if ((failed != null && failed.contains(data))
                    || data.current_impressions.had_impressions >= data.current_impressions.max_impressions
                    || !AdLoadHelper.getInstance().checkLoad(type, data.name, data.adId)) {
                continue;
            }
            AdAdapter adapter = createAdAdapter(data);
            // If no adapter can be made, the walk goes on to the next entry instead of stopping.
            if (adapter != null) {
                if (DLog.isDebug()) {
                    // The debug check skips building the log arguments when logging is off.
                    DLog.d("AdManager", "cacheAd", data.name, type, null, "load " + data.adId);
                }
                adapter.loadAd(data);
                return;
            }
        }
    }

    public void resetFail(String type) {
        CopyOnWriteArrayList<AdBase> failed = failMap.get(type.hashCode());
        if (failed != null) {
            failed.clear();
        }
    }

    void handleAdLoaded(AdBase adBase) {
        CopyOnWriteArrayList<AdBase> failed = failMap.get(adBase.type.hashCode());
        if (failed != null) {
            // A success clears only this entry's failure; the others stay skipped until resetFail.
            failed.remove(adBase);
        }
    }

    void handleAdFailed(AdBase adBase) {
        CopyOnWriteArrayList<AdBase> failed = failMap.get(adBase.type.hashCode());
        if (failed == null) {
            failed = new CopyOnWriteArrayList<>();
            failMap.put(adBase.type.hashCode(), failed);
        }
        // addIfAbsent keeps one failure per entry, and the following cache call moves to the next
        // entry; when every entry has failed, cacheAd loads nothing until resetFail or resetAd
        // clears the list.
        failed.addIfAbsent(adBase);
        cache(adBase.type, "failed");
    }

    /**
     * Caches the type again (a video after delayLoadVideoTime) and brings back what mutexHide hid.
     */
    void handleAdClosed(AdBase adBase) {
        // Removed first, so canBackPressed is true again before the reload and the restores run.
        onShowMap.remove(adBase.type.hashCode());
        // Example: after setDelayLoadVideoTime(5), a closed video re-caches after 5000 ms; other
        // types re-cache at once.
        BaseAgent.HANDLER.postDelayed(new CacheTask(this, adBase.type, "closed"), "video".equals(adBase.type) ? delayLoadVideoTime * 1000L : 0);
        // After a full-screen ad a native ad returns only if one was requested, while the banner
        // show is always queued.
        if ("interstitial".equals(adBase.type) || "video".equals(adBase.type)) {
            if (nativeIsShow) {
                BaseAgent.HANDLER.post(new NativeAfterCloseTask(this));
            }
            BaseAgent.HANDLER.post(new BannerAfterCloseTask(this));
        } else if ("native".equals(adBase.type)) {
            BaseAgent.HANDLER.post(new BannerAfterNativeTask(this));
        }
    }

    void releaseAd(String type) {
        AdAdapter adapter = onShowMap.get(type.hashCode());
        // Removed before reset, so the type counts as off screen even if reset throws.
        onShowMap.remove(type.hashCode());
        if (adapter != null) {
            adapter.reset();
        }
    }

    //====================Bidding===================================//

    private AdsData biddingData(String type) {
        // Finds the first "fbidding" entry of the type; null for a null type, a type without
        // config or no such entry.
        ArrayList<AdsData> adDatas = type == null ? null : AdConfigService.getInstance().allAdDatas.get(type.hashCode());
        for (int i = 0; adDatas != null && i < adDatas.size(); i++) {
            if ("fbidding".equals(adDatas.get(i).name)) {
                return adDatas.get(i);
            }
        }
        return null;
    }

    AdAdapter getBiddingAdapter(String type) {
        return getCreatedAdAdapter(biddingData(type));
    }

    /**
     * True when the type has a bidding entry; then bidding is allowed again and a bid is
     * requested after a random time.
     */
    boolean isConfigurationBidding(String type) {
        AdsData data = biddingData(type);
        // Creating the adapter here makes sure getBiddingAdapter and checkFBidding find it later;
        // when it cannot be made, bidding stays off for the type.
        if (data == null || createAdAdapter(data) == null) {
            return false;
        }
        // Bidding is switched on before the random wait starts.
        canbidValueMap.put(type, true);
        startRandomBidding(type);
        return true;
    }

    private static int biddingWhat(String type) {
        // Example: "video" gives 2 and "interstitial" 1; any other type also gives 1 and shares
        // the interstitial timers.
        return "video".equals(type) ? 2 : 1;
    }

    void startRandomBidding(String type) {
        // Removing first keeps at most one pending bid request per type; the new one fires after
        // 1000 to 9999 ms, since nextInt(9000) gives 0 to 8999.
        randomBiddingHandler.removeMessages(biddingWhat(type));
        randomBiddingHandler.sendEmptyMessageDelayed(biddingWhat(type), 1000 + random.nextInt(9000));
    }

    void stopRadomBidding(String type) {
        randomBiddingHandler.removeMessages(biddingWhat(type));
    }

    void stopCheckBidding(String type) {
        checkBiddingHandler.removeMessages(biddingWhat(type));
    }

    /**
     * While bidding is allowed, compares the best bid with the best score of the loaded, not
     * failed waterfall entries. The bid becomes the bidding entry's score; a higher bid wins and
     * is checked again once it may have expired, a lower one loses and a new bid is requested
     * (as when there is no usable bid).
     */
    void checkFBidding(String type) {
        AdsData data = biddingData(type);
        AdAdapter adapter = getCreatedAdAdapter(data);
        // Returns while bidding is off for the type, when there is no bidding adapter, or while
        // that adapter is still loading.
        if (!Boolean.TRUE.equals(canbidValueMap.get(type)) || !(adapter instanceof BiddingAdapter) || adapter.loading) {
            return;
        }
        BiddingAdapter bidding = (BiddingAdapter) adapter;
        // getMaxBidResponseAdBean is read only after isFbidPriceSuccess; otherwise the bid counts
        // as missing.
        BidResponseAdBean bid = bidding.isFbidPriceSuccess() ? bidding.getMaxBidResponseAdBean() : null;
        // No price, or a bid past its response or load timeout, counts as no bid and starts a new
        // random wait.
        if (bid == null || bid.isResponseTimeOut() || bid.isAdLoadedTimeOut()) {
            startRandomBidding(type);
            return;
        }
        ArrayList<AdBase> loaded = new ArrayList<>();
        // Only the loaded list is read here; the other two lists are discarded.
        AdCacheManager.getInstance().chooseAds(type, AdConfigService.getInstance().allAdDatas.get(type.hashCode()), new ArrayList<AdBase>(), loaded, new ArrayList<AdBase>());
        CopyOnWriteArrayList<AdBase> failed = failMap.get(type.hashCode());
        // Starts at 0, so with no loaded waterfall entry any positive bid wins.
        double best = 0;
        for (AdBase ad : loaded) {
            // The bidding entry itself is left out by identity, so its old score never competes
            // with the new bid; failed entries are left out as well.
            if (ad != data && (failed == null || !failed.contains(ad))) {
                best = Math.max(best, ((AdsData) ad).score);
            }
        }
        // The price is written to the entry whether the bid wins or loses.
        data.score = bid.getPrice();
        DLog.d("AdManager", "checkFBidding", "fbidding", type, null, "bid " + bid.getPrice() + " vs " + best);
        // Example: a bid of 2.5 against a best of 1.8 wins and is checked again after ad_timeout +
        // 1 seconds, e.g. 31 s for a timeout of 30; a bid of 1.5, or a tie, loses and a new random
        // wait starts.
        if (bid.getPrice() > best) {
            BaseAgent.HANDLER.post(new BidWinTask(this, bidding, bid));
            checkBiddingHandler.sendEmptyMessageDelayed(biddingWhat(type), (AdConfigService.ad_timeout + 1) * 1000L);
        } else {
            BaseAgent.HANDLER.post(new BidLossTask(this, bidding, bid));
            startRandomBidding(type);
        }
    }

    /** Pushes the user's age (null when not given) to Smaato before each of its loads. */
    public void smaatoSetAge() {
        // An agreeChildren of 0 or less is sent as null, meaning no age.
        SmaatoSdk.setAge(Constant.agreeChildren > 0 ? Constant.agreeChildren : null);
    }

    //====================Versions and meta-data===================================//

    /**
     * Reads the public static String field of the class; a missing class or field is ignored.
     */
    public static void checkVersion(String className, String fieldName, String version, String adName) {
        try {
            // get(null) reads a static field; the value becomes a string, "null" if the field
            // holds null, and is then compared as a version.
            checkVersion(String.valueOf(Class.forName(className).getField(fieldName).get(null)), version, adName);
        } catch (Exception e) {
            // Every reflection failure is only logged, and no toast appears.
            DLog.d("AdManager", "checkVersion", adName, null, null, "no version field: " + e);
        }
    }

    /** A version other than the required one is shown in a toast. */
    public static void checkVersion(String version, String requiredVersion, String adName) {
        // Exact string match, so "6.1" against a required "6.1.0" counts as an error.
        if (!requiredVersion.equals(version)) {
            BaseAgent.HANDLER.post(new VersionErrorToast(adName, requiredVersion));
        }
    }

    public static String getAppMetaData(Context context, String key) {
        return AppUtils.getMetaDataInApp(context, key);
    }

    //====================Age policy===================================//

    /**
     * The age dialog: a link to the policy (when the config names policy_url), the birth month
     * field that opens the date pickers, a clear button and the confirm button, enabled once a
     * date is picked.
     */
    public void showAgePolicy(Activity activity) {
        // The years run from thisYear - 95 to thisYear - 1, 95 entries, and "YYYY" becomes entry
        // 96, so the current year cannot be picked.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        yearList.clear();
        for (int year = thisYear - 95; year < thisYear; year++) {
            yearList.add(String.valueOf(year));
        }
        yearList.add(YEAR_HINT);
        monthList.clear();
        for (int i = 0; i < 12; i++) {
            // (i + 7) % 12 + 1 gives 8, 9, 10, 11, 12, 1, ... 7 for i = 0 to 11.
            monthList.add(String.valueOf((i + 7) % 12 + 1));
        }
        // The wheel shows "MM" between 12 and 1; DateOkClickListener refuses it at value 6.
        monthList.add(5, MONTH_HINT);

        Dialog dialog = new Dialog(activity);
        // Not cancelable, so the only way out is the confirm button with a picked date.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.age_policy);
        TextView link = dialog.findViewById(R.id.age_policy_link);
        String url = AdConfigService.getInstance().policy_url;
        // With no policy_url the link line is hidden, not left empty.
        if (TextUtils.isEmpty(url)) {
            link.setVisibility(View.GONE);
        } else {
            SpannableString text = new SpannableString(link.getText());
            // The span covers the whole link text with flags 0, and LinkMovementMethod makes it
            // clickable.
            text.setSpan(new PolicyLinkSpan(this, url, activity), 0, text.length(), 0);
            link.setText(text);
            link.setMovementMethod(LinkMovementMethod.getInstance());
        }
        dateText = dialog.findViewById(R.id.age_policy_date);
        // The field is reset each time the dialog opens, so an earlier pick is not kept.
        dateText.setText(DATE_HINT);
        dateText.setOnClickListener(new DateFieldClickListener(this, activity));
        dialog.findViewById(R.id.age_policy_clear).setOnClickListener(new DateClearClickListener(this));
        // Kept in a field because showDateDialog hands it to DateOkClickListener.
        ageConfirmButton = dialog.findViewById(R.id.age_policy_confirm);
        ageConfirmButton.setOnClickListener(new AgeConfirmClickListener(this, dialog));
        dialog.show();
    }

    void showDateDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.age_policy_date);
        NumberPicker yearPicker = dialog.findViewById(R.id.age_policy_year);
        NumberPicker monthPicker = dialog.findViewById(R.id.age_policy_month);
        // Example: "YYYY" is entry 95 of yearList, so the year picker starts at value 96; the
        // month picker starts at 6, the "MM" slot.
        setPicker(yearPicker, yearList, yearList.indexOf(YEAR_HINT) + 1);
        setPicker(monthPicker, monthList, monthList.indexOf(MONTH_HINT) + 1);
        yearPicker.setOnValueChangedListener(new YearChangeListener(this));
        monthPicker.setOnValueChangedListener(new MonthChangeListener(this));
        dialog.findViewById(R.id.age_policy_date_ok).setOnClickListener(new DateOkClickListener(this, yearPicker, monthPicker, activity, ageConfirmButton, dialog));
        dialog.show();
    }

    /** Value n shows entry n - 1; the picker starts on the given value. */
    private static void setPicker(NumberPicker picker, List<String> values, int start) {
        // The labels go in before min and max are set, so each value from 1 to the list size has a
        // label.
        picker.setDisplayedValues(values.toArray(new String[0]));
        picker.setMinValue(1);
        picker.setMaxValue(values.size());
        picker.setValue(start);
    }

    /** "05/2010" for May 2010, the shape of the "MM/YYYY" hint. */
    static String getTimeOfYMD(int year, int month) {
        // Locale.US keeps ASCII digits whatever the device language.
        return String.format(Locale.US, "%02d/%04d", month, year);
    }

    /** Parses "2010-5-13"; null when the text is not such a date. */
    static Date converToDate(String ymd) {
        // This parse form returns null on failure instead of throwing, and text after a valid date
        // is ignored.
        return new SimpleDateFormat("yyyy-M-d", Locale.US).parse(ymd, new ParsePosition(0));
    }

    /** Whole years from the birth date to today. */
    static int getAgeFromBirthTime(Date birth) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Month times 100 plus day orders dates within a year; e.g. born 13 May with today 12 May
        // gives 4 * 100 + 12 = 412 < 413, so one year is taken off (Calendar months start at 0).
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH)) {
            years--;
        }
        return years;
    }

    /** True until an age has been given in the age dialog. */
    public boolean isNewUserHowPolicy() {
        // Defaults to true when the key was never written; AgeConfirmClickListener writes false.
        return AppStart.cache.getBoolean("age_policy", true);
    }

    //====================Server time===================================//

    /** Asks the config's time_url; the digits of the answer reach the callback. */
    public void getTime(TimeCallBack callBack) {
        // The request is asynchronous; ServerTimeCallback gets the caller's callback for the
        // reply.
        Request.get(AdConfigService.getInstance().time_url, new ServerTimeCallback(this, callBack));
    }

    /**
     * Posted by initData; each cache call here posts its own CacheTask, while
     * isConfigurationBidding runs inline, so the random bid waits start before any waterfall load
     * runs.
     */
    static class InitialCacheTask implements Runnable {
        final AdManager adManager;

        InitialCacheTask(AdManager manager) {
            this.adManager = manager;
        }

        @Override
        public void run() {
            // The flag is set before any ad type is cached.
            this.adManager.dataConfigInitialized = true;
            this.adManager.cache("banner", "initDataConfig");
            this.adManager.cache("interstitial", "initDataConfig");
            // Only interstitial and video get a bidding check, each right after its own cache call.
            this.adManager.isConfigurationBidding("interstitial");
            this.adManager.cache("video", "initDataConfig");
            this.adManager.isConfigurationBidding("video");
            this.adManager.cache("native", "initDataConfig");
            this.adManager.cache("offerwall", "initDataConfig");
        }
    }

    static class BannerOnResumeTask implements Runnable {
        final AdManager adManager;

        BannerOnResumeTask(AdManager manager) {
            this.adManager = manager;
        }

        @Override
        public void run() {
            // Same banner show as BannerAfterCloseTask and BannerAfterNativeTask; captures no
            // arguments.
            BannerManager.getInstance().showBanner();
        }
    }

    /**
     * Shows the banner for the captured activity at the captured position when run.
     */
    static class ShowBannerTask implements Runnable {
        final AdManager adManager;
        final Activity activity;
        final int position;

        ShowBannerTask(AdManager manager, Activity activity, int position) {
            this.adManager = manager;
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void run() {
            BannerManager.getInstance().showBanner(this.activity, this.position);
        }
    }

    /**
     * Same as the plain banner runnable, but also passes the scale factor to the banner manager.
     */
    static class ShowScaledBannerTask implements Runnable {
        final AdManager adManager;
        final Activity activity;
        final int position;
        final float scale;

        ShowScaledBannerTask(AdManager manager, Activity activity, int position, float scale) {
            this.adManager = manager;
            this.activity = activity;
            this.position = position;
            this.scale = scale;
        }

        @Override
        public void run() {
            BannerManager.getInstance().showBanner(this.activity, this.position, this.scale);
        }
    }

    static class HideBannerTask implements Runnable {
        final AdManager adManager;

        HideBannerTask(AdManager manager) {
            this.adManager = manager;
        }

        @Override
        public void run() {
            // The banner view is removed before the banner ad is released.
            BannerManager.getInstance().removeBanner();
            this.adManager.releaseAd("banner");
        }
    }

    /**
     * Deferred native show inside a container at the given child index. Unlike HideNativeTask,
     * there is no try/catch here.
     */
    static class ShowNativeInContainerTask implements Runnable {
        final AdManager adManager;
        final ViewGroup container;
        final int index;
        final String placementId;

        ShowNativeInContainerTask(AdManager manager, ViewGroup container, int index, String placementId) {
            this.adManager = manager;
            this.container = container;
            this.index = index;
            this.placementId = placementId;
        }

        @Override
        public void run() {
            NativeManager.getInstance().showNative(this.container, this.index, this.placementId);
        }
    }

    static class HideNativeTask implements Runnable {
        final AdManager adManager;

        HideNativeTask(AdManager manager) {
            this.adManager = manager;
        }

        @Override
        public void run() {
            try {
                // Cleared before removal, so the flag reads false even if removeNative throws. Errors
                // are only logged.
                this.adManager.nativeIsShow = false;
                NativeManager.getInstance().removeNative();
            } catch (Exception e) {
                DLog.e("AdsAgent hideNative error", e);
            }

        }
    }

    static class NativeAfterCloseTask implements Runnable {
        final AdManager adManager;

        NativeAfterCloseTask(AdManager manager) {
            this.adManager = manager;
        }

        @Override
        public void run() {
            // Shows a native ad again, with no position or container arguments.
            NativeManager.getInstance().showNative();
        }
    }

    static class BannerAfterCloseTask implements Runnable {
        final AdManager adManager;

        BannerAfterCloseTask(AdManager manager) {
            this.adManager = manager;
        }

        @Override
        public void run() {
            // Banner show with no arguments; same body as BannerOnResumeTask and
            // BannerAfterNativeTask.
            BannerManager.getInstance().showBanner();
        }
    }

    static class BannerAfterNativeTask implements Runnable {
        final AdManager adManager;

        BannerAfterNativeTask(AdManager manager) {
            this.adManager = manager;
        }

        @Override
        public void run() {
            // Same banner show as BannerAfterCloseTask and BannerOnResumeTask; captures no
            // arguments.
            BannerManager.getInstance().showBanner();
        }
    }

    /**
     * Deferred win notice for a bid response. The matching loss path is BidLossTask, which captures
     * the same fields.
     */
    static class BidWinTask implements Runnable {
        final AdManager adManager;
        final BiddingAdapter biddingAdapter;
        final BidResponseAdBean bidResponse;

        BidWinTask(AdManager manager, BiddingAdapter biddingAdapter, BidResponseAdBean bidResponse) {
            this.adManager = manager;
            this.biddingAdapter = biddingAdapter;
            this.bidResponse = bidResponse;
        }

        @Override
        public void run() {
            this.biddingAdapter.win(this.bidResponse);
        }
    }

    /**
     * Deferred loss notice telling the bidding adapter this bid response lost. Mirrors BidWinTask,
     * which reports a win.
     */
    static class BidLossTask implements Runnable {
        final AdManager adManager;
        final BiddingAdapter biddingAdapter;
        final BidResponseAdBean bidResponse;

        BidLossTask(AdManager manager, BiddingAdapter biddingAdapter, BidResponseAdBean bidResponse) {
            this.adManager = manager;
            this.biddingAdapter = biddingAdapter;
            this.bidResponse = bidResponse;
        }

        @Override
        public void run() {
            this.biddingAdapter.loss(this.bidResponse);
        }
    }

    /**
     * Static runnable holding no AdManager; it shows a long toast naming the ad SDK and the required
     * version.
     */
    static final class VersionErrorToast implements Runnable {
        final String adName;
        final String requiredVersion;

        VersionErrorToast(String adName, String requiredVersion) {
            this.adName = adName;
            this.requiredVersion = requiredVersion;
        }

        @Override
        public void run() {
            Toast.makeText(AppStart.mApp.getApplicationContext(), this.adName + " Ad SDK Version Error! You should use!" + this.requiredVersion, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Click listener that calls showDateDialog for the captured activity.
     */
    static class DateFieldClickListener implements View.OnClickListener {
        final AdManager adManager;
        final Activity activity;

        DateFieldClickListener(AdManager manager, Activity activity) {
            this.adManager = manager;
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.adManager.showDateDialog(this.activity);
        }
    }

    static class DateClearClickListener implements View.OnClickListener {
        final AdManager adManager;

        DateClearClickListener(AdManager manager) {
            this.adManager = manager;
        }

        @Override
        public void onClick(View view) {
            // Resets to the placeholder that AgeConfirmClickListener compares against, trailing
            // space included.
            this.adManager.dateText.setText(DATE_HINT);
        }
    }

    /**
     * Holds the only dismiss of the age dialog; a confirm also restarts the ad setup through
     * NGAdsAgent.initData.
     */
    static class AgeConfirmClickListener implements View.OnClickListener {
        final AdManager adManager;
        final Dialog dialog;

        AgeConfirmClickListener(AdManager manager, Dialog dialog) {
            this.adManager = manager;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Proceeds only when dateText is not the "MM/YYYY " placeholder, trailing space included.
            if (!DATE_HINT.equals(this.adManager.dateText.getText())) {
                this.dialog.dismiss();
                // The flag is persisted under "age_policy" before the age is set and initData runs.
                Constant.isShowAgePolicy = false;
                AppStart.cache.putBoolean("age_policy", Constant.isShowAgePolicy);
                BaseAgent.setAge(this.adManager.age);
                // initData gets the application, not the dialog's activity.
                NGAdsAgent.initData(AppStart.mApp);
            }

        }
    }

    static class YearChangeListener implements NumberPicker.OnValueChangeListener {
        final AdManager adManager;

        YearChangeListener(AdManager manager) {
            this.adManager = manager;
        }

        /**
         * Value changes are ignored; DateOkClickListener reads the picked values on confirm.
         */
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        }
    }

    static class MonthChangeListener implements NumberPicker.OnValueChangeListener {
        final AdManager adManager;

        MonthChangeListener(AdManager manager) {
            this.adManager = manager;
        }

        /**
         * Value changes are ignored; DateOkClickListener reads the picked values on confirm.
         */
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        }
    }
}
