/*
 * Tests the message list Second shows for a category: message order, native ad rows, which
 * messages are locked, the rewarded unlock and how it is kept, copy, share and save, the rate
 * prompts driven by the rateus counter, and the interstitial on back once Main's timer allows it.
 * Each test first launches Main, which copies the databases, then opens a category. Row positions
 * count ad rows: with ads at rows 2 and 12, messages 3 to 11 stand at rows 3 to 11 and message 12
 * at row 13.
 */
package com.cyvonix.friendshipmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class SecondTest extends AppTest {

    /** A category is opened from Main, which has copied the databases. */
    @Before
    public void startAtMain() {
        launch(Main.class, new Intent());
    }

    // Friendship Day Messages: 14 messages, 1001 to 1014
    static Intent category() {
        return new Intent().putExtra("cid", 430).putExtra("position", 2).putExtra("name", "Friendship Day Messages");
    }

    /**
     * Scrolls and idles so the holder is bound, then returns the whole row.
     */
    static View row(Second second, int position) {
        RecyclerView list = second.findViewById(R.id.quotes_listview);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(Second second, int position, int view) {
        return row(second, position).findViewById(view);
    }

    /**
     * Opens Second through a controller and idles, for tests that pause and resume it.
     */
    static ActivityController<Second> open(Intent intent) {
        ActivityController<Second> controller = Robolectric.buildActivity(Second.class, intent).setup();
        idle();
        return controller;
    }

    @Test
    public void aCategoryShowsItsMessagesInOrderWithAdRowsAndEveryFourthLocked() {
        Second second = open(category()).get();
        // 14 messages plus 2 native ads make 16 items.
        assertEquals(16, second.mRecyclerViewItems.size());
        assertTrue(second.mRecyclerViewItems.get(2) instanceof NativeAd);
        assertTrue(second.mRecyclerViewItems.get(12) instanceof NativeAd);
        // The ad row's label is its first child.
        assertEquals("Ad · Sponsored", ((TextView) ((ViewGroup) row(second, 12)).getChildAt(0)).getText().toString());
        // rows 0, 1, 3 ... hold the messages 1001, 1002, 1003 ... in the database's order
        String first = new DataBaseHelper(app()).getMessages(430).get(0);
        // Row 0 shows the database's first message for cid 430.
        assertEquals(first, ((TextView) row(second, 0, R.id.quotestxt)).getText().toString());
        // the 4th, 8th and 12th messages stand at rows 4, 8 and 13
        for (int position : new int[]{0, 1, 3, 4, 5, 8, 13, 15}) {
            // Locked rows show msglock and hide the actions as INVISIBLE; open rows hide the lock
            // as GONE.
            boolean locked = position == 4 || position == 8 || position == 13;
            assertEquals("row " + position, locked ? View.VISIBLE : View.GONE, row(second, position, R.id.msglock).getVisibility());
            assertEquals("row " + position, locked ? View.INVISIBLE : View.VISIBLE, row(second, position, R.id.msgactions).getVisibility());
        }

        // Top 100 is opened with cid 0 and also has 16 items, with row 4 locked.
        Second top100 = open(new Intent().putExtra("cid", 0).putExtra("position", 0).putExtra("name", "Top 100")).get();
        assertEquals(16, top100.mRecyclerViewItems.size());
        assertEquals(View.VISIBLE, row(top100, 4, R.id.msglock).getVisibility());
        // Per-message state lives in MYPREFERENCE under top100 plus the id: 1031 reads true,
        // stored or by default, while 1021 reads false, which the default true shows was written.
        assertTrue(prefs("MYPREFERENCE").getBoolean("top100" + "1031", true));
        assertFalse(prefs("MYPREFERENCE").getBoolean("top100" + "1021", true));
    }

    @Test
    public void aLockOpensThroughTheRewardedAdAndStaysOpen() {
        ActivityController<Second> controller = open(category());
        Second second = controller.get();
        // Row 4 holds message 1004, the 4th, which is locked.
        row(second, 4, R.id.msglock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.reward).performClick();
        assertFalse(dialog.isShowing());
        // The unlock is stored as premium1004 set to false; the default true makes this prove a
        // write.
        assertFalse(prefs("MYPREFERENCE").getBoolean("premium1004", true));

        // Resume redraws the lock.
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, row(second, 4, R.id.msglock).getVisibility());
        // A newly opened Second also shows 1004 open, so the state is read back from preferences;
        // message 8 at row 8 stays locked.
        assertEquals(View.GONE, row(open(category()).get(), 4, R.id.msglock).getVisibility());
        assertEquals(View.VISIBLE, row(second, 8, R.id.msglock).getVisibility());
    }

    @Test
    public void aMessageIsCopiedSharedAndSaved() {
        Second second = open(category()).get();
        String message = ((TextView) row(second, 0, R.id.quotestxt)).getText().toString();

        row(second, 0, R.id.copytext).performClick();
        ClipboardManager clipboard = (ClipboardManager) second.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(message));

        row(second, 0, R.id.sharetxt).performClick();
        Intent text = nextStarted(second).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith(message));

        row(second, 0, R.id.sharebtnimg).performClick();
        Intent picture = nextStarted(second).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", picture.getType());
        // The shared picture is a JPEG named after message id 1001.
        assertEquals(Uri.parse("content://com.cyvonix.friendshipmessage.provider/pictures/1001.jpg"), picture.getParcelableExtra(Intent.EXTRA_STREAM));

        row(second, 0, R.id.saveimg).performClick();
        assertEquals("Image is saved in your gallery", ShadowToast.getTextOfLatestToast());
        // Picture share and save are both counted, making rateus 2.
        assertEquals(2, prefs("MYPREFERENCE").getInt("rateus", 0));
        // One broadcast: the media scan asked for the saved file.
        assertEquals(1, shadowOf(second).getBroadcastIntents().size());

        // a save that can't write its file says so and asks no scan
        assertTrue(new File(Environment.getExternalStorageDirectory(), "1002.jpg").mkdirs());
        // A folder named 1002.jpg blocks message 1002's file, so row 1's save fails.
        row(second, 1, R.id.saveimg).performClick();
        assertEquals("Go to settings and allow storage permission for this app \"Friendship Messages\"", ShadowToast.getTextOfLatestToast());
        // No new scan request for the failed save: the count stays at 1.
        assertEquals(1, shadowOf(second).getBroadcastIntents().size());
    }

    @Test
    public void theRatePromptsFollowTheCountOfSharesAndSaves() {
        ActivityController<Second> controller = open(category());
        Second second = controller.get();

        // the first share asks for a rating when the screen shows again; Later closes it
        row(second, 0, R.id.sharebtnimg).performClick();
        // The share takes rateus from 0 to 1, and the rate dialog shows on resume.
        controller.pause().resume();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.btn_later).performClick();
        assertFalse(rate.isShowing());

        // the 4th starts the in-app review instead
        prefs("MYPREFERENCE").edit().putInt("rateus", 3).commit();
        // From 3 the save makes 4, which sets sharegoogle; resume uses up the flag to start the
        // review and shows no new dialog.
        row(second, 0, R.id.saveimg).performClick();
        assertTrue(prefs("MYPREFERENCE").getBoolean("sharegoogle", false));
        controller.pause().resume();
        assertFalse(prefs("MYPREFERENCE").getBoolean("sharegoogle", false));
        // The latest dialog is still the earlier rate dialog.
        assertEquals(rate, ShadowDialog.getLatestDialog());

        // the 16th asks again; Yes is remembered and opens the store page
        prefs("MYPREFERENCE").edit().putInt("rateus", 15).commit();
        // From 15 the share makes 16; its chooser is taken off the queue so the store page is the
        // next intent.
        row(second, 0, R.id.sharebtnimg).performClick();
        nextStarted(second);
        controller.pause().resume();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Yes stores rated as true.
        assertTrue(prefs("MYPREFERENCE").getBoolean("rated", false));
        assertEquals("https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage", nextStarted(second).getDataString());

        // once rated, no count asks again
        prefs("MYPREFERENCE").edit().putInt("rateus", 19).commit();
        // From 19 the share makes 20, but once rated the share flag behind the prompt is not set.
        row(second, 0, R.id.sharebtnimg).performClick();
        assertFalse(prefs("MYPREFERENCE").getBoolean("share", false));
    }

    @Test
    public void backShowsTheInterstitialOnlyOnceMainsTimerIsDue() {
        // Clears the logs so only interstitials from this test are counted.
        ShadowLog.clear();
        Second early = open(category()).get();
        // Before Main's timer has run out, back finishes Second with no interstitial.
        early.onBackPressed();
        assertTrue(early.isFinishing());
        assertEquals(0, ShadowLog.getLogsForTag("Ads_Interstitial").size());

        // the first launches wait three times 15 s
        ShadowLooper.idleMainLooper(45, java.util.concurrent.TimeUnit.SECONDS);
        // Running the main looper on by 45 s lets Main's timer set showbool.
        assertTrue(Main.showbool);
        open(category()).get().onBackPressed();
        // The first back after that shows the interstitial and clears showbool.
        assertEquals("Interstitial shown.", ShadowLog.getLogsForTag("Ads_Interstitial").get(0).msg);
        assertFalse(Main.showbool);

        open(category()).get().onBackPressed();
        // A back right after shows none: the count stays 1.
        assertEquals(1, ShadowLog.getLogsForTag("Ads_Interstitial").size());
    }
}
