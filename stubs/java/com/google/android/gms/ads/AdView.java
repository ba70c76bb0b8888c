/* Stand-in for the Google Mobile Ads SDK (not the real SDK): see StandInAd. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: once loaded, a plain box of its size with the word "Ad". */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Every banner of the stand-in's network is alike, whatever its ad unit. */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Nothing checks that a size was set, so a null size fails later on the main looper, whereas
     * the SDK throws IllegalStateException from loadAd.
     */
    public void loadAd(AdRequest request) {
        StandInAd.answer(() -> {
            if (destroyed) return;
            float density = getResources().getDisplayMetrics().density;
            TextView ad = new TextView(getContext());
            ad.setText("Ad");
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.LTGRAY);
            ad.setTextColor(Color.BLACK);
            removeAllViews();
            addView(ad, new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density)));
        });
    }

    /** The stand-in's banner never refreshes, so there is nothing to pause or resume. */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
