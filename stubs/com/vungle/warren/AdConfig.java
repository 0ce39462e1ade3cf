// Stand-in for the Vungle play settings (com.vungle.warren.AdConfig, 6.7.0).
package com.vungle.warren;

public class AdConfig {
    public enum AdSize { BANNER, VUNGLE_MREC }

    /**
     * Ignored here; in Vungle it sets the ad format to load.
     */
    public void setAdSize(AdSize adSize) {
    }
}
