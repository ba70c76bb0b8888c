/* Stand-in for Google's User Messaging Platform (not the real SDK): see UserMessagingPlatform. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
