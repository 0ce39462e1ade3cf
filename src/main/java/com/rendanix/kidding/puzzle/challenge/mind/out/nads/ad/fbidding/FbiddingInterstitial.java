/*
 * Runs one Bidding Kit auction per loadAd and loads the Audience Network interstitial for each
 * answered bid. The bid answer is posted to the main thread and wrapped in a BidResponseAdBean.
 * Once its ad loads, the bean joins a list kept sorted by BidResponseSort. AdManager reads the top
 * bean through getMaxBidResponseAdBean, then calls win or loss to notify the bidder. show prefers
 * the won bean and removes whichever bean it shows, and the list and the won bean are guarded by
 * this object's lock.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.fbidding;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.BiddingAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.InterstitialAdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.BidResponseAdBean;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.BidResponseSort;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.biddingkit.bidders.BidResponseCallback;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Interstitial adapter that asks the Bidding Kit for a bid and loads the Audience Network ad the
 * bid carries. Loaded bids wait in bidResponseAdBeans, highest price first, until AdManager calls
 * win or loss.
 */
public class FbiddingInterstitial extends InterstitialAdAdapter implements BiddingAdapter {

    /**
     * Only beans whose ad has loaded are added, so every entry has a non-null ad. Entries leave
     * through pruning, loss or show.
     */
    private final ArrayList<BidResponseAdBean> bidResponseAdBeans = new ArrayList<>();
    /**
     * Set by win and cleared by show or by loss of the same bean. show uses it only while it is
     * still in the list.
     */
    private BidResponseAdBean winBidResponseAdBean;
    /**
     * True when the latest bid had a price above zero. It is reset at each load start and on bid
     * failure.
     */
    private boolean fbidPriceSuccess = false;

    /**
     * AdManager's random bidding calls this directly, with adData already set, so loading is set
     * here too.
     */
    @Override
    public void loadAd() {
        // Without adData there is nothing to bid on, so no listener call is made.
        if (adData == null)
            return;
        try {
            if (!FbiddingSDK.initBidding)
                FbiddingSDK.initAd();
            loading = true;
            fbidPriceSuccess = false;
            adsListener.onAdStartLoad(adData);
            String adId = adData.adId;
            // The app id comes from the placement id's first "_" piece, and the bidder token is
            // read from the application context.
            new FacebookBidder.Builder(FbiddingSDK.getAppId(adId), adId, FacebookAdBidFormat.INTERSTITIAL, BidderTokenProvider.getBidderToken(AppStart.mApp))
                    .buildWithNotifier()
                    .retrieveBidWithNotificationCompleted(bidResponseCallback);
        } catch (Exception e) {
            loading = false;
            adsListener.onAdError(adData, "fbidding interstitial load error", e);
        }
    }

