// Stand-in for the Smaato banner sizes (com.smaato.sdk.banner.ad.BannerAdSize, 21.3.6).
package com.smaato.sdk.banner.ad;

public enum BannerAdSize { XX_LARGE_320x50 }
