/*
 * Contract shared by BannerAdView, ExitAd and IconAdView: load an ad, release it, and report a
 * placement id.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

interface Ad {
    void loadAd();

    void destroy();

    String getPlacementId();
}
