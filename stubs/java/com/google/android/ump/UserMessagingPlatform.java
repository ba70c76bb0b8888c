/*
 * Stand-in for Google's User Messaging Platform (the consent SDK), which no registry serves: not
 * the real SDK. The consent information updates at once to what answerWith set: by default
 * consent is not required and no privacy options are, as for a user outside the regions that ask
 * for consent. Where consent is required, the consent form is answered as by a user who consents.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private static int answeredStatus = ConsentInformation.ConsentStatus.NOT_REQUIRED;
    private static boolean answeredPrivacyOptionsRequired;
    private static FormError answeredError;
    private static final StandInConsentInformation consentInformation = new StandInConsentInformation();

    private UserMessagingPlatform() {}

    /** For tests: the status and privacy-options requirement the next update brings, or the error it fails with. */
    public static void answerWith(int status, boolean privacyOptionsRequired, FormError error) {
        answeredStatus = status;
        answeredPrivacyOptionsRequired = privacyOptionsRequired;
        answeredError = error;
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /**
     * Shows no form: REQUIRED becomes OBTAINED as if the user consented, where the SDK first loads
     * and shows a form.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (consentInformation.status == ConsentInformation.ConsentStatus.REQUIRED) {
            consentInformation.status = ConsentInformation.ConsentStatus.OBTAINED;
        }
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // Shows nothing, where the SDK shows its privacy options form.
        listener.onConsentFormDismissed(null);
    }

    private static final class StandInConsentInformation implements ConsentInformation {
        int status = ConsentStatus.UNKNOWN;
        boolean privacyOptionsRequired;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            // Answers at once from answerWith and ignores the parameters, where the SDK asks
            // Google's servers and calls back later.
            if (answeredError != null) {
                onFailure.onConsentInfoUpdateFailure(answeredError);
                return;
            }
            status = answeredStatus;
            privacyOptionsRequired = answeredPrivacyOptionsRequired;
            onSuccess.onConsentInfoUpdateSuccess();
        }

        @Override
        public int getConsentStatus() {
            return status;
        }

        @Override
        public boolean canRequestAds() {
            return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return privacyOptionsRequired ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }
    }
}
