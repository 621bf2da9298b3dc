/*
 * Checks the app's asset provider from the outside, as another app would, through the application
 * ContentResolver. A shared URI must stream the asset's exact bytes through both the plain and the
 * typed open. It must also report image/jpeg and answer a query with name, size, MIME type and
 * data columns. A URI for an absent asset must fail to open, with the URI in the message, yet
 * still answer a query.
 */
package com.mivorio.dev614544.app709588;

import static com.mivorio.dev614544.app709588.GalleryTest.ASSETS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app reading a shared photo through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    /**
     * Authority prefix; appending ASSETS and a file name gives the same URI that the share intents
     * carry.
     */
    private static final String BASE = "content://com.mivorio.dev614544.app709588.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Reads the whole stream in 4 KB chunks and closes it, so each assertion compares complete
     * files.
     */
    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    @Test
    public void sharedUriGivesPhotoBytesNameSizeAndType() throws Exception {
        Uri uri = Uri.parse(BASE + ASSETS + "temple_05.jpg");
        byte[] photo = GalleryTest.assetBytes("temple_05.jpg");

        // Both the plain and the typed open must yield exactly the asset's bytes.
        assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("temple_05.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            // The data column holds only the file name, not a filesystem path.
            assertEquals("temple_05.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
    }

    @Test
    public void missingAssetIsNotFoundWithItsUriAndHasNoSize() {
        Uri uri = Uri.parse(BASE + ASSETS + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // Both kinds of open fail with a message naming the full URI.
            assertEquals("Unable to open file " + uri, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file " + uri, e.getMessage());
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // A missing asset has no SIZE column at all, which getColumnIndex reports as -1, yet
            // the row with the display name is still there.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            cursor.moveToFirst();
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }
}
