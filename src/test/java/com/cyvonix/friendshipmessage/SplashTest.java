/*
 * Starts SplashActivity from a launcher intent and checks what a user meets there: the consent
 * flow, the launch count, the more-apps icons and the exit dialog. A test may first fix the
 * consent answer with UserMessagingPlatform.answerWith. It then checks visible views, the
 * MYPREFERENCE preferences, the intents the splash starts and the analytics events it logs. The ad
 * SDK answers through tasks posted to the main looper, so some checks first run idle() or poll
 * with waitFor. SplashActivity.applaunched and Main.startbool are static and outlive any one
 * activity, so the tests that depend on them set them first.
 */
package com.cyvonix.friendshipmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

public class SplashTest extends AppTest {

    /**
     * The intent the home screen sends, so the splash starts as it would for a user; every test
     * here launches with it.
     */
    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void consentNotRequiredShowsStartAndTheConsentDialogWhoseAgreeIsStored() {
        SplashActivity splash = launch(SplashActivity.class, launcher());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.startbtn).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());

        // With no answer set, the test relies on the default consent outcome leaving the app's own
        // consent dialog as the latest one; each of its two links starts a view intent before
        // Agree closes it.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.termConditon).performClick();
        assertEquals("https://www.vendor.example/termsofservice/", nextStarted(splash).getDataString());
        consent.findViewById(R.id.displayads_text2).performClick();
        assertEquals("http://www.vendor.example/privacy/", nextStarted(splash).getDataString());

        consent.findViewById(R.id.btn_agree).performClick();
        assertFalse(consent.isShowing());
        // Both flags are read with a default of false, so a key that was never written fails just
        // as a stored false would.
        assertTrue(prefs("MYPREFERENCE").getBoolean("googleads_consent", false));
        assertTrue(prefs("MYPREFERENCE").getBoolean("has_user_consent", false));
    }

    @Test
    public void consentErrorStillShowsStartWithoutTheConsentDialog() {
        UserMessagingPlatform.answerWith(ConsentInformation.ConsentStatus.UNKNOWN, false, new FormError(2, "no network"));
        SplashActivity splash = launch(SplashActivity.class, launcher());
        // getValue() gives a boxed Integer and the int cast unboxes it, so a status that was never
        // set ends in a NullPointerException rather than a failed comparison.
        assertEquals(111, (int) GoogleMobileAdsConsentManager.Companion.getInstance(splash).getConsentStatus().getValue());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.startbtn).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());
        // Robolectric resets its dialog shadow between tests, so null here means no dialog at all
        // opened during this launch.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void obtainedConsentIsStoredAndPrivacyOptionsOpenFromTheSettingsButton() {
        UserMessagingPlatform.answerWith(ConsentInformation.ConsentStatus.REQUIRED, true, null);
        SplashActivity splash = launch(SplashActivity.class, launcher());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.startbtn).getVisibility());
        assertTrue(prefs("MYPREFERENCE").getBoolean("has_user_consent", false));
        assertEquals(null, ShadowDialog.getLatestDialog());

        View settings = splash.findViewById(R.id.settingsbtn);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.performClick();
        // Runs the tasks posted to the main looper, which is where the ad SDK delivers the ads it
        // has loaded.
        idle();
        // once the privacy form is closed, the ads are loaded again
        assertNotNull(Ads_Interstitial.INSTANCE.getMInterstitialAd());
    }

    @Test
    public void launchCountStopsAtFive() {
        prefs("MYPREFERENCE").edit().putInt("applaunched", 4).commit();
        launch(SplashActivity.class, launcher());
        assertEquals(5, prefs("MYPREFERENCE").getInt("applaunched", 0));
        // Clearing the static flag lets the second launch count again, so it is the cap, not the
        // flag, that keeps the stored count at 5.
        SplashActivity.applaunched = false;
        launch(SplashActivity.class, launcher());
        assertEquals(5, prefs("MYPREFERENCE").getInt("applaunched", 0));
    }

    @Test
    public void moreAppsShowSixAppsWhoseTapOpensTheStoreWithTheReferrer() throws Exception {
        startServer();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        SplashActivity splash = controller.get();
        // The more-apps view shows only after its content arrives, so the test polls for it
        // instead of asserting at once.
        waitFor(() -> splash.findViewById(R.id.moreappsview).getVisibility() == View.VISIBLE);
        String name = ((TextView) splash.findViewById(R.id.text1)).getText().toString();

        splash.findViewById(R.id.img1).performClick();
        Intent store = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The campaign is the tapped app's title with its spaces removed; for a title Daily Quotes
        // the link must end in utm_content%3DDailyQuotes_Icon%26utm_campaign%3DDailyQuotes_Icon,
        // where %3D and %26 are the encoded = and &.
        String campaign = name.replace(" ", "");
        assertTrue(store.getDataString(), store.getDataString().endsWith("&referrer=utm_source%3DFriendship_Messages%26utm_medium%3DMoreapps_AppIcons%26utm_content%3D"
                + campaign + "_Icon%26utm_campaign%3D" + campaign + "_Icon"));
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(splash).getEvents();
        FirebaseAnalytics.Event last = events.get(events.size() - 1);
        assertEquals("MoreApps", last.name);
        assertEquals(name, last.params.getString("icon"));

        // back from the store twice, each shown app's link carries the referrer once
        controller.pause().resume();
        // Two more resume cycles: if each resume appended the referrer again, a link would carry
        // it up to three times and its first and last positions below would differ.
        controller.pause().resume();
        for (int id : new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6}) {
            splash.findViewById(id).performClick();
            String link = nextStarted(splash).getDataString();
            assertEquals(link, link.indexOf("&referrer="), link.lastIndexOf("&referrer="));
        }

        // an icon gone from the files dir is fetched again when the splash shows again
        File icon = new File(splash.getFilesDir(), "dailyquotes_icon.png");
        // delete() succeeding also shows that the first load had saved the icon into the files
        // dir.
        assertTrue(icon.delete());
        controller.pause().resume();
        waitFor(icon::exists);
    }

    @Test
    public void backOpensTheExitDialog() {
        SplashActivity splash = launch(SplashActivity.class, launcher());
        // The consent dialog from launch is dismissed first, so that the latest dialog after Back
        // is the exit dialog.
        ShadowDialog.getLatestDialog().dismiss();

        splash.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.nobtn).performClick();
        assertFalse(exit.isShowing());

        splash.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.ratebtn).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage", nextStarted(splash).getDataString());

        Main.startbool = true;
        exit.findViewById(R.id.yesbtn).performClick();
        // Yes has to both finish the splash and reset the static flags, which would otherwise
        // carry into the next launch in the same process.
        assertTrue(splash.isFinishing());
        assertFalse(Main.startbool);
        assertFalse(SplashActivity.applaunched);
    }
}
