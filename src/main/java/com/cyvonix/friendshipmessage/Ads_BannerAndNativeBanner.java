/*
 * Builds the two ads at the foot of a screen. LoadNativeANDBannerAds sizes an anchored adaptive
 * banner to the screen width, puts it in adsLayout and requests it, then asks for one native ad
 * and places it in fl_adplaceholder when it arrives. Nothing is built when SplashActivity.loadData
 * returns true for the activity. The banner is kept in adView so the screen can pass on its
 * resume, pause and destroy through the three lifecycle methods, which do nothing before a banner
 * exists.
 */
package com.cyvonix.friendshipmessage;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The ads at the foot of a screen: an adaptive banner in adsLayout and a native banner in
 * fl_adplaceholder. The screen resumes, pauses and destroys the banner with itself.
 */
public class Ads_BannerAndNativeBanner {

    private static final String AD_UNIT_ID_BANNER = "ca-app-pub-0000000000000000/0000000006";

    private AdView adView;

    public void LoadNativeANDBannerAds(final Activity activity, LinearLayout adsLayout, final FrameLayout fl_adplaceholder) {
        if (SplashActivity.loadData(activity)) {
            return;
        }
        // The banner takes the screen's width in dp, as Main.getAdSize works it out.
        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        // Pixels divided by density gives dp: 1080 px at density 3.0 is 360 dp, and the cast drops
        // any fraction.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        adView = new AdView(activity);
        adView.setAdUnitId(AD_UNIT_ID_BANNER);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));
        // Clearing the layout first means a second call replaces the earlier banner instead of
        // adding a second one beside it.
        adsLayout.removeAllViews();
        adsLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());

        AdLoader adLoader = new AdLoader.Builder(activity, MyApplication.PLACEMENT_ID_NATIVE)
                .forNativeAd(nativeAd -> {
                    // The native ad can arrive after the screen has begun to finish, and it is
                    // then not attached.
                    if (activity.isFinishing()) {
                        return;
                    }
                    NativeAdView nativeAdView = new NativeAdView(activity);
                    nativeAdView.setNativeAd(nativeAd);
                    fl_adplaceholder.removeAllViews();
                    fl_adplaceholder.addView(nativeAdView);
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void adsOnResume() {
        if (adView != null) adView.resume();
    }

    public void adsOnPause() {
        if (adView != null) adView.pause();
    }

    public void adsOnDestroy() {
        if (adView != null) adView.destroy();
    }
}
