// Stand-in for the Smaato interstitial load error (com.smaato.sdk.interstitial.InterstitialRequestError, 21.3.6); opaque.
package com.smaato.sdk.interstitial;

public final class InterstitialRequestError {
}
