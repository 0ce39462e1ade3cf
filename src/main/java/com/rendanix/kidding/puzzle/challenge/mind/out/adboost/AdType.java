/*
 * String constants used as keys for ad sources (adboost, fineadboost, selfnative), task kinds
 * (follow, install) and placements such as icon, banner, exit, interstitial, video and offer. The
 * ad classes return these from getPlacementId: BannerAdView returns BANNER, IconAdView returns
 * ICON and ExitAd returns INTERSTITIAL.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

public class AdType {
    /**
     * Self operated advertising
     */
    public static final String ADBOOST = "adboost";

    public static final String FINEADBOOST = "fineadboost";

    public static final String SELFNATIVE = "selfnative";

    /**
     * Task kinds, kept separate from the placement names below.
     */
    public static final String TASK_TYPE_FOLLOW = "follow";
    public static final String TASK_TYPE_INSTALL= "install";

    /**
     * icon
     */
    public static final String ICON = "icon";


    /**
     * List page ad
     */
    public static final String MORE = "more";

    /**
     * Banner
     */
    public static final String BANNER = "banner";

    /**
     * exit
     */
    public static final String PAGE_EXIT = "exit";


    /**
     * interstitial
     */
    public static final String INTERSTITIAL = "interstitial";

    public static final String INTERSTITIAL_VIDEO = "interstitial_video";

    public static final String VIDEO = "video";

    /**
     * native
     */
    public static final String NATIVE = "native";

    /**
     * offer
     */
    public static final String OFFER = "offer";
    public static final String PUSH = "push";


}
