/*
 * Turns an ad config into a new adapter instance. createAdAdapter first checks that the config
 * names a platform whose SDK is present. It then dispatches on the type string to one of four
 * per-format builders, and each builder picks a concrete class by exact match on the name string.
 * Nothing is cached, so every call returns a fresh, unloaded adapter that the caller must still
 * feed through loadAd. A null result means the platform check failed, the type is unknown, or no
 * class exists for that name and format pair, so callers must check for it.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad;

import android.text.TextUtils;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.AdPlatform;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.admob.AdMobBanner;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.admob.AdMobInterstitial;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.admob.AdMobNative;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.admob.AdMobVideo;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.admob.AdNative;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.admob.AdNativeBanner;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.admob.AdNativeInterstitial;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.applovin.AppLovinBanner;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.applovin.AppLovinInterstitial;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.applovin.AppLovinVideo;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.chartboost.ChartBoostInterstitial;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.chartboost.ChartBoostVideo;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.facebook.FacebookBanner;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.facebook.FacebookInterstitial;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.facebook.FacebookVideo;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.fbidding.FbiddingInterstitial;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.fbidding.FbiddingVideo;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.fineboost.FineBoostInterstital;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.fineboost.FineBoostVideo;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.inmobi.InMoBiAdBanner;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.inmobi.InMoBiAdInterstitial;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.inmobi.InMoBiAdNative;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.inmobi.InMoBiAdVideo;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.ironsource.IronSourceInterstitial;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.ironsource.IronSourceVideo;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.smaato.SmaatoBiddingBanner;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.smaato.SmaatoBiddingInterstital;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.toutiao.TouTiaoInterstitial;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.toutiao.TouTiaoVideo;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.unity.UnityInterstitial;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.unity.UnityVideo;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.vungle.VungleBanner;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.vungle.VungleInterstitial;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.vungle.VungleNative;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad.vungle.VungleVideo;

public class AdAdapterFactory {
    /**
     * The config may be null here, because hasThisPlatform checks for null before any field is
     * read. Type matching is exact and case-sensitive, so "Banner" or "reward" falls through to
     * the final null. No branch builds an OfferWallAdapter, so any type other than the four listed
     * gives null.
     */
    public static AdAdapter createAdAdapter(AdBase adConfig) {
        AdAdapter adapter = null;
        boolean hasThisPlatform = hasThisPlatform(adConfig);
        // adapter is still null at this point, so a missing config, an empty name or type, or an
        // absent SDK all return null.
        if (!hasThisPlatform) {
            return adapter;
        } else if ("banner".equals(adConfig.type)) {
            return createBannerAdAdapter(adConfig);
        } else if ("interstitial".equals(adConfig.type)) {
            return createInterstitialAdAdapter(adConfig);
        } else if ("native".equals(adConfig.type)) {
            return createNativeAdAdapter(adConfig);
        } else if ("video".equals(adConfig.type)) {
            return createVideoAdAdapter(adConfig);
        }
        return null;
    }

    /**
     * When called directly rather than through createAdAdapter, these builders skip the platform
     * check and read adConfig.name at once, so a null config throws NullPointerException. Seven
     * names have a banner class; any other name returns null.
     */
    public static BannerAdAdapter createBannerAdAdapter(AdBase adConfig) {
        if ("admob".equals(adConfig.name)) {
            return new AdMobBanner();
        } else if ("adnative".equals(adConfig.name)) {
            return new AdNativeBanner();
        } else if ("facebook".equals(adConfig.name)) {
            return new FacebookBanner();
        } else if ("inmobi".equals(adConfig.name)) {
            return new InMoBiAdBanner();
        } else if ("smaato".equals(adConfig.name)) {
            return new SmaatoBiddingBanner();
        } else if ("vungle".equals(adConfig.name)) {
            return new VungleBanner();
        } else if ("applovin".equals(adConfig.name)) {
            return new AppLovinBanner();
        }

        return null;
    }

    /**
     * Thirteen names map to an interstitial class, the longest list of the four builders. A name
     * accepted here is not necessarily accepted by the banner or native builder, so the same
     * config name can give an adapter for one format and null for another.
     */
    public static InterstitialAdAdapter createInterstitialAdAdapter(AdBase adConfig) {
        if ("admob".equals(adConfig.name)) {
            return new AdMobInterstitial();
        } else if ("adnative".equals(adConfig.name)) {
            return new AdNativeInterstitial();
        } else if ("facebook".equals(adConfig.name)) {
            return new FacebookInterstitial();
        } else if ("ironsrc".equals(adConfig.name)) {
            return new IronSourceInterstitial();
        } else if ("unityads".equals(adConfig.name)) {
            return new UnityInterstitial();
        } else if ("vungle".equals(adConfig.name)) {
            return new VungleInterstitial();
        } else if ("fbidding".equals(adConfig.name)) {
            return new FbiddingInterstitial();
        } else if ("inmobi".equals(adConfig.name)) {
            return new InMoBiAdInterstitial();
        } else if ("chartboost".equals(adConfig.name)) {
            return new ChartBoostInterstitial();
        } else if ("smaato".equals(adConfig.name)) {
            return new SmaatoBiddingInterstital();
        } else if ("fineboost".equals(adConfig.name)) {
            return new FineBoostInterstital();
        } else if ("applovin".equals(adConfig.name)) {
            return new AppLovinInterstitial();
        } else if ("toutiao".equals(adConfig.name)) {
            return new TouTiaoInterstitial();
        }
        return null;
    }

    /**
     * Only four names have a native class. The "adnative" name yields AdNative here, while the
     * banner and interstitial builders map the same name to AdNativeBanner and
     * AdNativeInterstitial, so one name selects a different class per format.
     */
    public static NativeAdAdapter createNativeAdAdapter(AdBase adConfig) {
        if ("admob".equals(adConfig.name)) {
            return new AdMobNative();
        } else if ("adnative".equals(adConfig.name)) {
            return new AdNative();
        }
        else if ("vungle".equals(adConfig.name)) {
            return new VungleNative();
        } else if ("inmobi".equals(adConfig.name)) {
            return new InMoBiAdNative();
        }
        return null;
    }

    /**
     * Eleven names map to a video class. Example: a name that is present in the banner list but
     * absent here, such as "smaato", returns a banner adapter for type "banner" and null for type
     * "video".
     */
    public static VideoAdAdapter createVideoAdAdapter(AdBase adConfig) {
        if ("admob".equals(adConfig.name)) {
            return new AdMobVideo();
        } else if ("facebook".equals(adConfig.name)) {
            return new FacebookVideo();
        } else if ("ironsrc".equals(adConfig.name)) {
            return new IronSourceVideo();
        } else if ("unityads".equals(adConfig.name)) {
            return new UnityVideo();
        } else if ("vungle".equals(adConfig.name)) {
            return new VungleVideo();
        } else if ("fbidding".equals(adConfig.name)) {
            return new FbiddingVideo();
        } else if ("inmobi".equals(adConfig.name)) {
            return new InMoBiAdVideo();
        } else if ("chartboost".equals(adConfig.name)) {
            return new ChartBoostVideo();
        } else if ("fineboost".equals(adConfig.name)) {
            return new FineBoostVideo();
        } else if ("applovin".equals(adConfig.name)) {
            return new AppLovinVideo();
        } else if ("toutiao".equals(adConfig.name)) {
            return new TouTiaoVideo();
        }
        return null;
    }

    /**
     * Returns true only when the config is non-null, name and type are both non-empty, and
     * AdPlatform.isPlatformSdkIn accepts the name. The value of type is not checked against the
     * four known formats, so an unknown type passes here and is turned into null later by
     * createAdAdapter.
     */
    public static boolean hasThisPlatform(AdBase adConfig) {
        boolean hasThisPlatform = false;
        if (adConfig != null) {
            if (!TextUtils.isEmpty(adConfig.name) && !TextUtils.isEmpty(adConfig.type) && AdPlatform.isPlatformSdkIn(adConfig.name)) {
                hasThisPlatform = true;
            }
        }

        return hasThisPlatform;
    }
}
