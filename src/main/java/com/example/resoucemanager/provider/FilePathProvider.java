/*
 * Exposes the filepath SQLite table through two URI shapes: the whole table, and one row by
 * numeric id. onCreate opens a single writable database, which every later call shares, so it must
 * run before any query or change. Each operation runs its URI through the static matcher. A row
 * URI replaces the caller's selection with an id test. Inserts, deletes and updates send a change
 * notice after rows change, and query cursors register for notices on their URI.
 */
package com.example.resoucemanager.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class FilePathProvider extends ContentProvider {

    private static final String LOG_TAG = FilePathProvider.class.getSimpleName();

    private DBHelper mDbHelper;
    private SQLiteDatabase db;

    /**
     * Maps a URI to FilePath.ITEM or FilePath.ITEM_ID, or to UriMatcher.NO_MATCH (-1) when neither
     * pattern fits, which makes query, getType and insert throw.
     */
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // The bare table path gives ITEM; the table path plus one numeric segment, such as
        // /filepath/7, gives ITEM_ID.
        uriMatcher.addURI(FilePath.AUTHORITY, FilePath.DB_TABLE_NAME, FilePath.ITEM);

        uriMatcher.addURI(FilePath.AUTHORITY, FilePath.DB_TABLE_NAME + "/#", FilePath.ITEM_ID);
    }

    @Override
    public boolean onCreate() {
        mDbHelper = new DBHelper(getContext());
        // This one writable handle is kept for the provider's lifetime; returning true reports
        // that creation succeeded.
        db = mDbHelper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.e(LOG_TAG, "start query");
        Cursor cursor;
        switch (uriMatcher.match(uri)) {
            case FilePath.ITEM:
                cursor = db.query(FilePath.DB_TABLE_NAME, projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;

            case FilePath.ITEM_ID:
                // The segment is digits-only by the matcher rule. For example, /filepath/12
                // becomes _id=12, and the caller's selection and arguments are not used.
                cursor = db.query(FilePath.DB_TABLE_NAME, projection,
                        FilePath.ID + "=?", new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }

        // Registers the cursor for change notices on this URI, so observers of the cursor can
        // react when notifyChange fires.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        Log.e(LOG_TAG, "end query");
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Lets callers tell a table result from a single row; any other URI throws rather than
        // returning null.
        switch (uriMatcher.match(uri)) {
            case FilePath.ITEM:
                return FilePath.CONTENT_TYPE;

            case FilePath.ITEM_ID:
                return FilePath.CONTENT_ITEM_TYPE;

            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.e(LOG_TAG, "start insert");
        // Only the table URI accepts inserts; a row URI reaches the default branch and throws,
        // since the new id comes from SQLite.
        switch (uriMatcher.match(uri)) {
            case FilePath.ITEM:
                // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a
                // positive id yields a URI.
                long rowId = db.insert(FilePath.DB_TABLE_NAME, null, values);
                if (rowId > 0) {
                    // The id is appended to the table URI, so row 5 gives a URI ending in
                    // /filepath/5. The notice goes to that row URI, not the table URI.
                    uri = ContentUris.withAppendedId(FilePath.CONTENT_URI, rowId);
                    getContext().getContentResolver().notifyChange(uri, null);

                    Log.e(LOG_TAG, "start insert");
                    return uri;
                }
                // A failed insert returns null instead of throwing, and sends no change notice.
                return null;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A row URI deletes that row only, as in query; any other URI deletes by selection, and a
        // null selection removes every row.
        if (uriMatcher.match(uri) == FilePath.ITEM_ID) {
            // The caller's selection and arguments are discarded here, so they cannot widen a
            // delete meant for one row.
            selection = FilePath.ID + "=?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        // Returns the number of rows removed; zero means nothing matched, so no notice is sent.
        final int count = db.delete(FilePath.DB_TABLE_NAME, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.d(LOG_TAG, "start update()");
        // Like delete, a row URI updates that row only; a change is notified only when rows
        // actually changed.
        if (uriMatcher.match(uri) == FilePath.ITEM_ID) {
            // As in delete, any selection passed with a row URI is dropped and replaced by the id
            // test.
            selection = FilePath.ID + "=?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        final int count = db.update(FilePath.DB_TABLE_NAME, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        Log.d(LOG_TAG, " end update()");
        return count;
    }

}
