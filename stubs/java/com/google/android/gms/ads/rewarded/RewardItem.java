/* Stand-in for the Google Mobile Ads SDK (not the real SDK): see StandInAd. */
package com.google.android.gms.ads.rewarded;

/** The reward for watching a rewarded ad; the code only needs to know that it was earned. */
public class RewardItem {
    RewardItem() {}
}
