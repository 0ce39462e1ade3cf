/*
 * Tests the InMobi, Vungle, Chartboost and Smaato adapters made by AdAdapterFactory. setUp fills
 * AppStart.mApp and BaseAgent.currentActivity, and writes Vungle and Chartboost app ids into the
 * application meta-data for the SDK helpers to read. load builds AdsData with the given adId, gets
 * the adapter, attaches the shared recorder, loads and idles the main looper, so every callback is
 * logged in calls before the assertions. tearDown lowers the fail flags that the failure tests
 * raise.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.inmobi.sdk.InMobiSdk;
import com.rendanix.kidding.puzzle.challenge.mind.out.R;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.common.AdType;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.listener.AdsListener;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;
import com.smaato.sdk.core.SmaatoSdk;
import com.vungle.warren.Vungle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** InMobi, Vungle, Chartboost and Smaato adapters, made by the factory from config entries, through their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class InMobiVungleChartboostSmaatoAdaptersTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * No-fill and error are logged as different words, so failedLoadsReachNoFoundOrError can tell
     * the two outcomes apart.
     */
    private final AdsListener recorder = new AdsListener() {
        public void onAdStartLoad(AdBase a) { calls.add("start"); }
        public void onAdLoadSucceeded(AdBase a) { calls.add("load"); }
        public void onAdNoFound(AdBase a) { calls.add("nofill"); }
        public void onAdError(AdBase a, String msg, Exception e) { calls.add("error"); }
        public void onAdShow(AdBase a) { calls.add("show"); }
        public void onAdClicked(AdBase a) { calls.add("click"); }
        public void onRewarded(AdBase a) { calls.add("reward"); }
        public void onAdClosed(AdBase a) { calls.add("close"); }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.mApp = app;
        BaseAgent.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // App ids the SDK helpers read from the manifest meta-data.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // The meta-data Bundle is created first when the package info has none.
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString("com.vungle.sdk.APP_ID", "vapp");
        info.metaData.putString("com.chartboost.sdk.APP_ID", "cbapp");
        info.metaData.putString("com.chartboost.sdk.APP_SIGNATURE", "cbsig");
    }

    @After
    public void tearDown() {
        InMobiSdk.fail = false;
        Chartboost.fail = false;
        SmaatoSdk.fail = false;
    }

    private AdAdapter load(String name, String type, String adId) {
        AdsData data = new AdsData(name, type);
        data.adId = adId;
        AdAdapter adapter = AdAdapterFactory.createAdAdapter(data);
        adapter.setAdsListener(recorder);
        adapter.loadAd(data);
        idle();
        return adapter;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void vungleBannerStartsTheSdkThenLoadsAndHandsOutItsView() {
        BannerAdAdapter banner = (BannerAdAdapter) load("vungle", "banner", "vapp_BANNER01");
        // The first load has started the Vungle SDK. calls is then cleared, so only the second
        // load's callbacks are compared.
        assertTrue(Vungle.isInitialized());
        calls.clear();
        // The adapter loads again with its own AdsData.
        banner.loadAd(banner.getAdData());
        idle();
        assertEquals(Arrays.asList("start", "load"), calls);
        assertTrue(banner.isReady());
        assertNotNull(banner.getBannerView());
    }

    @Test
    public void chartboostInterstitialLoadsAndShows() {
        InterstitialAdAdapter ad = (InterstitialAdAdapter) load("chartboost", "interstitial", "cb_Home");
        assertTrue(ad.isReady());
        ad.show("main");
        idle();
        // A single idle carries the ad from show through to close.
        assertEquals(Arrays.asList("start", "load", "show", "close"), calls);
    }

    @Test
    public void inmobiNativeLoadsBindsAndReportsItsClick() {
        NativeAdAdapter ad = (NativeAdAdapter) load("inmobi", "native", "inmobi_1234");
        // bindView reports show, and clicking the install button reports click.
        ad.bindView("main");
        TextView cta = ad.getNativeView().findViewById(R.id.brainkidding_installBtn);
        cta.performClick();
        idle();
        assertEquals(Arrays.asList("start", "load", "show", "click"), calls);
    }

    @Test
    public void inmobiVideoLoadsShowsAndRewards() {
        VideoAdAdapter ad = (VideoAdAdapter) load("inmobi", "video", "inmobi_5678");
        ad.show("main");
        idle();
        // The reward is reported before the close.
        assertEquals(Arrays.asList("start", "load", "show", "reward", "close"), calls);
    }

    @Test
    public void failedLoadsReachNoFoundOrError() {
        InMobiSdk.fail = true;
        Chartboost.fail = true;
        load("inmobi", "interstitial", "inmobi_42");
        load("chartboost", "video", "cb_Level");
        // An InMobi interstitial failure arrives as no-fill, while a Chartboost video failure
        // arrives as error, each after its start.
        assertEquals(Arrays.asList("start", "nofill", "start", "error"), calls);
    }

    @Test
    public void smaatoInterstitialReportsAFailedLoadAfterItsBid() {
        SmaatoSdk.fail = true;
        // An empty interstitial list is registered in AdConfigService before the Smaato load.
        AdConfigService.getInstance().allAdDatas.put(AdType.TYPE_INTERSTITIAL_HASH, new ArrayList<AdsData>());
        AdAdapter ad = load("smaato", "interstitial", "smaato_77");
        assertEquals(Arrays.asList("start", "error"), calls);
        // After the failed bid load, the adapter is left with loading false.
        assertFalse(ad.loading);
    }
}
