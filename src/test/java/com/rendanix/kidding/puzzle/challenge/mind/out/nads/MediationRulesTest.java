/*
 * Checks the mediation rules behind NGAdsAgent, AdManager and AdConfigService. Each config is
 * built by start from an extra cfg fragment plus ad entries made by e. The rules covered are load
 * order, stale ads, daily caps, show gaps, frequency, mutex and bidding. Results are read from the
 * events list, with entries such as show interstitial admob main or loaded interstitial facebook
 * null, and shows keeps only the show entries. Most tests idle the main looper after each call,
 * because the show only completes once queued work has run.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Constant;
import com.google.android.gms.ads.MobileAds;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfAgent;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdType;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.NativeAdAdapter;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.view.AdView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The rules the has/show calls rest on: waterfall, timeout, caps, gap and frequency, mutex, bidding. */
public class MediationRulesTest extends NadsTestBase {

    @Test
    public void waterfallGoesByPriorityThenScoreAndSkipsAFailedNetwork() {
        // Makes the admob load fail, as the expected error event shows.
        MobileAds.fail = true;
        // admob, with 2, is tried first and fails. Of the two entries with 1, facebook with 9
        // loads ahead of applovin with 5, and no applovin event is expected.
        start("", e("applovin", "interstitial", 1, 5), e("admob", "interstitial", 2, 0), e("facebook", "interstitial", 1, 9));
        assertEquals(List.of("error interstitial admob null", "loaded interstitial facebook null"), events);
        NGAdsAgent.showInterstitial("main");
        idle();
        // The show goes to the only network that loaded.
        assertTrue(events.contains("show interstitial facebook main"));
    }

