/*
 * Base of every test class: it runs under Robolectric and, before each test, sets back the app's
 * static flags, the ad holders, the consent answer, the consent manager singleton and
 * FileProvider's root cache, all of which outlive the per-test application. Its helpers start
 * activities and settle the main looper, open preferences, catch the next picture written to the
 * MediaStore, start the local file server and poll a condition with a time limit. Tests call idle
 * or launch after actions that post work, because work queued on the main looper runs only when
 * the shadow looper is idled.
 */
package com.cyvonix.friendshipmessage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.tz.photo.collage.filter.editor.Rewards;
import com.tz.photo.collage.filter.editor.StartActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.StaticFileServer;

/**
 * What the tests share. Robolectric gives every test a new application and new files, but the
 * app's static state lives on from test to test in one process: it is set back here first.
 */
@RunWith(RobolectricTestRunner.class)
abstract class AppTest {

    @Before
    public void resetAppState() throws Exception {
        // Main's static flags and counter drive its ad timer and the Top 100 unlock; left over
        // from an earlier test they would change which screens show ads or locks.
        SplashActivity.applaunched = false;
        Main.sharedPreferences = null;
        Main.startbool = false;
        Main.showbool = false;
        Main.stopbool = false;
        Main.i = 0;
        Main.rewardads_top100 = false;
        // Each ad holder loses its ad and its loading flag, so every test starts with no ad held
        // and none marked as loading.
        RewardLockAds.INSTANCE.setMRewardedAd(null);
        RewardLockAds.INSTANCE.setAdLoading(false);
        Ads_Interstitial.INSTANCE.setMInterstitialAd(null);
        Ads_Interstitial.INSTANCE.setAdLoading(false);
        Rewards.rewardedAds = null;
        StartActivity.unlock_photo = false;
        StartActivity.unlock_pip = false;
        // Every test starts from the consent status NOT_REQUIRED.
        UserMessagingPlatform.answerWith(ConsentInformation.ConsentStatus.NOT_REQUIRED, false, null);
        // The consent manager singleton sits in a private static field named instance; setting it
        // to null by reflection drops the manager built in an earlier test.
        Field consentManager = GoogleMobileAdsConsentManager.class.getDeclaredField("instance");
        consentManager.setAccessible(true);
        consentManager.set(null, null);
        // FileProvider keeps the folders it has resolved, and every test has folders of its own
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
    }

    /**
     * The application Robolectric built for the current test; it is valid only while that test
     * runs.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Private-mode preferences of the test's application, the same file the app reads and writes
     * under that name.
     */
    static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** What the next picture put into the MediaStore is written to; it knows whether it was closed. */
    static class MediaOutput extends ByteArrayOutputStream {
        /**
         * Set by close() in place of releasing anything, so the written bytes stay readable after
         * the app has closed the stream.
         */
        boolean closed;

        /**
         * Registers the stream for the URI the next inserted picture is expected to get, the
         * current row count plus one: with 3 pictures stored it catches id 4. It must be called
         * before the save it is meant to catch.
         */
        static MediaOutput next(Context context) {
            // the MediaStore numbers its pictures one after another
            Cursor pictures = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            // A new stream per call, so each save is checked against only its own bytes.
            MediaOutput output = new MediaOutput();
            shadowOf(context.getContentResolver()).registerOutputStream(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.getCount() + 1), output);
            pictures.close();
            return output;
        }

        @Override
        public void close() {
            // The buffer is kept and only the call is recorded, so tests can check both the byte
            // count and that the stream was closed.
            closed = true;
        }
    }

    static void startServer() throws Exception {
        // The folder is resolved against the working directory; GifTest starts the server before
        // launching Main.
        StaticFileServer.start(new File("stubs/www"));
    }

    /** Starts the activity the intent names, as the system would. */
    static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible;
        // idle() then runs what those steps posted.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    static Intent nextStarted(Activity activity) {
        // Takes an intent the activity has started and not yet taken, or null when there is none,
        // which tests use to show that nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs what is due on the main looper. */
    static void idle() {
        // Runs only tasks already due at the looper's current clock; delayed tasks need idleFor or
        // idleMainLooper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock and the other threads run until the condition holds, for 20 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round moves the main looper clock on by 200 ms and then sleeps 50 ms of real time
        // so background threads can progress; 400 rounds make 20 s of real sleep and 80 s of
        // looper time.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so one met in the last round still
        // passes.
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }
}
