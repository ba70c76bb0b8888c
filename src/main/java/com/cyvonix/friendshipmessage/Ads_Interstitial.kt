/*
 * Keeps at most one interstitial for the whole process. loadInterstitial skips the request when an
 * ad is held, a load is already running, or SplashActivity.loadData returns true, so isAdLoading
 * stops overlapping requests. displayInterstitial shows the held ad only while Main.showbool is
 * set. The ad is dropped as soon as it is on screen, and on dismissal the next load and a new
 * timer cycle begin. Screens ask for the next ad through adsOnResume.
 */
package com.cyvonix.friendshipmessage

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * The interstitial ad: one held at a time, shown on leaving a screen when Main's timer says one
 * is due, then the next is loaded and the timer starts again.
 */
object Ads_Interstitial {
    private const val TAG = "Ads_Interstitial"
    private const val AD_UNIT_ID_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000005"
    var mInterstitialAd: InterstitialAd? = null
    var isAdLoading = false

    fun loadInterstitial(activity: Activity) {
        if (mInterstitialAd != null || isAdLoading || SplashActivity.loadData(activity)) return
        isAdLoading = true
        InterstitialAd.load(activity, AD_UNIT_ID_INTERSTITIAL, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    isAdLoading = false
                    mInterstitialAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isAdLoading = false
                    // A failed load only clears the flag, so the next adsOnResume or dismissal
                    // tries again.
                    Log.d(TAG, loadAdError.message)
                }
            })
    }

    fun displayInterstitial(activity: Activity) {
        // A local copy lets Kotlin treat the ad as non-null after the check, which a mutable
        // property would not allow.
        val ad = mInterstitialAd
        if (!Main.showbool || ad == null || SplashActivity.loadData(activity)) return
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                Log.d(TAG, "Interstitial shown.")
                // The ad is cleared when it is shown, not when it is dismissed, so it is never
                // shown twice, and loadInterstitial, which refuses while an ad is held, can fetch
                // the next one.
                mInterstitialAd = null
            }

            override fun onAdDismissedFullScreenContent() {
                loadInterstitial(activity)
                // Main's timer ended its cycle when it raised showbool; a new cycle starts here.
                Main.startbool = false
                startRunnable()
            }
        }
        ad.show(activity)
    }

    /** Starts Main's interstitial timer, which reads Main's preferences: before Main has been created, Main starts it itself. */
    fun startRunnable() {
        if (Main.sharedPreferences != null) Main.startRunnable()
    }

    fun adsOnResume(activity: Activity) {
        loadInterstitial(activity)
    }

    /** The interstitial is held for the whole app, not for a screen, so a paused screen keeps it. */
    fun adsOnPause(activity: Activity) {
    }
}
