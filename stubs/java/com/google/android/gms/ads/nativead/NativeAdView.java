/* Stand-in for the Google Mobile Ads SDK (not the real SDK): see StandInAd. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Shows a native ad as a plain box with the word "Ad" and the ad's headline. */
public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * Draws its own text; the SDK's setNativeAd draws nothing and only binds the ad to the app's
     * asset views.
     */
    public void setNativeAd(NativeAd nativeAd) {
        TextView text = new TextView(getContext());
        text.setText("Ad · " + nativeAd.getHeadline());
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.rgb(255, 236, 179));
        text.setTextColor(Color.BLACK);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        removeAllViews();
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
