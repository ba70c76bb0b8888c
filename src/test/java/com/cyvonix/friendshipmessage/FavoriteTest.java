/*
 * Follows a message from being marked as a favourite in its category into FavoriteActivity, then
 * uses each row action there: copy, text share, picture share, saving to the MediaStore, a save
 * that can't write its file, and unmarking. Main is launched first because it copies the databases
 * the other screens read. The row helper always reads adapter position 0, the only favourite in
 * this test.
 */
package com.cyvonix.friendshipmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

public class FavoriteTest extends AppTest {

    @Before
    public void startAtMain() {
        launch(Main.class, new Intent());
    }

    static View row(FavoriteActivity favorites, int view) {
        RecyclerView list = favorites.findViewById(R.id.rcvl);
        // Reads the first row only; it must already be laid out, or
        // findViewHolderForAdapterPosition returns null.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(view);
    }

    @Test
    public void aMessageMarkedInItsCategoryIsAFavouriteThatCanBeCopiedSharedSavedAndUnmarked() {
        FavoriteActivity none = launch(FavoriteActivity.class, new Intent());
        // With no favourites the empty-list heading is shown.
        assertEquals(View.VISIBLE, none.findViewById(R.id.favheading).getVisibility());

        Second second = launch(Second.class, SecondTest.category());
        SecondTest.row(second, 0, R.id.favimg).performClick();
        assertEquals("Marked as a Favorite", ShadowToast.getTextOfLatestToast());
        // The text is taken from the category row so the favourite list can be compared with it.
        String message = ((TextView) SecondTest.row(second, 0, R.id.quotestxt)).getText().toString();

        FavoriteActivity favorites = launch(FavoriteActivity.class, new Intent());
        // The heading is hidden once there is a favourite, and the list holds exactly that one
        // message.
        assertEquals(View.GONE, favorites.findViewById(R.id.favheading).getVisibility());
        assertEquals(1, ((RecyclerView) favorites.findViewById(R.id.rcvl)).getAdapter().getItemCount());
        assertEquals(message, ((TextView) row(favorites, R.id.quotestxt)).getText().toString());

        row(favorites, R.id.copytext).performClick();
        ClipboardManager clipboard = (ClipboardManager) favorites.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text only has to begin with the message; anything after it is not checked.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(message));

        row(favorites, R.id.sharetxt).performClick();
        // The started intent carries the real share intent in EXTRA_INTENT, as a chooser does.
        Intent text = nextStarted(favorites).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith(message));

        row(favorites, R.id.sharebtnimg).performClick();
        Intent picture = nextStarted(favorites).getParcelableExtra(Intent.EXTRA_INTENT);
        // The picture is named after message id 1001 and shared through the app's FileProvider
        // authority.
        assertEquals(Uri.parse("content://com.cyvonix.friendshipmessage.provider/pictures/1001.jpg"), picture.getParcelableExtra(Intent.EXTRA_STREAM));

        // the first counted save also asks for a rating
        prefs("MYPREFERENCE").edit().putInt("rateus", 0).commit();
        // Registered before the click, so the saved picture is written into this stream.
        MediaOutput saved = MediaOutput.next(favorites);
        row(favorites, R.id.saveimg).performClick();
        assertEquals("Image is saved in gallery ", ShadowToast.getTextOfLatestToast());
        // A non-empty buffer shows the bitmap was written, closed shows the stream was released,
        // and the latest dialog is the rating prompt.
        assertTrue(saved.size() > 0);
        assertTrue(saved.closed);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a picture saved where no file can be written says so and asks no scan
        assertTrue(new File(Environment.getExternalStorageDirectory(), "1002.jpg").mkdirs());
        // A folder named 1002.jpg takes the picture's path, so writing it fails; saveImage is
        // called directly with an 8 by 8 bitmap and id 1002.
        favorites.saveImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 1002);
        assertEquals("Go to settings and allow storage permission for this app \"Friendship Messages\"", ShadowToast.getTextOfLatestToast());
        // No broadcast means no media scan was asked for the failed file.
        assertEquals(0, shadowOf(favorites).getBroadcastIntents().size());

        row(favorites, R.id.favimg).performClick();
        assertEquals("Favorite Unmarked", ShadowToast.getTextOfLatestToast());
        // After unmarking, the message favourite ids are empty.
        assertEquals(Arrays.asList(), new DataBaseHelper(app()).getMessageId());
    }
}
