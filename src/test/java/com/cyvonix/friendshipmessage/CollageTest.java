/*
 * Checks the collage entry screen: both collage tiles start locked, the rewarded ad unlocks the
 * PiP collage and stores that, and an unlocked tile opens the frame list with the right kind. A
 * second test follows Main's PiP tile to that list. The rewarded ad is loaded by one visit to
 * StartActivity and shown by a click on a later one.
 */
package com.cyvonix.friendshipmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tz.photo.collage.filter.editor.Activities.ThumbListActivity;
import com.tz.photo.collage.filter.editor.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CollageTest extends AppTest {

    @Test
    public void bothCollagesStartLockedAndTheRewardedAdUnlocksOne() {
        // the ad is loaded by an earlier visit, and shown on this one
        launch(StartActivity.class, new Intent());
        // A second instance is built through a controller so it can be paused and resumed later to
        // redraw the locks.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, new Intent()).setup();
        idle();
        StartActivity start = controller.get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.photo_lock).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.pip_lock).getVisibility());

        start.findViewById(R.id.pip_collage).performClick();
        // The click shows the ad instead of starting a screen, so no intent is waiting.
        assertNull(nextStarted(start));
        assertTrue(StartActivity.unlock_pip);
        // The default is true, so the assertion passes only if false was written under locked1.
        assertFalse(prefs("MYPREFERENCE1").getBoolean("locked1", true));
        // the next ad is still loading
        start.findViewById(R.id.photo_collage).performClick();
        // Without idle() the replacement ad never finishes loading, so this click gets the Retry
        // toast and the photo collage stays locked.
        assertEquals("Retry", ShadowToast.getTextOfLatestToast());
        assertFalse(StartActivity.unlock_photo);

        // Locks are redrawn on resume: only pip_lock goes, photo_lock stays.
        controller.pause().resume();
        assertEquals(View.GONE, start.findViewById(R.id.pip_lock).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.photo_lock).getVisibility());
        start.findViewById(R.id.pip_collage).performClick();
        Intent frames = nextStarted(start);
        assertEquals(ThumbListActivity.class.getName(), frames.getComponent().getClassName());
        // The KIND extra tells ThumbListActivity which set of frames to list.
        assertEquals(ThumbListActivity.PIP, frames.getStringExtra(ThumbListActivity.KIND));
    }

    @Test
    public void thePipCollageTileListsThePipFrames() {
        Main main = launch(Main.class, new Intent());
        // Position 9 of Main's grid is the PiP collage tile.
        MainTest.tile(main, 9, R.id.display_img).performClick();
        ThumbListActivity frames = launch(ThumbListActivity.class, nextStarted(main));
        assertEquals("Pip Collage", frames.getSupportActionBar().getTitle());
        // The PiP list holds 4 frames.
        assertEquals(4, ((RecyclerView) frames.findViewById(R.id.thumb_grid)).getAdapter().getItemCount());
    }
}
