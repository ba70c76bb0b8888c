/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves: not the real SDK. Every ad
 * request is answered through the main looper with a plain ad, as if the network had filled it.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** What the stand-in's full-screen ads share: their callback and the answer through the main looper. */
public abstract class StandInAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Shows the ad: reported shown, then whatever a viewer earns, then dismissed. On an activity
     * that is finishing or destroyed it is not shown, and that is reported as a failure to show.
     */
    protected void present(Activity activity, Runnable whileShowing) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (activity.isFinishing() || activity.isDestroyed()) {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError("The activity is not in the foreground."));
            return;
        }
        if (callback != null) callback.onAdShowedFullScreenContent();
        whileShowing.run();
        // Dismissal is reported before show returns; with the SDK it comes later, when the user
        // closes the ad.
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
