/* Stand-in for the Google Mobile Ads SDK (not the real SDK): see StandInAd. */
package com.google.android.gms.ads.initialization;

/**
 * Empty here; the SDK's status reports each adapter through getAdapterStatusMap.
 */
public class InitializationStatus {
}
