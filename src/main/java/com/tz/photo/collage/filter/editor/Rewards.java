/*
 * Loads and shows one rewarded ad, held in a static field that every instance shares, and records
 * an earned reward in SharedPreferences. Call loadRewardedAd first on an instance: it opens the
 * preferences and editor that the reward listener writes through, then requests an ad unless one
 * is already held. showRewardedAd shows the held ad, reloads after a dismissal or a failure to
 * show, and clears a preference key when a reward is earned.
 */
package com.tz.photo.collage.filter.editor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class Rewards {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String tag = "RewardedAdsLocks";
    private String PrefString = "MYPREFERENCE1";

    /**
     * The ad is shared by all instances; null means no ad is ready, either because no load has
     * finished or because the ad has already been shown.
     */
    public static RewardedAd rewardedAds;

    public void loadRewardedAd(Activity activity, String AD_UNIT_ID_REWARDS, String PREFString, String itemID) {
        // Kept so that reloads started from the ad callbacks reopen the same preferences file.
        PrefString = PREFString;
        // Opened before the early return: this instance's reward writes with it even when another
        // instance loaded the shared ad.
        sharedPreferences = activity.getSharedPreferences(PrefString, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        if (rewardedAds != null) return;


        AdRequest adRequest;
        // When this consent flag is true, the request carries the AdMob "npa" extra set to "1",
        // which asks for non-personalized ads.
        boolean returningValue = sharedPreferences.getBoolean("googleads_consent_np", false);
        if (!returningValue) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        // Loading is asynchronous and the field is set only in this callback, so a show call made
        // before it fires finds null and only shows the toast.
        RewardedAd.load(activity,AD_UNIT_ID_REWARDS, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        rewardedAds = null;

                    }

                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {
                    rewardedAds = ad;
                }
            });
    }

    public void showRewardedAd(final Activity activity, final String actname, final String itemID, final String keyPref, final String AD_UNIT_ID_REWARDS) {
        if (rewardedAds != null) {

            rewardedAds.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            rewardedAds = null;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            rewardedAds = null;

                            loadRewardedAd(activity, AD_UNIT_ID_REWARDS, PrefString, itemID);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // The ad that failed is dropped and the next one loaded, as after a
                            // dismissal.
                            rewardedAds = null;
                            loadRewardedAd(activity, AD_UNIT_ID_REWARDS, PrefString, itemID);
                        }

                    });

            rewardedAds.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                            // commit writes synchronously, so the key is stored before the flags
                            // below change. For example, keyPref "locked" stores false and sets
                            // unlock_photo; a key other than the two checked here only stores
                            // false.
                            editor.putBoolean(keyPref, false);
                            editor.commit();

                            if (keyPref.equals("locked")) {
                                StartActivity.unlock_photo = true;
                            }

                            if (keyPref.equals("locked1")) {
                                StartActivity.unlock_pip = true;
                            }

                        }
                    });
        } else {
            // Nothing is loaded on this path, so a later show needs a load call first.
            Toast.makeText(activity, "Retry", Toast.LENGTH_SHORT).show();
        }
    }
}
