// Stand-in for Google Mobile Ads: init result (opaque).
package com.google.android.gms.ads.initialization;

/**
 * Lacks getAdapterStatusMap().
 */
public interface InitializationStatus {
}
