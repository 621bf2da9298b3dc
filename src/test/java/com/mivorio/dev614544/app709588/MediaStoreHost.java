/*
 * Test content provider registered under the authority media. Rows live in the paths list, and a
 * row's id is its list index plus one. insert appends the _data value and returns the row URI,
 * while query looks up selectionArgs[0] exactly and returns an _id cursor, empty on a miss.
 */
package com.mivorio.dev614544.app709588;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Host gap, not app code: Robolectric's own MediaStore provider refuses any insert that names the
 * _data column, which the set-as path makes for its copy in Pictures. This stands in for the
 * phone's MediaStore images table: rows of _id and _data, found by _data.
 */
public final class MediaStoreHost extends ContentProvider {

    final List<String> paths = new ArrayList<>();

    static MediaStoreHost install() {
        return Robolectric.buildContentProvider(MediaStoreHost.class).create("media").get();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        // Ids count from 1, so the first insert returns a URI ending in /1.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
        // The selection string is ignored and only the first argument is matched; with duplicates
        // the first index wins. A miss gives indexOf -1, which is id 0, and no row.
        int id = paths.indexOf(selectionArgs[0]) + 1;
        if (id > 0) cursor.addRow(new Object[]{id});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Type, delete and update return null, 0 and 0, so nothing is removed or changed.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
