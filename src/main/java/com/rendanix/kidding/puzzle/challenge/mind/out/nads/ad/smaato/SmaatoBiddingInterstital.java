/*
 * Runs a Smaato interstitial through unified bidding. loadAd starts the SDK if needed, takes the
 * placement from adData.adId and asks for a prebid. Only when a bid arrives does onPrebidResult
 * request the real ad. The SDK then reports through eventListener, which keeps the shared ready
 * and loading flags in step and forwards load, show, click, close and error events to adsListener.
 * The bid price is also written into the shared interstitial waterfall config as the score of
 * entries named smaato.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.smaato;

import android.util.SparseArray;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdType;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.AdManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.InterstitialAdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdCacheManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.util.SparseArrayUtils;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.ub.UBBid;
import com.smaato.sdk.ub.UBBidRequestError;
import com.smaato.sdk.ub.UnifiedBidding;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmaatoBiddingInterstital extends InterstitialAdAdapter {

    /**
     * Set only by onAdLoaded; show does nothing while it is null.
     */
    InterstitialAd interstitialAd;
    String placementId;
    /**
     * Callbacks for the ad requested in onPrebidResult. Load failure, ad error and TTL expiry each
     * clear both ready and loading and report onAdError, so a new load can start. onAdOpened also
     * clears ready, so a shown ad is not reported as ready again.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void onAdLoaded(InterstitialAd smaatoInterstitial) {
            interstitialAd = smaatoInterstitial;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdFailedToLoad(InterstitialRequestError interstitialRequestError) {
            DLog.d("SmaatoBiddingInterstital is onAdFailedToLoad...");
            ready = false;
            loading = false;
            adsListener.onAdError(adData, "SmaatoBiddingInterstital is onAdFailedToLoad", null);
        }

        @Override
        public void onAdError(InterstitialAd smaatoInterstitial, InterstitialError interstitialError) {
            ready = false;
            loading = false;
            adsListener.onAdError(adData, interstitialError.toString(), null);
        }

        @Override
        public void onAdOpened(InterstitialAd smaatoInterstitial) {
            ready = false;
            loading = false;
            adsListener.onAdShow(adData);
        }

        // Leaves the flags alone, because ready was already cleared in onAdOpened.
        @Override
        public void onAdClosed(InterstitialAd smaatoInterstitial) {
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onAdClicked(InterstitialAd smaatoInterstitial) {
            adsListener.onAdClicked(adData);
        }

        // Only logged; the show event sent to adsListener comes from onAdOpened.
        @Override
        public void onAdImpression(InterstitialAd interstitialAd) {
            DLog.d("SmaatoBiddingInterstital is onAdImpression...");
        }

        // Expiry is handled like a load failure. The expired ad stays in interstitialAd, but ready
        // is cleared, so isReady returns false until a new load succeeds.
        @Override
        public void onAdTTLExpired(InterstitialAd smaatoInterstitial) {
            //广告失效
            ready = false;
            loading = false;
            adsListener.onAdError(adData, "onAdTTLExpired is A Creative resource‘ s TTL expired.", null);
        }
    };

    //////////////////////////////////////////////////// 竞价请求数据回调 /////////////////////////////////////////////////////////

    private UnifiedBidding.PrebidListener prebidListener = new UnifiedBidding.PrebidListener() {
        // Called with either a bid or an error. A bid starts the actual ad load with the same
        // placementId, and its result arrives later through eventListener. If both arguments are
        // null, neither branch runs: no flag changes and no listener is called.
        @Override
        public void onPrebidResult(UBBid ubBid, UBBidRequestError ubBidRequestError) {
            if (ubBid != null) {
                double bid = ubBid.bidPrice;
                if (DLog.isDebug()) DLog.d("SmaatoBiddingInterstital_ubBid: " + bid);
                Interstitial.loadAd(placementId, eventListener);
                // 瀑布流处理
                ArrayList<AdsData> orgAdDatas = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_INTERSTITIAL_HASH);
                ArrayList<AdBase> cacheAdBases = new ArrayList<>(4);
                ArrayList<AdBase> loadingAdBases = new ArrayList<>(4);
                ArrayList<AdBase> readyAdBases = new ArrayList<>(4);
                //广告加载失败的名称记录
                SparseArray<CopyOnWriteArrayList<AdBase>> failMap = AdManager.getInstance().failMap;
                // The containsKey guard keeps get off a missing key; null means no failed networks
                // are recorded for interstitials.
                CopyOnWriteArrayList<AdBase> failAds = SparseArrayUtils.containsKey(failMap, AdType.TYPE_INTERSTITIAL_HASH) ? failMap.get(AdType.TYPE_INTERSTITIAL_HASH) : null;
                AdCacheManager.getInstance().chooseAds("interstitial", orgAdDatas, loadingAdBases, cacheAdBases, readyAdBases);
                ArrayList<AdsData> adDatas = new ArrayList<>();
                // The smaato score is overwritten before the failed and loading checks, so it
                // changes even for entries that are then skipped.
                for (AdsData adsData : orgAdDatas) {
                    if (adsData.name.equals("smaato"))
                        adsData.score = bid;
                    if (failAds != null && failAds.contains(adsData)) {
                        DLog.d("SmaatoBiddingInterstital", "排除中", adsData.name, "interstitial", null, "排除广告加载失败的平台....  score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                        continue;
                    }
                    if (loadingAdBases.contains(adsData)) {
                        //排除正在加载的广告平台
                        DLog.d("SmaatoBiddingInterstital", "排除中", adsData.name, "interstitial", null, "排除正在loding的....  score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                        continue;
                    }
                    //竞价
                    if (bid < adsData.score) {
                        adDatas.add(adsData);
                    }
                    // adData must be an AdsData at this point, or the cast throws
                    // ClassCastException.
                    AdsData ownAdsData = (AdsData) adData;
                    // 特殊处理不应该进行权重选择的
                    if (adsData.score == 0 && adsData.current_priority > ownAdsData.current_priority) {
                        adDatas.add(adsData);
                    }
                    if (cacheAdBases.contains(adsData)) {
                        //有缓存成功的
                        DLog.d("SmaatoBiddingInterstital", "checkFBidding", adsData.name, "interstitial", null, "缓存成功的广告平台....  score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                    }
                }
            } else if (ubBidRequestError != null) {
                // A bid error ends the attempt: both flags are cleared and the request error's
                // text is reported.
                ready = false;
                loading = false;
                adsListener.onAdError(adData, ubBidRequestError.error.toString(), null);
            }
        }
    };

    /**
     * Starts Smaato lazily and applies the age setting before the bid request. placementId is the
     * second underscore-separated segment of adData.adId, or null. onAdStartLoad is reported only
     * if prebidInterstitial does not throw. If it throws, the exception is only logged and no
     * error reaches adsListener.
     */
    @Override
    public void loadAd() {
        if (!SmaatoSDK.isInitSmatto) {
            SmaatoSDK.init();
        }
        AdManager.getInstance().smaatoSetAge();
        placementId = SmaatoSDK.extractSlotId(adData.adId);
        try {
            UnifiedBidding.prebidInterstitial(placementId,prebidListener);
            adsListener.onAdStartLoad(adData);
        }catch (Exception e){
            DLog.e(e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * Records the page on adData before showing, so later callbacks carry it. Does nothing when no
     * ad has loaded; exceptions are only logged.
     */
    @Override
    public void show(String adPage) {
        try {
            if (interstitialAd != null) {
                adData.page = adPage;
                interstitialAd.showAd(BaseAgent.currentActivity);
            }
        }catch (Exception e){
            DLog.e(e);
        }
    }

    @Override
    public String getName() {
        return "smaato";
    }
}
