/* Stand-in for the Google Mobile Ads SDK (not the real SDK): see StandInAd. */
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only failure is reported here; the SDK's AdListener also has onAdLoaded, onAdOpened,
     * onAdClicked and more.
     */
    public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
