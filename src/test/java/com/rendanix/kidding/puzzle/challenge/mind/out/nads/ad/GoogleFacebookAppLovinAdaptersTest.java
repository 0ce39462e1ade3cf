/*
 * Tests each ad adapter on its own, without the agent. load builds AdsData for a network and type,
 * asks AdAdapterFactory for the adapter, attaches a Recorder and loads, then idles the main looper
 * so the callbacks arrive before any assertion. Recorder turns callbacks into short words, so a
 * whole callback order can be compared with one list. The SDK classes carry static fail flags that
 * the failure test raises and @After lowers. @Before gives BaseAgent.currentActivity a fresh
 * activity for every test.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.biddingkit.BiddingKit;
import com.fineboost.ads.FineSdk;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.Constant;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.admob.AdMobSDK;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.listener.AdsListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.BidResponseAdBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Adapters of AdMob, AppLovin, Audience Network (+ bidding), Pangle and fineboost through their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GoogleFacebookAppLovinAdaptersTest {

    /**
     * Init, view and view-end callbacks are ignored. No-fill and error both log "error".
     */
    static class Recorder extends AdsListener {
        final List<String> events = new ArrayList<>();

        @Override public void onAdInit(AdBase a) { }
        @Override public void onAdStartLoad(AdBase a) { events.add("start"); }
        @Override public void onAdLoadSucceeded(AdBase a) { events.add("load"); }
        @Override public void onAdNoFound(AdBase a) { events.add("error"); }
        @Override public void onAdError(AdBase a, String msg, Exception e) { events.add("error"); }
        @Override public void onAdShow(AdBase a) { events.add("show"); }
        @Override public void onAdView(AdBase a) { }
        @Override public void onAdViewEnd(AdBase a) { }
        @Override public void onAdClicked(AdBase a) { events.add("click"); }
        @Override public void onAdClosed(AdBase a) { events.add("close"); }
        @Override public void onRewarded(AdBase a) { events.add("reward"); }
    }

    /**
     * JUnit builds a new test instance per test, so every test starts with an empty Recorder.
     */
    private final Recorder rec = new Recorder();

    @Before
    public void activity() {
        BaseAgent.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void fill() {
        MobileAds.fail = AppLovinSdk.fail = AudienceNetworkAds.fail = false;
        TTAdSdk.fail = FineSdk.fail = BiddingKit.fail = false;
    }

    private AdAdapter load(String name, String type, Recorder r) {
        AdsData data = new AdsData(name, type);
        // Every network gets the same adId in this class.
        data.adId = "123_456";
        AdAdapter adapter = AdAdapterFactory.createAdAdapter(data);
        adapter.setAdsListener(r);
        adapter.loadAd(data);
        idle();
        return adapter;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nativeBannerIsHandedOutFilled() {
        BannerAdAdapter banner = (BannerAdAdapter) load("adnative", "banner", rec);
        assertTrue(banner.isReady());
        View view = banner.getBannerView();
        TextView title = view.findViewById(R.id.brainkidding_adTitleTextView);
        assertFalse(TextUtils.isEmpty(title.getText()));
        // Handing out the view uses up the ad, so isReady turns false after getBannerView and no
        // show event is logged.
        assertFalse(banner.isReady());
        assertEquals(asList("start", "load"), rec.events);
    }

    @Test
    public void nativeInterstitialShowsFullScreenUntilClosed() {
        InterstitialAdAdapter ad = (InterstitialAdAdapter) load("adnative", "interstitial", rec);
        assertTrue(ad.isReady());
        // show stores the page on the ad's data, which is checked after the close.
        ad.show("main");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ad no longer counts as ready while it is showing.
        assertFalse(ad.isReady());
        // Clicking the dialog's close button dismisses it and reports the close.
        dialog.findViewById(R.id.brainkidding_closeBtn).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("main", ad.getAdData().page);
        assertEquals(asList("start", "load", "show", "close"), rec.events);
    }

    @Test
    public void nativeAdBindsIntoItsSlot() {
        NativeAdAdapter ad = (NativeAdAdapter) load("adnative", "native", rec);
        assertTrue(ad.isReady());
        // The ad is bound into adLayout at once, without any idle, and reports show.
        ad.show(-1, -1, -1, -1, "main");
        assertEquals(1, ad.adLayout.getChildCount());
        assertFalse(ad.isReady());
        assertEquals(asList("start", "load", "show"), rec.events);
    }

    @Test
    public void rewardedVideoPaysThenCloses() {
        VideoAdAdapter video = (VideoAdAdapter) load("applovin", "video", rec);
        assertTrue(video.isReady());
        video.show("main");
        idle();
        assertFalse(video.isReady());
        // The reward is reported before the close.
        assertEquals(asList("start", "load", "show", "reward", "close"), rec.events);
    }

    @Test
    public void admobInitTagsRequestsChildDirectedByAge() {
        // The age goes into AdMob's request configuration. Age 10 sets child-directed treatment to
        // TRUE and age 30 sets it to FALSE. initLoading is cleared before each call, and the
        // second assertion relies on initAd applying the new age.
        Constant.agreeChildren = 10;
        AdMobSDK.initLoading = false;
        AdMobSDK.initAd(BaseAgent.currentActivity);
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE,
                MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
        Constant.agreeChildren = 30;
        AdMobSDK.initLoading = false;
        AdMobSDK.initAd(BaseAgent.currentActivity);
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE,
                MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
    }

    @Test
    public void failedLoadsReachOnAdError() {
        // Every SDK flag is raised, so each load below fails whatever adapter the factory picks.
        MobileAds.fail = AppLovinSdk.fail = AudienceNetworkAds.fail = true;
        TTAdSdk.fail = FineSdk.fail = BiddingKit.fail = true;
        String[][] configs = {{"admob", "interstitial"}, {"adnative", "native"}, {"applovin", "video"},
                {"facebook", "banner"}, {"toutiao", "video"}, {"fineboost", "interstitial"}, {"fbidding", "video"}};
        for (String[] c : configs) {
            Recorder r = new Recorder();
            AdAdapter adapter = load(c[0], c[1], r);
            // The message names the failing pair. Every failed load must log start then error, and
            // leave the adapter neither ready nor loading.
            assertEquals(c[0] + " " + c[1], asList("start", "error"), r.events);
            assertFalse(c[0] + " " + c[1], adapter.isReady());
            assertFalse(c[0] + " " + c[1], adapter.loading);
        }
    }

    @Test
    public void biddingLossDropsTheBidAndWinShowsIt() {
        InterstitialAdAdapter ad = (InterstitialAdAdapter) load("fbidding", "interstitial", rec);
        BiddingAdapter bidding = (BiddingAdapter) ad;
        // A successful bid leaves a best bid with price 1.0.
        assertTrue(bidding.isFbidPriceSuccess());
        BidResponseAdBean bid = bidding.getMaxBidResponseAdBean();
        assertEquals(1.0, bid.getPrice(), 0);
        // Losing drops the best bid and leaves nothing to show.
        bidding.loss(bid);
        assertNull(bidding.getMaxBidResponseAdBean());
        assertFalse(ad.isReady());

        // random bidding reloads through the no-arg loadAd, adData already set
        ad.loadAd();
        idle();
        bid = bidding.getMaxBidResponseAdBean();
        // Winning with the new best bid makes the show go through, and show then close are logged.
        bidding.win(bid);
        ad.show("main");
        idle();
        assertFalse(ad.isReady());
        // Two start/load pairs come before show and close, one for each load.
        assertEquals(asList("start", "load", "start", "load", "show", "close"), rec.events);
    }
}
