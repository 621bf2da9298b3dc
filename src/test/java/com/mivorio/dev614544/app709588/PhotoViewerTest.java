/*
 * Opens the viewer activity at index 2 with AsyncTasks run inline and native graphics, so decoded
 * photos have real pixels. It then checks paging, captions, sharing, wallpaper and Up. Pages are
 * reached through the pager adapter's fragmentRefs, so a page must have been built before it is
 * inspected. Several helpers come from GalleryTest, and the wallpaper tests install MediaStoreHost
 * themselves.
 */
package com.mivorio.dev614544.app709588;

import static com.mivorio.dev614544.app709588.GalleryTest.ASSETS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The photo viewer: pages, captions, Share, Set as wallpaper and Up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {

    /**
     * Kept so the caption test can recreate the activity and pick up the new instance.
     */
    private ActivityController<Gallery115660_Content> controller;
    private Gallery115660_Content viewer;

    @Before
    public void openViewerAtThirdPhoto() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Index 2 is the third photo, temple_03.jpg.
        Intent intent = new Intent().putExtra("index_position", 2);
        controller = Robolectric.buildActivity(Gallery115660_Content.class, intent).setup().visible();
        viewer = controller.get();
        // Idles so the pager's fragments attach and their photo tasks deliver.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int index) {
        // Goes through a live fragment reference, so callers move the pager first when they need a
        // page that isn't built yet.
        return viewer.pagerAdapter.fragmentRefs.get(index).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int photoColour(View page) {
        // Reads one pixel near the top-left corner of the shown bitmap.
        return ((BitmapDrawable) ((android.widget.ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap().getPixel(5, 5);
    }

    private static void assertColour(int rgb, int pixel) {
        // Each channel may differ by less than 8, since decoded JPEG colours drift. For 0x1565C0
        // the red target is 0x15 = 21, so a red of 25 passes and 29 fails.
        assertTrue(Math.abs(Color.red(pixel) - Color.red(rgb)) < 8 && Math.abs(Color.green(pixel) - Color.green(rgb)) < 8
                && Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 8);
    }

    @Test
    public void opensAtIndexAsDetailScreenAndSwipesToNext() {
        // The title comes from the screen, not from the photo.
        assertEquals("Temples", viewer.getSupportActionBar().getTitle().toString());
        assertEquals(2, viewer.viewPager.getCurrentItem());
        View page = page(2);
        assertEquals("Blue Temple", text(page, R.id.title));
        assertEquals("A blue placeholder photo.", text(page, R.id.caption));
        assertColour(0x1565C0, photoColour(page));
        // The detail style is applied over the app theme.
        TypedValue background = new TypedValue();
        viewer.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        // A black window background shows the detail style was applied over the app theme.
        assertEquals(Color.BLACK, background.data);

        viewer.viewPager.setCurrentItem(3);
        // Idles so page 3 is built and its photo delivered.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Yellow Temple", text(page(3), R.id.title));
        assertColour(0xF9A825, photoColour(page(3)));
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() {
        // One click hides the captions on page 2 and on the neighbours the pager keeps, 1 and 3.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int index : new int[]{1, 2, 3}) {
            assertEquals(View.GONE, page(index).findViewById(R.id.caption).getVisibility());
        }
        // Page 2's caption carries an animation, so that change was faded.
        assertNotNull(page(2).findViewById(R.id.caption).getAnimation());

        // Recreation must keep the hidden state, both on restored pages and on page 4, which is
        // built only afterwards.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(2).findViewById(R.id.caption).getVisibility());
        viewer.viewPager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(4).findViewById(R.id.caption).getVisibility());

        // Toggling again shows the captions on the current page and on its kept neighbour.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(4).findViewById(R.id.caption).getVisibility());
        assertEquals(View.VISIBLE, page(3).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void shareFromActionBarAndLongPressSendsCurrentPhoto() {
        RoboMenu menu = new RoboMenu(viewer);
        // Inflating into a bare RoboMenu confirms that both action items exist.
        viewer.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.share));
        assertNotNull(menu.findItem(R.id.captions));
        // Index 2 maps to temple_03.jpg.
        Uri expected = Uri.parse("content://com.mivorio.dev614544.app709588.provider.FileAssetProvider/" + ASSETS + "temple_03.jpg");

        shadowOf(viewer).clickMenuItem(R.id.share);
        // Share from the menu and Share from the long-press must send the same URI.
        assertShareChooser(shadowOf(viewer).getNextStartedActivity(), expected);

        page(2).findViewById(R.id.photo).performLongClick();
        GalleryTest.clickContextMenuItem("Share");
        assertShareChooser(shadowOf(viewer).getNextStartedActivity(), expected);
    }

    private static void assertShareChooser(Intent chooser, Uri expected) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperFromMenuAsksPermissionThenOffersSetAs() throws Exception {
        // Installed so the copy's insert lands in a known provider and yields row 1.
        MediaStoreHost.install();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // No rationale is configured, so the request goes out at once with code 2.
        PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        GalleryTest.grantStorage(viewer);
        // The result is delivered by hand after granting, and it is what triggers the copy.
        viewer.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        File copy = new File(GalleryTest.wallpaperFolder(), "wallpaper.jpg");
        assertArrayEquals(GalleryTest.assetBytes("temple_03.jpg"), Files.readAllBytes(copy.toPath()));
        GalleryTest.assertSetAsChooser(shadowOf(viewer).getNextStartedActivity(), "content://media/external/images/media/1");
    }

    @Test
    public void wallpaperFromLongPressWithoutChooserUsesFallbackOrSetsDirectly() {
        MediaStoreHost.install();
        GalleryTest.grantStorage(viewer);
        // Unresolved starts throw and no set-as app exists, so the first attempt sets the
        // wallpaper directly.
        shadowOf(viewer.getApplication()).checkActivities(true);

        page(2).findViewById(R.id.photo).performLongClick();
        GalleryTest.clickContextMenuItem("Set as wallpaper");
        android.app.WallpaperManager manager = android.app.WallpaperManager.getInstance(viewer);
        assertNotNull(shadowOf(manager).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast appears only after the wallpaper-changed broadcast.
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        // With a picker registered, the same action now starts ACTION_SET_WALLPAPER instead.
        GalleryTest.addWallpaperPicker(viewer.getApplication());
        page(2).findViewById(R.id.photo).performLongClick();
        GalleryTest.clickContextMenuItem("Set as wallpaper");
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void upReturnsToGallery() {
        // The Up arrow is on because the viewer names a reachable parent.
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        shadowOf(viewer).clickMenuItem(android.R.id.home);

        // Up starts the grid through an explicit component and finishes the viewer.
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(new ComponentName(viewer, Gallery115660.class), up.getComponent());
        assertTrue(viewer.isFinishing());
        Gallery115660 gallery = Robolectric.buildActivity(Gallery115660.class).setup().get();
        // The grid screen itself shows no Up arrow.
        assertFalse((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
