/*
 * Serves a fixed set of media files to the app under the "media" authority, the way the picker and
 * gallery import read the device's media store. The rows list is static, so files added before or
 * after the provider is registered are all visible. It must be emptied with clear() between tests.
 * Every lookup goes through select, which matches either one row by its numeric id or every row of
 * a collection's kind. query, getType and openFile each build their answer from those matched
 * rows, and all writes are refused.
 */
package com.brivelor.figurinhasanimadas.editing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, as far as the picker and the gallery import read it: rows of files
 * (id, path, MIME type) under the images and video collections, each row's file readable through
 * its URI. Register with Robolectric.setupContentProvider(FakeMediaStore.class, "media").
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Each row is {id, path, MIME type}, and the id is always the row's position plus one, because
     * only add and clear change the list. Ids are shared by both collections, so an image and a
     * video never have the same id.
     */
    private static final List<String[]> rows = new ArrayList<>();

    public static void clear() {
        rows.clear();
    }

    /** Adds the file under its kind's collection; returns the row's URI, as a gallery pick gives it. */
    public static Uri add(File file, String mimeType) {
        // The id is taken before the row is added. After clear(), two adds get "1" and then "2".
        rows.add(new String[]{String.valueOf(rows.size() + 1), file.getPath(), mimeType});
        Uri collection = mimeType.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Now the size equals the new row's id. For example, the first add of "video/mp4" returns
        // the video collection's URI with "/1" appended.
        return ContentUris.withAppendedId(collection, rows.size());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static List<String[]> select(Uri uri) {
        List<String[]> found = new ArrayList<>();
        String last = uri.getLastPathSegment();
        boolean video = uri.getPath().contains("/video/");
        for (String[] row : rows) {
            // A digit-only last segment matches by id in either collection. Any other segment
            // lists the collection's kind by MIME prefix. For example, the images collection URI
            // has no "/video/" in its path, so it lists every "image/" row. A row whose type is
            // neither image nor video appears only when asked for by id.
            if (last.matches("\\d+") ? row[0].equals(last) : row[2].startsWith(video ? "video/" : "image/")) {
                found.add(row);
            }
        }
        return found;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With no projection, the three stored columns are returned in stored order.
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (String[] row : select(uri)) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case MediaStore.MediaColumns._ID: values[i] = row[0]; break;
                    case MediaStore.MediaColumns.DATA: values[i] = row[1]; break;
                    case MediaStore.MediaColumns.MIME_TYPE: values[i] = row[2]; break;
                    // Any other column the caller asks for, such as a size or a date, comes back
                    // null instead of failing.
                    default: values[i] = null;
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        List<String[]> found = select(uri);
        // Only a single-item URI has a type. A collection URI, or an id that no row has, gives
        // null.
        return uri.getLastPathSegment().matches("\\d+") && !found.isEmpty() ? found.get(0)[2] : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String[]> found = select(uri);
        if (found.isEmpty()) {
            throw new FileNotFoundException(uri.toString());
        }
        // The stored path is opened read-only, whatever mode is asked for. For a collection URI,
        // the first matching row is the one opened.
        return ParcelFileDescriptor.open(new File(found.get(0)[1]), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
