/*
 * Holds the images in a list in insertion order. insert gives each image the next id, counting
 * from 1, and notifies observers of the new item's uri. query copies the rows into a MatrixCursor
 * with the requested columns, reversed when the sort order asks for descending.
 */
package com.lanvitor.tools;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store (authority "media") for the launcher and tests: keeps the images added
 * to it (path, date added) and tells the observers, as the system's does when a screenshot is saved.
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Each entry is {id, path, date added}, and query reads them at indexes 0, 1 and 2.
     */
    private final List<Object[]> images = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        MatrixCursor cursor = new MatrixCursor(columns);
        // Any sort order whose lowercase text ends in "desc", such as "date_added DESC", reverses
        // the list. With three images, row 0 then comes from index 2. Otherwise rows come in
        // insertion order.
        boolean newestFirst = sortOrder != null && sortOrder.toLowerCase().endsWith("desc");
        for (int i = 0; i < images.size(); i++) {
            Object[] image = images.get(newestFirst ? images.size() - 1 - i : i);
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                // Any column other than DATA and DATE_ADDED, including _ID, is filled with the id.
                row[c] = MediaStore.Images.ImageColumns.DATA.equals(columns[c]) ? image[1]
                        : MediaStore.Images.ImageColumns.DATE_ADDED.equals(columns[c]) ? image[2] : image[0];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The list never shrinks here, so size + 1 gives distinct ids, e.g. 3 for the third
        // insert.
        long id = images.size() + 1;
        images.add(new Object[]{id, values.getAsString(MediaStore.Images.ImageColumns.DATA),
                values.getAsLong(MediaStore.Images.ImageColumns.DATE_ADDED)});
        Uri added = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(added, null);
        return added;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
