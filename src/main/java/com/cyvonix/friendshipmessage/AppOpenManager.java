/*
 * Watches every activity of the application to tell when the whole app leaves the foreground and
 * comes back, and on that return shows the one app-open ad it holds. fetchAd loads an ad unless
 * one is held, a load is running, or SplashActivity.loadData returns true. showAdIfAvailable shows
 * the ad unless one is already on screen. When the shown ad is dismissed, the reference is dropped
 * and fetchAd runs again, so at most one ad is held or loading at a time. The constructor
 * registers the callbacks, so one instance made at application start sees every activity.
 */
package com.cyvonix.friendshipmessage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Holds one app-open ad, fetched once ads may be requested, and shows it when the app comes back
 * to the foreground: once, and then the next one is fetched.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppOpenManager";
    private static final String AD_UNIT_ID_APP_OPEN = "ca-app-pub-0000000000000000/0000000004";

    private final Application application;
    private AppOpenAd appOpenAd;
    private boolean isLoadingAd;
    private boolean isShowingAd;
    // Screens started and not yet stopped; at 0 the app is in the background.
    private int startedActivities;
    /**
     * Set when the last started screen stops and cleared by the next start, so the ad shows only
     * on a real return from the background and not when moving between screens.
     */
    private boolean wentToBackground;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void fetchAd() {
        if (appOpenAd != null || isLoadingAd || SplashActivity.loadData(application)) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(application, AD_UNIT_ID_APP_OPEN, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoadingAd = false;
                        Log.d(TAG, loadAdError.getMessage());
                    }
                });
    }

    private void showAdIfAvailable(Activity activity) {
        if (isShowingAd || appOpenAd == null || SplashActivity.loadData(activity)) {
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
                Log.d(TAG, "App open ad shown.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }
        });
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // Exactly 1 picks the first screen to start after all had stopped. Going from screen A to
        // screen B starts B, making the count 2, before A stops, making it 1, so the count never
        // reaches 0 and no ad is shown.
        if (startedActivities == 1 && wentToBackground) {
            wentToBackground = false;
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities == 0) {
            wentToBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
