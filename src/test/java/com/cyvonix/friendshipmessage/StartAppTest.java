/*
 * Walks the start path end to end. The splash is built from a launcher intent limited to this
 * package, and the test waits until Start and the six more-apps titles are showing. It then clicks
 * Start and builds Main from the intent the splash started. Native graphics mode lets shot() draw
 * real pixels, and each screen is captured only after its content has settled.
 */
package com.cyvonix.friendshipmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app as a user starts it: from the launcher, through MyApplication and the splash, to the
 * main grid. It also serves as the README's start command, writing a PNG of each screen it
 * reaches under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTest {

    @Test
    public void launcherStartsSplashThenStartOpensMainGrid() throws Exception {
        startServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.cyvonix.friendshipmessage");
        ActivityController<SplashActivity> splashController = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        SplashActivity splash = splashController.get();
        // Shows that the launch went through MyApplication and not a default Application.
        assertTrue(splash.getApplication() instanceof MyApplication);

        Button start = splash.findViewById(R.id.startbtn);
        waitFor(() -> start.getVisibility() == View.VISIBLE);
        waitFor(() -> splash.findViewById(R.id.moreappsview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());
        for (int id : new int[]{R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6}) {
            assertTrue(((TextView) splash.findViewById(id)).getText().length() > 0);
        }
        shot(splash, "1-splash");

        start.performClick();
        // Robolectric records started activities without starting them, so Main is built here from
        // the recorded intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        idle();
        RecyclerView grid = main.findViewById(R.id.category);
        // The category grid must hold 27 items once idle() has run the posted work.
        assertEquals(27, grid.getAdapter().getItemCount());
        shot(main, "2-main");
    }

    /**
     * Draws the decor view at its laid-out size; a view not yet laid out has a width or height of
     * 0, and createBitmap then throws IllegalArgumentException.
     */
    static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // The quality argument is ignored for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
