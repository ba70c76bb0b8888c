/* Stand-in for the AdMob mediation adapter of the Google Mobile Ads SDK (not the real SDK): the code names only its class, as the key of the network extras. */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {}
}
