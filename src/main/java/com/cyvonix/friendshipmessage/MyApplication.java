/*
 * Creates the event tracker and the app-open ad manager once per process at startup, and keeps
 * them in static fields alongside the ad unit ids and analytics key, which screens read directly.
 */
package com.cyvonix.friendshipmessage;

import android.app.Application;

/**
 * The application: sets up analytics and the app-open ad once per process, and holds the keys and
 * ad unit ids the screens use.
 */
public class MyApplication extends Application {

    public static String Flurry_APIKEY = "YOUR_FLURRY_API_KEY";
    public static String AD_UNIT_ID_REWARDS_MESSAGE = "ca-app-pub-0000000000000000/0000000001";
    public static String AD_UNIT_ID_REWARDS_GIF = "ca-app-pub-0000000000000000/0000000002";
    public static String PLACEMENT_ID_NATIVE = "ca-app-pub-0000000000000000/0000000003";

    public static EventAnalytics eventAnalytics;
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        eventAnalytics = new EventAnalytics(this);
        appOpenManager = new AppOpenManager(this);
    }
}
