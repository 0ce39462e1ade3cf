// Stand-in for the Smaato interstitial show error (com.smaato.sdk.interstitial.InterstitialError, 21.3.6); never raised here.
package com.smaato.sdk.interstitial;

public enum InterstitialError { }
