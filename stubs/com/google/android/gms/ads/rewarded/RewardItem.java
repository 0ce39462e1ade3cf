// Stand-in for Google Mobile Ads: earned reward (opaque).
package com.google.android.gms.ads.rewarded;

/**
 * Has no getType() or getAmount(), unlike the SDK.
 */
public interface RewardItem {
}
