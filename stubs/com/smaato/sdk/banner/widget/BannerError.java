// Stand-in for the Smaato banner error (com.smaato.sdk.banner.widget.BannerError, 21.3.6).
package com.smaato.sdk.banner.widget;

public enum BannerError { NO_AD_AVAILABLE }