    // The Bidding Kit may answer off the main thread, so the answer is handled on the main thread.
    private BidResponseCallback bidResponseCallback = new BidResponseCallback() {
        @Override
        public void handleBidResponse(final BidWithNotification bid) {
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // A zero price still goes on to load the ad, and only the price flag records
                    // it.
                    fbidPriceSuccess = bid.getPrice() > 0;
                    // The bean's creation time is the response time that isResponseTimeOut later
                    // checks.
                    loadBidAd(new BidResponseAdBean(adData, System.currentTimeMillis(), bid));
                }
            });
        }

        @Override
        public void handleBidResponseFailure(final String message) {
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    fbidPriceSuccess = false;
                    ready = false;
                    loading = false;
                    adsListener.onAdError(adData, message, null);
                }
            });
        }
    };

    private void loadBidAd(BidResponseAdBean bean) {
        try {
            // The placement id and the payload come from the bid response, not from adData.adId.
            InterstitialAd interstitialAd = new InterstitialAd(AppStart.mApp, bean.bidResponse.getPlacementId());
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                    .withAdListener(createAdListener(bean, interstitialAd))
                    .withBid(bean.bidResponse.getPayload())
                    .build());
        } catch (Exception e) {
            loading = false;
            adsListener.onAdError(adData, "fbidding interstitial load error", e);
        }
    }

    private InterstitialAdListener createAdListener(final BidResponseAdBean bean, final InterstitialAd interstitialAd) {
        return new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                bean.ad = interstitialAd;
                // adLoadedTime starts the clock that isAdLoadedTimeOut checks.
                bean.adLoadedTime = System.currentTimeMillis();
                synchronized (FbiddingInterstitial.this) {
                    bidResponseAdBeans.add(bean);
                    // Adding and sorting under the same lock as the readers keeps
                    // getMaxBidResponseAdBean from seeing a half-updated list.
                    Collections.sort(bidResponseAdBeans, new BidResponseSort());
                }
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, adError.getErrorCode() + " " + adError.getErrorMessage(), null);
            }

            @Override
            public void onAdClicked(Ad ad) {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                adsListener.onAdShow(adData);
            }

            // Nothing is reported here, because the show event comes from onLoggingImpression.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                adsListener.onAdClosed(adData);
            }
        };
    }

    /**
     * The highest loaded bid still in time. Expired or spent bids are dropped on the way.
     */
    @Override
    public synchronized BidResponseAdBean getMaxBidResponseAdBean() {
        // The list is sorted, so the first valid entry is the best one. For example, with [A
        // expired, B valid, C], A is destroyed and removed, B is returned and C is not looked at.
        Iterator<BidResponseAdBean> it = bidResponseAdBeans.iterator();
        while (it.hasNext()) {
            BidResponseAdBean bean = it.next();
            InterstitialAd interstitialAd = (InterstitialAd) bean.ad;
            if (bean.isResponseTimeOut() || bean.isAdLoadedTimeOut() || !interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
                interstitialAd.destroy();
                it.remove();
                continue;
            }
            return bean;
        }
        return null;
    }

    @Override
    public synchronized void win(BidResponseAdBean currentBidResponseAdBean) {
        if (currentBidResponseAdBean == null)
            return;
        currentBidResponseAdBean.bidResponse.notifyWin();
        winBidResponseAdBean = currentBidResponseAdBean;
    }

    @Override
    public synchronized void loss(BidResponseAdBean moreBidResponseAdBean) {
        if (moreBidResponseAdBean == null)
            return;
        moreBidResponseAdBean.bidResponse.notifyLoss();
        // destroy runs only when the bean was still listed, so an ad already removed by show is
        // not destroyed here.
        if (bidResponseAdBeans.remove(moreBidResponseAdBean))
            ((InterstitialAd) moreBidResponseAdBean.ad).destroy();
        if (winBidResponseAdBean == moreBidResponseAdBean)
            winBidResponseAdBean = null;
    }

    @Override
    public boolean isFbidPriceSuccess() {
        return fbidPriceSuccess;
    }

    @Override
    public boolean isReady() {
        // Pruning happens as a side effect, so calling isReady may destroy expired ads, and the
        // ready field is not read.
        return getMaxBidResponseAdBean() != null;
    }

    /**
     * Shows the won bid if it is still loaded, else the highest one, and drops it from the list.
     */
    @Override
    public void show(String page) {
        super.show(page);
        try {
            BidResponseAdBean bean;
            synchronized (this) {
                // Pruning first means the contains check sees only live beans, so a won bean that
                // has expired falls back to the highest remaining one.
                bean = getMaxBidResponseAdBean();
                if (winBidResponseAdBean != null && bidResponseAdBeans.contains(winBidResponseAdBean))
                    bean = winBidResponseAdBean;
                winBidResponseAdBean = null;
                // Removing before showing keeps the bean from being picked again, and remove(null)
                // just returns false.
                bidResponseAdBeans.remove(bean);
            }
            if (bean != null) {
                ready = false;
                InterstitialAd interstitialAd = (InterstitialAd) bean.ad;
                interstitialAd.show(interstitialAd.buildShowAdConfig().build());
            }
        } catch (Exception e) {
            DLog.e("show error", e);
        }
    }

    @Override
    public String getName() {
        return "fbidding";
    }
}
