/*
 * Keeps one shared rewarded ad and uses its reward to set flags in SharedPreferences.
 * loadRewardedAd starts a load only when no ad is held and none is in flight, and its load
 * callback either stores the ad or just clears the loading flag. Both show methods attach a
 * full-screen callback that drops the ad once shown and reloads after a dismissal or failed show,
 * then show the ad and write a boolean to the preferences file named by prefString when the reward
 * is earned. Until a load has finished, the show methods only display a retry toast.
 */
package com.cyvonix.friendshipmessage

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

object RewardLockAds {
    /**
     * Null means no ad is ready; only the load callback sets it, and every full-screen callback
     * clears it.
     */
    var mRewardedAd: RewardedAd? = null
    private const val tag = "RewardedAdsLocks"
    private var prefs: SharedPreferences? = null
    private var sharedPreferences: SharedPreferences? = null
    private var adRequest: AdRequest? = null
    /**
     * Set before a request starts and reset in both load callbacks, so it is true only while a
     * load is pending.
     */
    var isAdLoading = false
    /**
     * Names the preferences file the reward handlers write to; each loadRewardedAd call replaces
     * it, and the reloads in the callbacks pass it back in unchanged.
     */
    var prefString = "SP"

    fun loadRewardedAd(activity: Activity, prefValue: String, rewardAdId: String) {
        prefString = prefValue
        // Together the two checks let repeated calls, such as a reload after a dismissal, start at
        // most one request; while a request is pending, a call only updates prefString.
        if (mRewardedAd == null && !isAdLoading) {
            sharedPreferences = activity.getSharedPreferences(prefValue, Context.MODE_PRIVATE)
            adRequest = AdRequest.Builder().build()
            isAdLoading = true
            RewardedAd.load(
                activity, rewardAdId, adRequest!!,
                object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d(tag, adError.message)
                        isAdLoading = false
                        mRewardedAd = null
                    }

                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        Log.d(tag, "Ad was loaded.")
                        isAdLoading = false
                        mRewardedAd = rewardedAd
                    }
                })
        }
    }

    /**
     * keyPref picks the flag. "dontshowagain" sets that key to true in the "bdaymsg" file and sets
     * Main.rewardads_top100. Any other key, including null, is written as false under
     * keyPref.toString(), so a null keyPref is stored under the key "null".
     */
    fun showRewardedAd(activity: Activity, keyPref: String?, rewardAdId: String) {
        if (mRewardedAd != null) {
            mRewardedAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    Log.d(tag, "Ad was shown.")
                    // A rewarded ad can only be shown once. Until the reload finishes, further
                    // show calls take the retry-toast branch. An ad that fails to show is dropped
                    // and reloaded the same way.
                    mRewardedAd = null
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d(tag, "Ad failed to show.")
                    mRewardedAd = null
                    loadRewardedAd(activity, prefString, rewardAdId)
                }

                override fun onAdDismissedFullScreenContent() {
                    Log.d(tag, "Ad was dismissed.")
                    mRewardedAd = null
                    loadRewardedAd(activity, prefString, rewardAdId)
                }
            }
            mRewardedAd!!.show(activity) {
                // The assignment outlives this reward, so later grants and the reloads from the
                // callbacks keep using "bdaymsg" until a caller passes another name to
                // loadRewardedAd.
                if (keyPref.equals("dontshowagain")) prefString = "bdaymsg"
                val sp = activity.getSharedPreferences(prefString, Context.MODE_PRIVATE)
                val editor = sp.edit()
                if (keyPref.equals("dontshowagain")) {
                    editor.putBoolean("dontshowagain", true)
                    Main.rewardads_top100 = true
                } else {
                    editor.putBoolean(keyPref.toString(), false)
                }
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply()
            }
        } else {
            Log.d(tag, "The rewarded ad wasn't ready yet.")
            // Reached whenever mRewardedAd is null, including while a load is still pending or
            // after a failed load.
            Toast.makeText(activity, activity.getString(R.string.retry), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same flow as showRewardedAd, except that the reward always stores keyPref as true in the
     * file named by prefString, and the not-ready toast uses fixed text.
     */
    fun showRewardedAdForGif(activity: Activity, keyPref: String?, rewardAdId: String) {
        if (mRewardedAd != null) {
            mRewardedAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    Log.d(tag, "Ad was shown.")
                    mRewardedAd = null // Ad can only be shown once.
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d(tag, "Ad failed to show.")
                    mRewardedAd = null
                    loadRewardedAd(activity, prefString, rewardAdId)
                }

                override fun onAdDismissedFullScreenContent() {
                    Log.d(tag, "Ad was dismissed.")
                    mRewardedAd = null
                    loadRewardedAd(activity, prefString, rewardAdId)
                }
            }
            mRewardedAd!!.show(activity) {
                val sp = activity.getSharedPreferences(prefString, Context.MODE_PRIVATE)
                val editor = sp.edit()
                editor.putBoolean(keyPref.toString(), true)
                editor.apply()
            }
        } else {
            Log.d(tag, "The rewarded ad wasn't ready yet.")
            Toast.makeText(activity, "Try Again", Toast.LENGTH_SHORT).show()
        }
    }
}
