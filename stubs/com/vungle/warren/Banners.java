// Stand-in for the Vungle banner calls (com.vungle.warren.Banners, 6.7.0): loads as Vungle.loadAd; a loaded placement
// gives one banner view.
package com.vungle.warren;

public final class Banners {
    public static void loadBanner(String placementId, AdConfig.AdSize adSize, LoadAdCallback callback) {
        Vungle.loadAd(placementId, callback);
    }

    public static VungleBanner getBanner(String placementId, AdConfig.AdSize adSize, PlayAdCallback callback) {
        return Vungle.loaded.remove(placementId) ? new VungleBanner(placementId, callback) : null;
    }
}
