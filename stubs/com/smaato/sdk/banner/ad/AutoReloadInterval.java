// Stand-in for the Smaato banner reload setting (com.smaato.sdk.banner.ad.AutoReloadInterval, 21.3.6).
package com.smaato.sdk.banner.ad;

public enum AutoReloadInterval { DISABLED }
