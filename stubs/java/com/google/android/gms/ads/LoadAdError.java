/* Stand-in for the Google Mobile Ads SDK (not the real SDK): see StandInAd. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /**
     * Message only; the SDK's LoadAdError also takes a code, a domain and response info.
     */
    public LoadAdError(String message) {
        super(message);
    }
}
