/*
 * Loads Smaato banners through unified bidding. load creates a new BannerView sized from the
 * banner style and asks for a prebid. The prebid callback loads that view for the same slot, then
 * scores the configured banner sources against the bid price. The view's event listener and the
 * bid-error path set the ready, loading and loadAllowed flags that the whole class shares.
 * getBannerView hands out the current view, blocks loadAd and schedules the next load itself, so
 * after a view is handed out, refreshing runs on a timer until onDestroy lets loadAd load again.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.smaato;

import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdSize;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdType;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.AdManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.BannerAdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdCacheManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.util.SparseArrayUtils;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.ub.UBBannerSize;
import com.smaato.sdk.ub.UBBid;
import com.smaato.sdk.ub.UBBidRequestError;
import com.smaato.sdk.ub.UnifiedBidding;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmaatoBiddingBanner extends BannerAdAdapter {
    /**
     * Replaced on every load(). The prebid and event callbacks act on whatever instance this field
     * holds when they run.
     */
    BannerView bannerView;

    /**
     * Cleared when the view is handed out and set again on a bid error, a load failure, TTL
     * expiry or onDestroy. While it is false, loadAd does nothing and only the delayed reload in
     * getBannerView loads.
     */
    boolean loadAllowed = true;
    /**
     * The slot id taken from adData.adId, kept so the prebid callback loads the same slot that was
     * bid on.
     */
    String biddingId;
    /**
     * Posts the delayed reload; onDestroy cancels what it still holds.
     */
    private Handler reloadHandler;
    private UnifiedBidding.PrebidListener prebidListener = new UnifiedBidding.PrebidListener() {
        @Override
        public void onPrebidResult(UBBid ubBid, UBBidRequestError ubBidRequestError) {
            // With a bid, the view loads at the fixed XX_LARGE_320x50 size, even when load chose
            // the 90 dp tall layout for ADSIZE_UNIT_728. Auto reload is disabled, so only the
            // timer in getBannerView refreshes.
            if (ubBid != null) {
                double price = ubBid.bidPrice;
                if (DLog.isDebug())
                    DLog.d("SmaatoBiddingBanner_ubBid: " + price);
                bannerView.loadAd(biddingId, BannerAdSize.XX_LARGE_320x50);
                bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);
                bannerView.setEventListener(eventListener);
                // Reads the configured banner sources and, further down, any banner sources
                // AdManager recorded as failed.
                ArrayList<AdsData> allAdDatas = AdConfigService.getInstance().allAdDatas.get(
                        AdType.TYPE_BANNER_HASH);
                ArrayList<AdBase> hasCache = new ArrayList<>(4);//已加载缓存的平台
                ArrayList<AdBase> tempWaiting = new ArrayList<>(4);//是否有平台正在加载中
                ArrayList<AdBase> outWaiting = new ArrayList<>(4);
                CopyOnWriteArrayList<AdBase> failAds = null;
                SparseArray<CopyOnWriteArrayList<AdBase>> failMap = AdManager.getInstance().failMap;
                // When no banner failures are recorded, failAds stays null and the null check in
                // the loop skips that exclusion.
                if (SparseArrayUtils.containsKey(failMap, AdType.TYPE_BANNER_HASH)) {
                    failAds = failMap.get(AdType.TYPE_BANNER_HASH);
                }
                AdCacheManager adCacheManager = AdCacheManager.getInstance();
                //从池子中找到满足条件的数据
                adCacheManager.chooseAds("banner", allAdDatas, tempWaiting, hasCache,
                        outWaiting);
                ArrayList<AdsData> tempList = new ArrayList<>();
                // Every configured entry named "smaato" gets the bid price as its score, which
                // changes the shared config objects; a bid of 1.25 sets those scores to 1.25.
                for (AdsData adsData : allAdDatas) {
                    if (adsData.name.equals("smaato")) {
                        adsData.score = price;
                    }
                    //排除失败的
                    if (
                            failAds != null && failAds.contains(adsData)
                            ) {
                        DLog.d("SmaatoBiddingBanner", "排除中", adsData.name,
                                "banner", null,
                                "排除广告加载失败的平台.... "
                                + " score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                        continue;
                    }
                    //过滤掉tempWaiting
                    if (tempWaiting.contains(adsData)) {
                        DLog.d("SmaatoBiddingBanner", "排除中", adsData.name,
                                "banner", null,
                                "排除正在loding的...."
                                + " score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                        continue;
                    }

                    // An entry is collected when its score beats the bid, such as 2.0 against
                    // 1.25. It is also collected when it has score 0 and a higher current_priority
                    // than this adapter's own entry.
                    if (price < adsData.score) {
                        tempList.add(adsData);
                    }

                    AdsData ownAdsData = ((AdsData) adData);
                    if (adsData.score == 0&& adsData.current_priority > ownAdsData.current_priority) {
                        tempList.add(adsData);
                    }

                    //再次判断
                    if (hasCache.contains(adsData)) {
                        DLog.d("SmaatoBiddingBanner", "checkFBidding", adsData.name, "banner", null, "缓存成功的广告平台....  "+"score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                    }
                }
            } else {
                // Without a bid, only a reported error resets the flags; if both arguments are
                // null, the callback does nothing.
                if (ubBidRequestError != null) {
                    ready = false;
                    loading = false;
                    // Setting loadAllowed again lets the next loadAd retry instead of waiting for
                    // the timer.
                    loadAllowed = true;
                    adsListener.onAdError(adData, ubBidRequestError.error.toString(), null);

                }
            }
        }
    };

    BannerView.EventListener eventListener = new BannerView.EventListener() {
        @Override
        public void onAdLoaded(BannerView bannerView) {
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdFailedToLoad(BannerView bannerView, BannerError bannerError) {
            ready = false;
            loading = false;
            loadAllowed = true;
            adsListener.onAdError(adData, bannerError.toString(), null);
        }

        @Override
        public void onAdImpression(BannerView bannerView) {
            if (DLog.isDebug())
                DLog.d("SmaatoBanner is  onAdImpression...");
        }

        @Override
        public void onAdClicked(BannerView bannerView) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdTTLExpired(BannerView bannerView) {
            // TTL expiry is handled like a load failure: the view is no longer ready, loading is
            // allowed, and an error with a fixed message is reported.
            ready = false;
            loading = false;
            loadAllowed = true;
            adsListener.onAdError(adData, "SmaatoBanner is  onAdTTLExpired", null);
        }
    };

    @Override
    public void loadAd() {
        // The SDK is set up lazily, and the age setting is applied on every call, even when
        // loading is blocked below.
        if (!SmaatoSDK.isInitSmatto) {
            SmaatoSDK.init();
        }
        AdManager.getInstance().smaatoSetAge();

        if (!loadAllowed) {
            return;
        }

        load();
    }

    public void load() {
        // The slot id is computed again on each load, so a changed adData.adId takes effect on the
        // next cycle.
        biddingId = SmaatoSDK.extractSlotId(adData.adId);
        try {
            // The view is built on BaseAgent.currentActivity, so a new one is tied to whichever
            // activity is current at load time.
            bannerView = new BannerView(BaseAgent.currentActivity);
            ViewGroup.LayoutParams layoutParams;
            // Style 0 is a fixed 320x50 dp box scaled by density; at density 2.0 that is 640x100
            // px. Otherwise ADSIZE_UNIT_728 gets full width by 90 dp, and any other size gets
            // 320x55 dp.
            if (AdConfigService.banner_style == 0) {
                layoutParams = new ViewGroup.LayoutParams(
                        (int) (320 * AdSize.density),
                        (int) (50 * AdSize.density)
                );
            } else {
                switch (AdSize.adSize) {
                    case ADSIZE_UNIT_728:
                        layoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (int) (90 * AdSize.density)
                        );
                        break;
                    default:
                        layoutParams = new ViewGroup.LayoutParams(
                                (int) (320 * AdSize.density),
                                (int) (55 * AdSize.density)
                        );
                        break;
                }
            }

            bannerView.setLayoutParams(layoutParams);

            // The bid result arrives later in prebidListener; onAdStartLoad is reported right
            // after the request is sent.
            UnifiedBidding.prebidBanner(biddingId, UBBannerSize.XX_LARGE_320x50, prebidListener);

            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            // An exception is only logged: the flags stay as they were and no error reaches
            // adsListener.
            DLog.e(e + " SmaatoBiddingBanner loadAd is Exception.");
        }
    }

    @Override
    public View getBannerView() {
        // Handing out the view resets the flags and blocks loadAd. A fresh load() runs 45000 ms
        // (45 s) later unless the adapter is destroyed first.
        ready = false;
        loading = false;
        loadAllowed = false;
        // The handler is made on the first call with that thread's Looper, so this must be called
        // on a thread that has one.
        if (reloadHandler == null)
            reloadHandler = new Handler();
        // Each call posts another reload without removing earlier ones, so two calls within 45 s
        // schedule two loads.
        reloadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, 45000);
        // Returns the view from the latest load whether or not it finished loading, or null if
        // load never created one.
        return bannerView;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending reload is cancelled; loadAd may load again instead.
        if (reloadHandler != null)
            reloadHandler.removeCallbacksAndMessages(null);
        // Allowing loads again means the adapter's next loadAd can start a new cycle at once.
        loadAllowed = true;
        if (bannerView != null)
            bannerView.destroy();
    }

    @Override
    public String getName() {
        return "smaato";
    }
}