    @Test
    public void anAdOlderThanAdTimeoutIsNotShownButLoadedAgain() {
        start("\"ad_timeout\":60,", e("admob", "interstitial", 1, 0));
        AdsData ad = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_INTERSTITIAL_HASH).get(0);
        // Back-dates the load by 61 seconds, past the 60-second ad_timeout.
        ad.adLoadedTime -= 61 * 1000;
        // The stale ad is refused and a new load starts; after idle there are two loaded events
        // and the ad is available again.
        assertFalse(NGAdsAgent.hasInterstitial("main"));
        idle();
        assertEquals(2, count("loaded interstitial admob null"));
        assertTrue(NGAdsAgent.hasInterstitial("main"));
    }

    @Test
    public void aLoadTheAdapterStartsItselfIsStamped() {
        start("", e("admob", "interstitial", 1, 0));
        AdsData ad = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_INTERSTITIAL_HASH).get(0);
        // a reload the adapter starts on its own, as the bidding timer does
        AdManager.getInstance().getCreatedAdAdapter(ad).loadAd();
        // Even a load started from the adapter rather than the manager sets adStartLoadTime.
        assertTrue(ad.adStartLoadTime > 0);
    }

    @Test
    public void zeroBeforeAndAfterWeightsShowAtOnce() {
        // posweight default 0|0 means no wait before or after, so one idle is enough to see the
        // show.
        start("\"delay\":{\"posweight\":{\"default\":\"0|0\"}},", e("admob", "interstitial", 1, 0));
        NGAdsAgent.showInterstitial("main");
        idle();
        assertEquals(List.of("show interstitial admob main"), shows());
    }

    @Test
    public void eachCollectedTokenIsTrackedOncePerShow() {
        // Two entries separated by a semicolon, each a network, a type, a number and event:token.
        // Both match this show, and each token is tracked once, in order.
        start("\"ad_event_collect\":\"admob,interstitial,1,show:tok1;admob,interstitial,1,show:tok2\",", e("admob", "interstitial", 1, 0));
        // Cleared so only this show's events are counted.
        Adjust.trackedEvents.clear();
        NGAdsAgent.showInterstitial("main");
        idle();
        List<String> tokens = new ArrayList<>();
        for (AdjustEvent event : Adjust.trackedEvents) {
            tokens.add(event.token);
        }
        assertEquals(List.of("tok1", "tok2"), tokens);
    }

    @Test
    public void aBannerWithNoViewToHandOutIsTriedAgain() {
        // One campaign that serves banners, plus a fineadboost banner entry.
        String campaign = "{\"id\":\"c1\",\"pkgname\":\"com.example.brainkidding.match\",\"types\":[\"banner\"],\"title\":\"Match\"}";
        String withBanner = "{\"cfg\":{},\"campaigns\":[" + campaign + "],\"ads\":{\"data\":[" + e("fineadboost", "banner", 1, 0) + "]}}";
        AppStart.cache.putString("last_app_cfg", withBanner);
        SelfAgent.initData(activity);
        NGAdsAgent.initData(activity);
        idle();
        // the campaign stops serving banners while its banner is loaded
        AppStart.cache.putString("last_app_cfg", withBanner.replace("[\"banner\"]", "[\"icon\"]"));
        SelfAgent.initData(activity);
        // Shown while no campaign serves banners, the AdView stays empty.
        NGAdsAgent.showBanner(activity, Gravity.BOTTOM);
        idle();
        AdView banner = (AdView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0, banner.getChildCount());
        // With the banner campaign back, moving the clock 11 seconds lets the retry fill the view.
        AppStart.cache.putString("last_app_cfg", withBanner);
        SelfAgent.initData(activity);
        idleFor(11);
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void aNativeTurnedEitherWayIsCenteredAlike() {
        start("", e("admob", "native", 1, 0));
        List<Float> moves = new ArrayList<>();
        // Directions 3 and 5 must give the same translation for a native at -1, -1.
        for (int direction : new int[]{3, 5}) {
            NGAdsAgent.setScreenDirection(direction);
            NGAdsAgent.showNative(activity, -1, -1, 300, 100, "main");
            idle();
            View view = ((NativeAdAdapter) AdManager.getInstance().onShowMap.get(AdType.TYPE_NATIVE_HASH)).getNativeView();
            moves.addAll(List.of(view.getTranslationX(), view.getTranslationY()));
            // Hidden between rounds so each round lays out a fresh show.
            NGAdsAgent.hideNative();
            idle();
        }
        // Direction reset to 0 for later tests.
        NGAdsAgent.setScreenDirection(0);
        assertEquals(moves.subList(0, 2), moves.subList(2, 4));
    }

    @Test
    public void aNetworkAtItsDailyCapGivesWayToTheNext() {
        // Adds maxImpressionsList with max_impressions 1 by editing the entry's JSON text. The
        // replace only works if the entry ends with }]}.
        String capped = e("admob", "interstitial", 2, 0).replace("}]}", "}],\"maxImpressionsList\":[{\"max_impressions\":1}]}");
        start("", capped, e("applovin", "interstitial", 1, 0));
        NGAdsAgent.showInterstitial("main");
        idle();
        NGAdsAgent.showInterstitial("main");
        idle();
        // admob, with 2, shows first; once it reaches its cap of 1, the second show goes to
        // applovin.
        assertEquals(List.of("show interstitial admob main", "show interstitial applovin main"), shows());
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The daily count key is interstitial_admob_admob_interstitial_ followed by today's date
        // in yyyyMMdd form.
        assertEquals(1, AppStart.cache.getInt("interstitial_admob_admob_interstitial_" + today, 0));
    }

    @Test
    public void anInterstitialWaitsOutItsGap() {
        Constant.appStartTime = 1;
        // With ad_gap 60, a second show right after the first is held back.
        start("\"ad_frequency\":[{\"expression\":\"type==interstitial\",\"value\":\"start:0,len:2\",\"ad_gap\":60}],", e("admob", "interstitial", 1, 0));
        for (int i = 0; i < 2; i++) {
            NGAdsAgent.showInterstitial("main");
            idle();
        }
        assertEquals(1, shows().size());
        // Back-dating the last interstitial show by 61 seconds clears the gap.
        AdConfigService.getInstance().adLastShowTimeMap.put("interstitial", System.currentTimeMillis() - 61 * 1000);
        NGAdsAgent.showInterstitial("main");
        idle();
        assertEquals(2, shows().size());
    }

    @Test
    public void frequencySkipsTheStartShowAndThenEveryLenthCheck() {
        // start:2, len:3 and gap 0. Three calls give show counts 1, 1, 2: the first shows, the
        // second is held back and the third shows.
        start("\"ad_frequency\":[{\"expression\":\"\",\"value\":\"start:2,len:3\",\"ad_gap\":0}],", e("admob", "interstitial", 1, 0));
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            NGAdsAgent.showInterstitial("main");
            idle();
            counts.add(shows().size());
        }
        assertEquals(List.of(1, 1, 2), counts);
    }

    @Test
    public void anInterstitialHidesBannerAndNativeUntilItCloses() {
        start("\"ad_mutex\":[{\"expression\":\"\",\"value\":\"native:banner\"}],",
                e("admob", "banner", 1, 0), e("admob", "native", 1, 0), e("admob", "interstitial", 1, 0));
        NGAdsAgent.showBanner(activity, Gravity.BOTTOM);
        NGAdsAgent.showNative(activity, 0, 0, 300, 200, "main");
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(0);
        View nativeView = ((NativeAdAdapter) AdManager.getInstance().onShowMap.get(AdType.TYPE_NATIVE_HASH)).getNativeView();
        assertEquals(List.of(View.VISIBLE, View.VISIBLE), List.of(banner.getVisibility(), nativeView.getVisibility()));
        List<Integer> atInterstitial = new ArrayList<>();
        // Runs at each event. When the last event is an interstitial show, it records the banner
        // and native visibility at that moment.
        atShow = () -> {
            if (events.get(events.size() - 1).startsWith("show interstitial")) {
                atInterstitial.add(banner.getVisibility());
                atInterstitial.add(nativeView.getVisibility());
            }
        };
        NGAdsAgent.showInterstitial("main");
        idle();
        // During the interstitial the banner is INVISIBLE and the native is GONE; once it closes,
        // both are VISIBLE again.
        assertEquals(List.of(View.INVISIBLE, View.GONE), atInterstitial);
        assertEquals(List.of(View.VISIBLE, View.VISIBLE), List.of(banner.getVisibility(), nativeView.getVisibility()));
    }

    @Test
    public void aHigherBidWins() {
        // A waterfall score of 0.5 is below the bid, so fbidding shows.
        assertEquals("show interstitial fbidding main", shownAfterBidding(0.5));
    }

    @Test
    public void aLowerBidLoses() {
        // A score of 2 beats the bid, so admob shows.
        assertEquals("show interstitial admob main", shownAfterBidding(2));
    }

    /** The stand-in bid is 100 cents, i.e. 1.0 against the waterfall's score; a lost bid is dropped. */
    private String shownAfterBidding(double waterfallScore) {
        start("", e("admob", "interstitial", 1, waterfallScore), e("fbidding", "interstitial", 2, 0));
        // Ten seconds lets the bid finish and fbidding report loaded.
        idleFor(10);
        assertTrue(events.contains("loaded interstitial fbidding null"));
        NGAdsAgent.showInterstitial("main");
        idle();
        // Returns the first show event.
        return shows().get(0);
    }

    /**
     * Keeps the events starting with show, in order.
     */
    private List<String> shows() {
        List<String> shows = new ArrayList<>();
        for (String event : events) {
            if (event.startsWith("show ")) shows.add(event);
        }
        return shows;
    }
}
