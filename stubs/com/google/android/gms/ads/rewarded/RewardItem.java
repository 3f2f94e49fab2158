// Stand-in for Google Mobile Ads: the reward a person earned from a rewarded ad.
package com.google.android.gms.ads.rewarded;

/**
 * Declares no getAmount or getType, unlike the SDK's.
 */
public interface RewardItem {
}
