/*
 * Global mutable ad settings kept in static fields that other code reads and writes directly.
 * Fields with no initializer start as null, false or 0.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.ads.common;

public final class Constant {

	public static String fbTestId;

	public static String admobTestId;

	public static String admobMaxRating;

    public static boolean fullscreenCtrl = false;

    public static boolean homeShowInterstitial = true;

    public static String mobvistaRewardID = "";

	public static boolean childDirected;
	
	public static boolean checkVersionEnable = true;

	public static int nativeBackgroundColor;
	
	public static boolean noActivity = false;
	
	public static boolean transparentNavBar;
	
	public static int screenDirection = 0;
}
