/*
 * Runs the self-promoted interstitial, banner and native ads end to end under Robolectric, with
 * helpers from SelfAdsTestBase to open the ad activity, drain the main looper and read the intents
 * that were started. One shared listener appends a tag to events for each callback, and each test
 * compares the whole list at the end, so the exact order of callbacks is part of what is checked.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.AdActivity;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.NativeAdView;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfAdsTestBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.listener.AdsListener;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelfAdaptersTest extends SelfAdsTestBase {

    /**
     * JUnit makes a new test instance for each method, so this list starts empty in each test even
     * though the ads come from getInstance.
     */
    private final List<String> events = new ArrayList<>();

    private final AdsListener recorder = new AdsListener() {
        @Override
        public void onAdLoadSucceeded(AdBase adData) {
            events.add("loaded");
        }

        @Override
        public void onAdShow(AdBase adData) {
            events.add("show");
        }

        @Override
        public void onAdClicked(AdBase adData) {
            events.add("click");
        }

        @Override
        public void onAdClosed(AdBase adData) {
            events.add("close");
        }
    };

    @Test
    public void interstitialShowsItsImageAndReportsShowClickAndClose() throws Exception {
        SelfInterstitial ad = SelfInterstitial.getInstance();
        ad.setAdsListener(recorder);
        ad.loadAd();
        assertTrue(ad.isReady());
        ad.show("main");
        ActivityController<AdActivity> page = openAdActivity(AdActivity.INTERSTITAL);
        ImageView image = page.get().findViewById(R.id.brainkidding_adImageViewP);
        // Falls back to the landscape image view when the portrait one is not in the inflated
        // layout.
        if (image == null) {
            image = page.get().findViewById(R.id.brainkidding_adImageViewL);
        }
        // The image arrives asynchronously: this polls up to 100 times with 50 ms sleeps, about 5
        // seconds, and idles the looper each time so the posted result is delivered.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(image.getDrawable());

        page.get().findViewById(R.id.brainkidding_adLayout).performClick();
        assertTrue(nextStarted().getDataString().startsWith("market://details?id=com.example.brainkidding."));
        page.get().onBackPressed();
        page.pause().stop().destroy();
        idle();
        // Two loaded entries are expected before show, and close only comes after the back press,
        // the activity teardown and an idle.
        assertEquals(Arrays.asList("loaded", "loaded", "show", "click", "close"), events);
    }

    @Test
    public void bannerAndNativeViewsShowTheCampaignAndOpenTheStore() {
        SelfBanner banner = SelfBanner.getInstance();
        banner.setAdsListener(recorder);
        banner.loadAd();
        idle();
        assertTrue(banner.isReady());
        View view = banner.getBannerView();
        assertEquals("Match Puzzle", ((TextView) view.findViewById(R.id.brainkidding_adTitle)).getText().toString());
        view.findViewById(R.id.brainkidding_adAction).performClick();
        assertStoreOpened("com.example.brainkidding.match");

        SelfNative nativeAd = SelfNative.getInstance();
        nativeAd.setAdsListener(recorder);
        // bindView places the native view into adLayout, so a fresh container is set before
        // loading and searched afterwards.
        nativeAd.adLayout = new RelativeLayout(app);
        nativeAd.loadAd();
        idle();
        assertTrue(nativeAd.isReady());
        nativeAd.bindView("main");
        NativeAdView nativeView = find(nativeAd.adLayout, NativeAdView.class);
        nativeView.findViewById(R.id.brainkidding_adAction).performClick();
        assertTrue(nextStarted().getDataString().startsWith("market://details?id=com.example.brainkidding."));
        // No loaded entry is expected here: the banner's click comes first, then the show and the
        // click from the native ad placed by bindView.
        assertEquals(Arrays.asList("click", "show", "click"), events);
    }
}
