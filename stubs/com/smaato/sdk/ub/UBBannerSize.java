// Stand-in for the Smaato unified-bidding banner sizes (com.smaato.sdk.ub.UBBannerSize, 21.3.6).
package com.smaato.sdk.ub;

public enum UBBannerSize { XX_LARGE_320x50 }
