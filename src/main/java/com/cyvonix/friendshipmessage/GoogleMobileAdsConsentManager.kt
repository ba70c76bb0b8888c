/*
 * A process-wide wrapper around the consent SDK. getInstance builds it once from the application
 * context, using double-checked locking on a volatile field. gatherConsent requests fresh consent
 * information, shows the form when the SDK requires it, and reports the result through its
 * callback. canRequestAds and isPrivacyOptionsRequired read the SDK's current answer on every
 * access instead of caching it. Screens can observe the status through the LiveData fields.
 */
package com.cyvonix.friendshipmessage

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * One per process: gathers the user's consent through the consent SDK and tells the screens
 * whether ads may be requested and whether the privacy options must be offered.
 */
class GoogleMobileAdsConsentManager private constructor(context: Context) {

    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    /** The consent status once gathered; UmpUtil sets 111 when gathering failed. */
    val consentStatus = MutableLiveData<Int>()

    private val privacyOptionRequired = MutableLiveData<Boolean>()

    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    val isPrivacyOptionsRequired: Boolean
        get() = consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    fun isPrivacyOptionRequiredLiveData(): MutableLiveData<Boolean> = privacyOptionRequired

    /**
     * Updates the consent information, shows the consent form where it is required, and answers
     * with the error, or with no error and the consent status.
     */
    fun gatherConsent(activity: Activity, onConsentGatheringComplete: (FormError?, Int?) -> Unit) {
        consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            {
                // This runs only after the update succeeded. The form is loaded and shown only
                // when the SDK marks it as required; otherwise the listener is called at once with
                // no error.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    if (formError == null) {
                        // The status is posted only when the form gave no error, so observers
                        // never see it from a failed form, but the callback receives the current
                        // status either way.
                        consentStatus.value = consentInformation.consentStatus
                    }
                    onConsentGatheringComplete(formError, consentInformation.consentStatus)
                }
            },
            { requestConsentError -> onConsentGatheringComplete(requestConsentError, null) }
        )
    }

    fun showPrivacyOptionsForm(activity: Activity, onConsentFormDismissed: OnConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissed)
    }

    companion object {
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        fun getInstance(context: Context): GoogleMobileAdsConsentManager =
            instance ?: synchronized(this) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a manager. Using the application context keeps the singleton from
                // holding on to an activity.
                instance ?: GoogleMobileAdsConsentManager(context.applicationContext).also { instance = it }
            }
    }
}
