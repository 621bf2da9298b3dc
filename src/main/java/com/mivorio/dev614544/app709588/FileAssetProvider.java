/*
 * Serves files packaged in the app's assets through a content provider, taking a URI's path
 * without its leading slash as the asset name. openAssetFile and openTypedAssetFile open that
 * asset as a descriptor and turn an IOException into a FileNotFoundException with a localized
 * message. query returns one row describing the asset. insert, update and delete change nothing,
 * and every URI is typed image/jpeg. Each read uses the AssetManager stored by onCreate.
 */
package com.mivorio.dev614544.app709588;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Formats the localized string resource with the URI.
     */
    private static String getErrorMessage(Uri imageUri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file,
                                                          imageUri);
    }

    /**
     * Set in onCreate and used by every read.
     */
    private AssetManager assetManager;


    @Override
    public int delete(Uri uri,
                      String selection,
                      String[] selectionArgs) {
        return 0;
    }


    @Override
    public String getType(Uri uri) {
        // Same MIME type for any URI, whatever its name.
        return "image/jpeg";
    }


    @Override
    public Uri insert(Uri uri,
                      ContentValues values) {
        return null;
    }


    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();

        return true;
    }


    @Override
    public ParcelFileDescriptor openFile(Uri uri,
                                         String mode) {
        return null;
    }


    @Override
    public AssetFileDescriptor openAssetFile(Uri uri,
                                             String mode)
            throws FileNotFoundException {
        // A path of /img/a.jpg becomes the asset name img/a.jpg.
        String assetFileName = uri.getPath()
                                  .substring(1);

        if (assetFileName == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }

        try {
            // openFd throws IOException for assets stored compressed in the package, so such
            // assets surface as FileNotFoundException here.
            return assetManager.openFd(assetFileName);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }


    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri,
                                                  String mode,
                                                  Bundle opts)
            throws FileNotFoundException {
        // Same mapping as openAssetFile; mode and opts do not affect the result.
        String assetFileName = uri.getPath()
                                  .substring(1);

        if (assetFileName == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }

        try {
            return assetManager.openFd(assetFileName);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }


    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {
        String assetFileName = uri.getPath()
                                  .substring(1);

        // Stays 0 when the asset can't be opened, which also drops the size column.
        long assetFileSize = 0;

        if (assetFileName != null) {
            try {
                AssetFileDescriptor descriptor = assetManager.openFd(assetFileName);

                if (descriptor != null) {
                    // Only the length is needed, so the descriptor is closed at once and close
                    // errors are ignored.
                    assetFileSize = descriptor.getLength();

                    try {
                        descriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException ignored) {
            }
        }

        //  the size column is left out when the size is unknown

        String[] columns = assetFileSize == 0 ? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} :
                           new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        // Values line up with the chosen columns; the display name and DATA both take the last
        // path segment, so /img/a.jpg gives a.jpg.
        Object[] values = assetFileSize == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} :
                          new Object[]{uri.getLastPathSegment(), assetFileSize, "image/jpeg", uri.getLastPathSegment()};
        cursor.addRow(values);

        return cursor;
    }


    @Override
    public int update(Uri uri,
                      ContentValues values,
                      String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
