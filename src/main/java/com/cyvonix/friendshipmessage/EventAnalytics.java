/*
 * Sends named events to Firebase Analytics and Flurry; the constructor must run before trackEvent,
 * since it stores the Firebase instance in a static field and starts Flurry.
 */
package com.cyvonix.friendshipmessage;

import android.content.Context;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;


public class EventAnalytics {

	private static FirebaseAnalytics mFirebaseAnalytics;

	EventAnalytics(Context cntx) {

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(cntx);
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

		new FlurryAgent.Builder().build(cntx, MyApplication.Flurry_APIKEY);

	}

	public void trackEvent(String eventName, String cname, String catid, boolean devmod, boolean app) {

		// With no parameter name the event goes to both services bare; otherwise only Firebase
		// receives it, with catid under the key cname.
		if (cname == null) {

			FlurryAgent.logEvent(eventName);

			mFirebaseAnalytics.logEvent(eventName, null);

		}
		else {

			Bundle params = new Bundle();
			params.putString(cname, catid);

			mFirebaseAnalytics.logEvent(eventName, params);

		}

	}
}
