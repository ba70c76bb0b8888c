/*
 * Checks the ad and analytics paths through real screens: the banner and native ad slots on Main,
 * the app-open ad shown when the app comes back to the foreground, how rewarded ads recover when
 * showing fails, and the events recorded by FirebaseAnalytics. Each test relies on AppTest having
 * cleared the static ad holders, so an ad loaded in one test never carries into the next. The
 * number of log lines under each ad manager's tag counts the ads shown, so ShadowLog is cleared
 * before counting.
 */
package com.cyvonix.friendshipmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tz.photo.collage.filter.editor.Rewards;
import com.tz.photo.collage.filter.editor.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class AdsAndAnalyticsTest extends AppTest {

    @Test
    public void everyScreenShowsItsBannerAndNativeBanner() {
        Main main = launch(Main.class, new Intent());
        ViewGroup banner = main.findViewById(R.id.adsLayout);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The AdView's first child must be a TextView labelled "Ad", which shows the banner was
        // filled and not just attached.
        assertEquals("Ad", ((TextView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getText().toString());
        assertTrue(((ViewGroup) main.findViewById(R.id.fl_adplaceholder)).getChildAt(0) instanceof NativeAdView);
    }

    @Test
    public void theAppOpenAdShowsOnceWhenTheAppComesBack() {
        // The ad is fetched and the looper idled before Main exists, so the first return to the
        // foreground already has an ad to show.
        MyApplication.appOpenManager.fetchAd();
        idle();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, new Intent()).setup();
        // Logs written during startup are dropped, so only shows caused by the stop and restart
        // cycles below are counted.
        ShadowLog.clear();
        main.pause().stop();
        main.restart().resume();
        assertEquals(1, ShadowLog.getLogsForTag("AppOpenManager").size());

        // the next ad is fetched once that one has been seen
        main.pause().stop();
        main.restart().resume();
        // Nothing has run the main looper since the first show, so the next ad is not loaded yet
        // and the count stays at 1.
        assertEquals(1, ShadowLog.getLogsForTag("AppOpenManager").size());
        idle();
        main.pause().stop();
        main.restart().resume();
        // After idle() the next ad is ready, so the third return shows it and the count reaches 2.
        assertEquals(2, ShadowLog.getLogsForTag("AppOpenManager").size());
    }

    @Test
    public void aRewardedAdThatFailsToShowIsDroppedAndAnotherLoaded() {
        // an activity that is finishing can't show an ad
        Main main = launch(Main.class, new Intent());
        // Finishing Main before any show attempt sends each show below down its failure path.
        main.finish();
        // The ad held before the attempt is kept so that identity, not just presence, can be
        // checked afterwards.
        RewardedAd failed = RewardLockAds.INSTANCE.getMRewardedAd();
        RewardLockAds.INSTANCE.showRewardedAd(main, "dontshowagain", MyApplication.AD_UNIT_ID_REWARDS_MESSAGE);
        idle();
        assertNotNull(RewardLockAds.INSTANCE.getMRewardedAd());
        // assertNotSame is needed because a non-null result could still be the same failed ad left
        // in place.
        assertNotSame(failed, RewardLockAds.INSTANCE.getMRewardedAd());
        failed = RewardLockAds.INSTANCE.getMRewardedAd();
        // The GIF variant takes the same failure path and must also swap in a newly loaded ad.
        RewardLockAds.INSTANCE.showRewardedAdForGif(main, "gif_2013", MyApplication.AD_UNIT_ID_REWARDS_GIF);
        idle();
        assertNotNull(RewardLockAds.INSTANCE.getMRewardedAd());
        assertNotSame(failed, RewardLockAds.INSTANCE.getMRewardedAd());

        // The collage screen keeps its rewarded ad in the static Rewards.rewardedAds and not in
        // RewardLockAds, so the same check is repeated there.
        StartActivity collage = launch(StartActivity.class, new Intent());
        collage.finish();
        failed = Rewards.rewardedAds;
        // Clicking the photo collage tile is what makes the finishing screen try to show its ad.
        collage.findViewById(R.id.photo_collage).performClick();
        idle();
        assertNotNull(Rewards.rewardedAds);
        assertNotSame(failed, Rewards.rewardedAds);
    }

    @Test
    public void eventsGoToFirebaseWithTheirParameter() {
        // A call with a parameter name and value must arrive as an event whose bundle maps
        // "category" to "Sorry Messages".
        MyApplication.eventAnalytics.trackEvent("Category", "category", "Sorry Messages", false, false);
        MyApplication.eventAnalytics.trackEvent("Opened", null, null, false, false);
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(app()).getEvents();
        // Events are recorded in call order, so the first of the two calls is second from the end.
        FirebaseAnalytics.Event named = events.get(events.size() - 2);
        assertEquals("Category", named.name);
        assertEquals("Sorry Messages", named.params.getString("category"));
        assertEquals("Opened", events.get(events.size() - 1).name);
        // With a null parameter name and value the event carries no bundle at all.
        assertNull(events.get(events.size() - 1).params);
    }
}
