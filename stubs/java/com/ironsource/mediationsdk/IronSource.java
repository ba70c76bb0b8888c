/*
 * Stand-in for the IronSource mediation SDK, which no registry serves: not the real SDK. The app
 * only tells it when a screen resumes and pauses; with no IronSource ads in this stand-in, there
 * is nothing to do then.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {
    private IronSource() {}

    /**
     * Empty here, where the SDK uses these calls to follow the activity's lifecycle.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
