/*
 * Covers the GIF screens: subcategory names and counts, which GIF is locked, a GIF loaded from the
 * local file server, the rewarded unlock, and the download, share, copy and favourite actions,
 * ending in the favourites list. Every test starts the server and Main first. Downloads run on
 * other threads, so results are awaited with waitFor and not a single idle. Rows are scrolled into
 * view before reading, since a RecyclerView only has holders for laid-out positions.
 */
package com.cyvonix.friendshipmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class GifTest extends AppTest {

    @Before
    public void startAtMain() throws Exception {
        startServer();
        launch(Main.class, new Intent());
    }

    /**
     * Scrolls and idles so the row is bound; it serves both GifViewActivity and
     * GifFavoriteActivity, which share the list id.
     */
    static View row(Activity activity, int position, int view) {
        RecyclerView list = activity.findViewById(R.id.gifview_recyclerview);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    /**
     * The result snackbar sits inside the row; null is returned while it has no text view, so
     * waitFor can keep polling.
     */
    static String snackbar(Activity activity, int position) {
        TextView text = row(activity, position, R.id.snackbar_messageview).findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static Intent bestFriends() {
        // The subcategory extra chooses which GIFs GifViewActivity lists.
        return new Intent().putExtra("subcategory", "Best Friends");
    }

    @Test
    public void theSubcategoriesShowTheirCountsAndOpenTheirGifs() throws Exception {
        GifSubCategoryActivity subcategories = launch(GifSubCategoryActivity.class, new Intent());
        RecyclerView list = subcategories.findViewById(R.id.subcategory_recyclerview);
        // Names and counts in list order; Miss You has 4.
        String[][] expected = {{"Best Friends", "5"}, {"Friendship Day", "5"}, {"Miss You", "4"}};
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.subcategory_name)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.subcategory_count)).getText().toString());
        }
        // The first row opens GifViewActivity for Best Friends; that intent is kept and launched
        // below.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = nextStarted(subcategories);
        assertEquals(GifViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Best Friends", next.getStringExtra("subcategory"));

        shadowOf(subcategories).clickMenuItem(R.id.action_fav);
        assertEquals(GifFavoriteActivity.class.getName(), nextStarted(subcategories).getComponent().getClassName());

        GifViewActivity gifs = launch(GifViewActivity.class, next);
        assertEquals(5, ((RecyclerView) gifs.findViewById(R.id.gifview_recyclerview)).getAdapter().getItemCount());
        for (int position = 0; position < 5; position++) {
            // In Best Friends only row 3, GIF 2013, is locked; open rows hide the lock as
            // INVISIBLE, not GONE.
            assertEquals("row " + position, position == 3 ? View.VISIBLE : View.INVISIBLE, row(gifs, position, R.id.gif_lock).getVisibility());
        }
        // the GIF from the server is 96 px wide, the loading GIF shown until it comes 64 px
        waitFor(() -> {
            // A GifDrawable alone does not prove the server file arrived, because the loading
            // image is one too; the width tells them apart.
            Drawable gif = ((ImageView) row(gifs, 0, R.id.gif_imageview)).getDrawable();
            return gif instanceof GifDrawable && gif.getIntrinsicWidth() == 96;
        });
    }

    @Test
    public void aLockedGifOpensThroughTheRewardedAd() {
        ActivityController<GifViewActivity> controller = Robolectric.buildActivity(GifViewActivity.class, bestFriends()).setup();
        idle();
        GifViewActivity gifs = controller.get();
        // Row 3 holds GIF 2013; its lock opens the reward dialog.
        row(gifs, 3, R.id.gif_lock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No idle follows the click, so the reward is recorded within it, closing the dialog.
        dialog.findViewById(R.id.reward).performClick();
        assertFalse(dialog.isShowing());
        // Each unlock is kept under gif_ plus the GIF id in MYPREFERENCE_GIF.
        assertTrue(prefs("MYPREFERENCE_GIF").getBoolean("gif_2013", false));
        // Locks are redrawn on resume.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, row(gifs, 3, R.id.gif_lock).getVisibility());
    }

    @Test
    public void aGifIsSavedSharedCopiedAndKeptAsAFavourite() throws Exception {
        GifViewActivity gifs = launch(GifViewActivity.class, bestFriends());

        // The download runs off the main thread; success shows in the row's snackbar.
        row(gifs, 0, R.id.gif_download).performClick();
        waitFor(() -> "Gif is saved in Gallery".equals(snackbar(gifs, 0)));
        // The first MediaStore insert carries the server file's name, 2010-best-friends.gif.
        assertEquals("2010-best-friends.gif", shadowOf(gifs.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));

        row(gifs, 0, R.id.gif_share).performClick();
        // Sharing downloads first, so the test waits until the chooser has been started.
        waitFor(() -> shadowOf(gifs).peekNextStartedActivity() != null);
        Intent shared = nextStarted(gifs).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.cyvonix.friendshipmessage.provider/pictures/2010-best-friends.gif"), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        // The text extra begins with the GIF's caption, the same text copied below.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Best friends, best times."));

        // Tapping the caption copies it.
        row(gifs, 0, R.id.gif_textview).performClick();
        ClipboardManager clipboard = (ClipboardManager) gifs.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Best friends, best times.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Rows 0 and 3 mark 2010 and 2013; 2001 is marked straight in the database.
        row(gifs, 0, R.id.gif_favorite).performClick();
        row(gifs, 3, R.id.gif_favorite).performClick();
        new GifDataBaseHelper(app()).updateFavorite(1, 2001);
        GifFavoriteActivity favorites = launch(GifFavoriteActivity.class, new Intent());
        RecyclerView list = favorites.findViewById(R.id.gifview_recyclerview);
        // Three favourites in the order 2001, 2010, 2013, so the open 2010 is row 1 and the locked
        // 2013 is row 2.
        assertEquals(3, list.getAdapter().getItemCount());
        // a favourite GIF that is still locked stays locked here
        assertEquals(View.INVISIBLE, row(favorites, 1, R.id.gif_lock).getVisibility());
        // The unlock of 2013 is not set in this test, so its lock shows here.
        assertEquals(View.VISIBLE, row(favorites, 2, R.id.gif_lock).getVisibility());

        // Unmarking row 0, GIF 2001, drops it from the list once the looper has run.
        row(favorites, 0, R.id.gif_favorite).performClick();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        // The remaining favourite ids come back as 2010, then 2013.
        assertEquals(Arrays.asList(2010, 2013), new GifDataBaseHelper(app()).GetAllFavoriteGifID());

        // the row that moved up keeps its own category, and its GIF comes from the GIF store
        MediaOutput saved = MediaOutput.next(favorites);
        // The download copies the server file unchanged into this stream, so its size must equal
        // the file's length.
        row(favorites, 0, R.id.gif_download).performClick();
        waitFor(() -> "Gif is saved in Gallery".equals(snackbar(favorites, 0)));
        assertEquals(new File("stubs/www/gifs/friendship/2010-best-friends.gif").length(), saved.size());
        assertTrue(saved.closed);
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(app()).getEvents();
        // The last event's saveGif parameter joins the row's own subcategory with the GIF id.
        assertEquals("Best Friends_2010", events.get(events.size() - 1).params.getString("saveGif"));
    }
}
