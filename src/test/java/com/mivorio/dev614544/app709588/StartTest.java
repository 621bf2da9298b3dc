/*
 * Launches the app the way a launcher does: it looks up the package's launch intent, builds the
 * activity that intent names, and shows it on a 720x1280 px screen (360x640 dp at xhdpi, which is
 * 2x). Background tasks are forced to run inline and the main looper is drained, so every
 * thumbnail is in place before the screen is drawn. Native graphics mode makes the decor view
 * paint real pixels, so the PNG and the pixel checks below reflect what the grid actually drew.
 */
package com.mivorio.dev614544.app709588;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start, as a phone's launcher does it: the manifest's MAIN/LAUNCHER activity is created and
 * shown. Writes its screen to target/screen.png and prints the title and the number of thumbnails.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void launcherShowsTitledGridOfThumbnails() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // This returns null when the manifest has no MAIN/LAUNCHER activity; the test would then
        // fail with a NullPointerException at getComponent().
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<?> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch);
        Gallery115660 gallery = (Gallery115660) controller.setup().visible().get();
        // Runs the queued layout passes and task results, so the recycler has its children before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = gallery.getWindow().getDecorView();
        // The size is the full decor view, 720x1280 px here, including the action bar.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The relative path resolves against the working directory. If target/ does not exist, the
        // stream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        CharSequence title = gallery.getSupportActionBar().getTitle();
        System.out.println("Title: " + title + "; thumbnails: " + recycler.getChildCount());

        assertEquals("Temples", title.toString());
        assertEquals(6, recycler.getAdapter().getItemCount());
        // All six children exist at once, so every thumbnail fits on screen without scrolling.
        assertEquals(6, recycler.getChildCount());
        // 720 x 1280 px: thumbnails of min(240, 426) = 240 px, 3 columns.
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertTrue(recycler.getItemDecorationAt(0) instanceof GridSpacingDecoration);
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(240, thumbnail.getLayoutParams().width);
            // Pixel (10,10) of each thumbnail bitmap is collected. Six distinct colours means each
            // cell got its own image rather than a repeated one. A thumbnail drawable that is not
            // a BitmapDrawable fails with ClassCastException.
            colours.add(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(10, 10));
        }
        assertEquals(6, colours.size());
    }
}
