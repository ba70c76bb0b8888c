/*
 * Exercises Main's category grid: the tile count and labels, the lock image, the message count
 * badge, the collage red dot, the menu items and where each tile leads. Further tests check the
 * category list read from the database and that favourites survive a relaunch, and the Top 100
 * rewarded unlock with its offline and no-ad paths. Tests that pause and resume Main build it
 * through an ActivityController instead of launch.
 */
package com.cyvonix.friendshipmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tz.photo.collage.filter.editor.Activities.ThumbListActivity;
import com.tz.photo.collage.filter.editor.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class MainTest extends AppTest {

    /**
     * Scrolls the grid to the position and idles so its holder exists, then returns one child
     * view; CollageTest uses it as well.
     */
    static View tile(Main main, int position, int view) {
        RecyclerView grid = main.findViewById(R.id.category);
        grid.scrollToPosition(position);
        idle();
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    @Test
    public void mainShowsTheGridTheTitleAndTheMenus() {
        Main main = launch(Main.class, new Intent());
        RecyclerView grid = main.findViewById(R.id.category);
        // 27 tiles, one per entry in cat.
        assertEquals(27, grid.getAdapter().getItemCount());
        // The PiP tile label has a line break.
        assertEquals("Pip\nCollage", ((TextView) tile(main, 9, R.id.display_text)).getText().toString());
        // Only Top 100, tile 0, carries the lock image.
        assertEquals(View.VISIBLE, tile(main, 0, R.id.rateimg).getVisibility());
        assertEquals(View.GONE, tile(main, 1, R.id.rateimg).getVisibility());
        // after scrolling down and back, only tile 1 shows a count
        tile(main, 26, R.id.display_count);
        // Scrolling to tile 26 first makes the first tiles be rebound on the way back; after that
        // only tile 1 shows a count, 17, and tiles 0, 14 and 15 show empty text.
        for (int position : new int[]{0, 1, 14, 15}) {
            assertEquals(position == 1 ? "17" : "", ((TextView) tile(main, position, R.id.display_count)).getText().toString());
        }
        assertEquals("Friendship Messages", ((TextView) main.getSupportActionBar().getCustomView()).getText().toString());

        // The collage button is the red dot's parent; clicking it opens StartActivity, hides the
        // dot and stores Main.reddot as true in MYPREFERENCE.
        View redDot = main.findViewById(R.id.view_alert_red_circle);
        View collage = (View) redDot.getParent();
        assertEquals(View.VISIBLE, redDot.getVisibility());
        collage.performClick();
        assertEquals(StartActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(View.GONE, redDot.getVisibility());
        assertTrue(prefs("MYPREFERENCE").getBoolean(Main.reddot, false));

        shadowOf(main).clickMenuItem(R.id.favmenu);
        assertEquals(FavoriteActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        tile(main, 9, R.id.display_img).performClick();
        assertEquals(ThumbListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tile(main, 10, R.id.display_text).performClick();
        Intent category = nextStarted(main);
        assertEquals("Thank You Notes", category.getStringExtra("name"));
        // Tile 10 passes both the name and the cid that Second loads its messages by.
        assertEquals(145, category.getIntExtra("cid", 0));

        shadowOf(main).clickMenuItem(android.R.id.home);
        // Home in the action bar finishes Main.
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainBuildsItsCategoriesFromTheCopiedDatabaseAndKeepsTheFavourites() {
        Main main = launch(Main.class, new Intent());
        // cat holds one label per tile; tile 9 is stored as "PIP Collage" though the tile shows
        // "Pip\nCollage".
        assertEquals(27, main.cat.size());
        assertEquals("PIP Collage", main.cat.get(9));
        assertEquals(Arrays.asList("Top 100", "Friendship Gifs", "Friendship Day Messages"), main.cat.subList(0, 3));
        assertEquals("Thank You Notes", main.cat.get(10));
        assertEquals("Breakup Messages", main.cat.get(26));

        // Message 1005 and GIF 2003 are marked straight in the databases; relaunching Main, which
        // copies the databases, must keep both.
        new DataBaseHelper(app()).updateFavorite(1, 1005);
        new GifDataBaseHelper(app()).updateFavorite(1, 2003);
        launch(Main.class, new Intent());
        // Message ids come back as strings, GIF ids as integers.
        assertEquals(Arrays.asList("1005"), new DataBaseHelper(app()).getMessageId());
        assertEquals(Arrays.asList(2003), new GifDataBaseHelper(app()).GetAllFavoriteGifID());
    }

    @Test
    public void top100UnlocksThroughTheRewardedAd() {
        // Built through a controller so Main can be paused and resumed later.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, new Intent()).setup();
        idle();
        Main main = controller.get();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept to restore the network after the offline step.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        tile(main, 0, R.id.display_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        // After idle the dialog must be laid out at least 280 px wide.
        assertTrue(dialog.getWindow().getDecorView().getWidth() >= 280);
        // With no active network the reward button only shows a toast and leaves the dialog open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        dialog.findViewById(R.id.reward).performClick();
        assertEquals("Check Network Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With no ad held, the reward button shows the retry text.
        RewardLockAds.INSTANCE.setMRewardedAd(null);
        tile(main, 0, R.id.display_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reward).performClick();
        assertEquals(main.getString(R.string.retry), ShadowToast.getTextOfLatestToast());

        // Loads an ad for the bdaymsg preferences; after idle it is ready, so the next reward
        // click shows it and writes dontshowagain.
        RewardLockAds.INSTANCE.loadRewardedAd(main, "bdaymsg", MyApplication.AD_UNIT_ID_REWARDS_MESSAGE);
        idle();
        tile(main, 0, R.id.display_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reward).performClick();
        assertTrue(prefs("bdaymsg").getBoolean("dontshowagain", false));

        // back from the ad, Top 100 opens and the tile has lost its lock
        controller.pause().resume();
        idle();
        // Second is started only on resume, so the intent is taken after resuming.
        Intent top100 = nextStarted(main);
        assertEquals(Second.class.getName(), top100.getComponent().getClassName());
        assertEquals("Top 100", top100.getStringExtra("name"));
        // Tile 0 has lost its lock image.
        assertEquals(View.GONE, tile(main, 0, R.id.rateimg).getVisibility());
    }
}
