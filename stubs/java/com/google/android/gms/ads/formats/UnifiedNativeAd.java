/* Stand-in for the Google Mobile Ads SDK (not the real SDK): see StandInAd. The code only declares fields of this type. */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
