/*
 * Runs the consent flow and starts the ad SDK once consent allows ad requests. gatherConsent asks
 * the consent manager to gather consent, and its callback records either an error status or a
 * stored consent flag, may start the SDK, and can mark privacy options as required. It also checks
 * consent left from an earlier session straight away. Both paths go through
 * initializeMobileAdsSdk, whose atomic flag lets only the first call initialize the SDK and load
 * interstitial and app-open ads. showPrivacyForm reloads those ads after the privacy form closes
 * without error.
 */
package com.cyvonix.friendshipmessage

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.ump.FormError
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide flag that is set once and never cleared, so the SDK is initialized at most once per
 * process.
 */
private val isMobileAdsInitializeCalled = AtomicBoolean(false)
private const val TAG = "UMP-SDK"

fun gatherConsent(
    activity: Activity,
    googleMobileAdsConsentManager: GoogleMobileAdsConsentManager,
    sp:SharedPreferences
) {
    googleMobileAdsConsentManager.gatherConsent(activity) { consentError: FormError?, i: Int? ->
            if (consentError != null) {
                // Consent not obtained in current session.
                googleMobileAdsConsentManager.consentStatus.value = 111
                Log.d(
                    TAG,
                    "${consentError.errorCode}: ${consentError.message}"
                )
            } else {
                // Only the callback value 3 stores has_user_consent; any other value, including
                // null, leaves the preference unchanged.
                if (i != null && i == 3) {
                    sp.edit().putBoolean("has_user_consent", true).apply()
                }
            }
            Log.i(
                TAG,
                "Current session " + googleMobileAdsConsentManager.canRequestAds
            )

            if (googleMobileAdsConsentManager.canRequestAds) {
                initializeMobileAdsSdk(activity, activity)
            }
            // This only ever sets the value to true, never false, so observers see a change just
            // when options become required.
            if (googleMobileAdsConsentManager.isPrivacyOptionsRequired) {
                googleMobileAdsConsentManager.isPrivacyOptionRequiredLiveData().value = true
            }
        }
    // Attempt to load ads using consent obtained in the previous session.
    if (googleMobileAdsConsentManager.canRequestAds) {
        Log.i(
            TAG,
            "Previous session " + googleMobileAdsConsentManager.canRequestAds
        )
        initializeMobileAdsSdk(activity, activity)
    }
}

private fun initializeMobileAdsSdk(context: Context, activity: Activity) {
    // getAndSet returns the previous value, so of the two calls gatherConsent can make, only the
    // first to arrive goes on.
    if (isMobileAdsInitializeCalled.getAndSet(true)) {
        return
    }

    // Initialize the Google Mobile Ads SDK.
    MobileAds.initialize(
        context,
        OnInitializationCompleteListener { initializationStatus: InitializationStatus? ->
            Log.i(TAG,"Ads Loading")
            // These loads run inside the completion listener, so ads are requested only after
            // initialization has finished.
            Ads_Interstitial.startRunnable()
            Ads_Interstitial.loadInterstitial(activity)
            // App open ads can be preloaded.
            MyApplication.appOpenManager.fetchAd()
        })
}

fun showPrivacyForm(activity: Activity, googleMobileAdsConsentManager: GoogleMobileAdsConsentManager) {
    googleMobileAdsConsentManager.showPrivacyOptionsForm(
        activity
    ) { formError: FormError? ->
        if (formError != null) {
            // On a form error the message is shown as a short toast and no ads are loaded.
            Toast.makeText(
                activity,
                formError.message,
                Toast.LENGTH_SHORT
            )
                .show()
        }else {
            Log.i(
                TAG,
                "Consent Form Dismissed"
            )
            Log.i(TAG,"Ads Loading")
            // Unlike initializeMobileAdsSdk, this path has no atomic guard and does not call
            // startRunnable, so it reloads ads on every error-free close of the form.
            Ads_Interstitial.loadInterstitial(activity)
            MyApplication.appOpenManager.fetchAd()
        }
    }
}
