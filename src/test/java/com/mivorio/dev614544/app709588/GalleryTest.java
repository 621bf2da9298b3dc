/*
 * Drives the grid screen under Robolectric. Each test builds Gallery115660 as a visible activity,
 * with AsyncTasks run inline and MediaStoreHost serving media URIs. It then taps or long-presses a
 * grid child and checks the intent started, the file written or the wallpaper set. Static helpers
 * here, such as clickContextMenuItem, grantStorage, wallpaperFolder, assetBytes and
 * assertSetAsChooser, are shared with PhotoViewerTest. Grid position n shows temple_0(n+1).jpg, so
 * position 1 is temple_02 and position 3 is temple_04.
 */
package com.mivorio.dev614544.app709588;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** The grid screen: tap, and the long-press menu's Share and Set as wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Asset folder prefix of the photos; FileAssetProviderTest and PhotoViewerTest import it as
     * well.
     */
    static final String ASSETS = "Gallery115660/gallery_709588_614544_115660/";

    private Application app;
    private Gallery115660 gallery;
    private RecyclerView recycler;
    private MediaStoreHost mediaStore;

    @Before
    public void startGallery() {
        // Runs every AsyncTask on the calling thread, so ImageLoadTask decodes and delivers during
        // setup instead of on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Installed before the activity exists, and kept so that tests can read and pre-fill its
        // rows.
        mediaStore = MediaStoreHost.install();
        app = RuntimeEnvironment.getApplication();
        // visible attaches the window so the RecyclerView lays out children for getChildAt to
        // return, and idling then runs anything posted to the main looper.
        gallery = Robolectric.buildActivity(Gallery115660.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        recycler = gallery.findViewById(R.id.recycler);
    }

    @Test
    public void tapOpensViewerAtThatIndex() {
        // Index 2 must reach the viewer unchanged as the index_position extra, with CLEAR_TOP set.
        recycler.getChildAt(2).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(new ComponentName(gallery, Gallery115660_Content.class), started.getComponent());
        assertEquals(2, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void longPressShareStartsChooserWithProviderUri() {
        longPressAndChoose(1, "Share");

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream is the provider URI of the asset path, not a file URI.
        assertEquals(Uri.parse("content://com.mivorio.dev614544.app709588.provider.FileAssetProvider/" + ASSETS + "temple_02.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperAsksWithRationaleThenCopiesAndOffersSetAs() throws Exception {
        // With a rationale due, the app shows an explanation dialog before it asks for storage.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        longPressAndChoose(3, "Set as wallpaper");

        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog leads to the permission request, which uses request code 2.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Granted in the shadow application too, so any later permission check agrees with the
        // result passed next.
        grantStorage(gallery);
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // The copy lands as wallpaper.jpg in Pictures/Temples Wallpaper and matches the asset byte
        // for byte.
        File copy = new File(wallpaperFolder(), "wallpaper.jpg");
        assertArrayEquals(assetBytes("temple_04.jpg"), Files.readAllBytes(copy.toPath()));
        // The row id is 1 because MediaStoreHost's first insert returns the list size after
        // adding.
        assertSetAsChooser(shadowOf(gallery).getNextStartedActivity(), "content://media/external/images/media/1");
        // The inserted data column is the copy's absolute path.
        assertEquals(copy.getAbsolutePath(), mediaStore.paths.get(0));

        // A second copy takes the next free name; a row the scanner has made already is reused.
        File second = new File(wallpaperFolder(), "wallpaper1.jpg");
        // Pre-filled rows make the list [wallpaper.jpg, /unrelated.jpg, wallpaper1.jpg], so a
        // query for wallpaper1.jpg finds index 2, which is id 3.
        mediaStore.paths.add("/unrelated.jpg");
        mediaStore.paths.add(second.getAbsolutePath());
        longPressAndChoose(0, "Set as wallpaper");
        assertArrayEquals(assetBytes("temple_01.jpg"), Files.readAllBytes(second.toPath()));
        // Row 3 comes from the query rather than an insert, so the list stays at three entries.
        assertSetAsChooser(shadowOf(gallery).getNextStartedActivity(), "content://media/external/images/media/3");
        assertEquals(3, mediaStore.paths.size());
    }

    @Test
    public void withoutChooserWallpaperIsSetDirectlyAndChangeIsToasted() {
        grantStorage(gallery);
        // With activity checking on, unresolvable intents throw on start, and no set-as app is
        // registered, so the direct path is taken.
        shadowOf(app).checkActivities(true);
        longPressAndChoose(0, "Set as wallpaper");

        ShadowWallpaperManager wallpaper = shadowOf(android.app.WallpaperManager.getInstance(app));
        assertNotNull(wallpaper.getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));
        // No toast yet: it waits for the wallpaper-changed broadcast, which the test sends by
        // hand.
        assertNull(ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutChooserTheWallpaperPickerIsTheFallback() {
        grantStorage(gallery);
        shadowOf(app).checkActivities(true);
        // A registered picker makes the fallback available, so it starts instead of a direct set.
        addWallpaperPicker(app);
        longPressAndChoose(0, "Set as wallpaper");

        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
        // The fallback leaves the system wallpaper untouched.
        assertNull(shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));
    }

    private void longPressAndChoose(int position, String item) {
        recycler.getChildAt(position).performLongClick();
        clickContextMenuItem(item);
    }

    /**
     * Finds the item by its text in the latest AlertDialog and clicks it; an absent item fails
     * with its name.
     */
    static void clickContextMenuItem(String item) {
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(items.getItem(i).toString())) {
                shadowOf(menu).clickOnItem(i);
                // Idles the main looper so work posted by the click runs before the caller
                // asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no context menu item " + item);
    }

    static void addWallpaperPicker(Application app) {
        ComponentName picker = new ComponentName("picker", "picker.Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // CATEGORY_DEFAULT is required because WallpaperSupport queries with MATCH_DEFAULT_ONLY.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
    }

    static void grantStorage(android.app.Activity activity) {
        // Grants in the shadow application, so checkSelfPermission reports granted from then on.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The folder the copies are written to: Temples Wallpaper under the public Pictures directory.
     */
    static File wallpaperFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Temples Wallpaper");
    }

    static byte[] assetBytes(String name) throws Exception {
        // Opens the asset under ASSETS plus the name and reads it in 4 KB chunks, giving the bytes
        // the copies must match.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(ASSETS + name)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    static void assertSetAsChooser(Intent chooser, String row) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        assertEquals(row, setAs.getDataString());
    }
}
