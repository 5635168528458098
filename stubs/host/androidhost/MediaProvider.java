/*
 * Stand-in for Android's media provider (authority "media"), which Robolectric does not have.
 * It indexes the files and folders under the storage volumes that the host's StorageManager
 * reports into SQLite, brings the index up to date with the disk before each query, and answers
 * query and delete on the audio, images and files URIs with the caller's projection, selection,
 * arguments and order. Registered by the start command and the tests, never by the app.
 */
package androidhost;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;

import java.io.File;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;

public class MediaProvider extends ContentProvider {
    public static final String AUTHORITY = "media";

    private static final int AUDIO = 1;
    private static final int IMAGES = 2;
    private static final int FILES = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "*/audio/media", AUDIO);
        MATCHER.addURI(AUTHORITY, "*/images/media", IMAGES);
        MATCHER.addURI(AUTHORITY, "*/file", FILES);
    }

    private SQLiteDatabase db;
    /** Rows deleted while their file still exists; they stay out of the index until it is gone. */
    private final Set<String> deletedPaths = new HashSet<>();

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, mime_type TEXT, _size INTEGER,"
                + " date_modified INTEGER, media_type INTEGER, year INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Rescans every mounted volume before each query, where Android's provider answers from an
        // index kept up to date by its media scanner.
        scan();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        String mediaType = mediaTypeWhere(uri);
        if (mediaType != null) {
            builder.appendWhere(mediaType);
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String mediaType = mediaTypeWhere(uri);
        String where = mediaType == null ? selection
                : selection == null ? mediaType : mediaType + " AND (" + selection + ")";
        try (Cursor cursor = db.query("files", new String[]{"_data"}, where, selectionArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                if (new File(cursor.getString(0)).exists()) {
                    deletedPaths.add(cursor.getString(0));
                }
            }
        }
        // Removes only the matching rows and leaves the files on disk, unlike Android, where
        // deleting a media row also deletes its file; the paths noted above keep such rows from
        // being re-added by later scans.
        return db.delete("files", where, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, unlike Android, which reports a MIME type for its media URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts are refused here, while Android's provider accepts them.
        throw new UnsupportedOperationException("The stand-in indexes files from disk only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are refused here, while Android's provider accepts them.
        throw new UnsupportedOperationException("The stand-in indexes files from disk only");
    }

    private static String mediaTypeWhere(Uri uri) {
        switch (MATCHER.match(uri)) {
            case AUDIO:
                return "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            case IMAGES:
                return "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            case FILES:
                return null;
            default:
                // Video and other MediaStore collections end up here and throw, though Android
                // serves them.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** Drops the rows of files that are gone and adds or refreshes the rest. */
    private void scan() {
        Set<String> onDisk = new HashSet<>();
        StorageManager storageManager = (StorageManager) getContext().getSystemService(Context.STORAGE_SERVICE);
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            if (Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                File root = volume.isPrimary() ? Environment.getExternalStorageDirectory() : volume.getDirectory();
                File[] children = root.listFiles();
                if (children != null) {
                    for (File child : children) {
                        index(child, onDisk);
                    }
                }
            }
        }
        deletedPaths.retainAll(onDisk);
        try (Cursor cursor = db.query("files", new String[]{"_data"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                if (!onDisk.contains(cursor.getString(0))) {
                    db.delete("files", "_data=?", new String[]{cursor.getString(0)});
                }
            }
        }
    }

    private void index(File file, Set<String> onDisk) {
        String path = file.getAbsolutePath();
        onDisk.add(path);
        if (!deletedPaths.contains(path)) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String mimeType = file.isDirectory() ? null : URLConnection.guessContentTypeFromName(name);
            ContentValues values = new ContentValues();
            values.put("_data", path);
            values.put("_display_name", name);
            values.put("title", dot > 0 ? name.substring(0, dot) : name);
            values.put("mime_type", mimeType);
            values.put(MediaStore.MediaColumns.SIZE, file.isDirectory() ? 0 : file.length());
            values.put("date_modified", file.lastModified() / 1000);
            values.put("media_type", mediaType(mimeType));
            if (db.update("files", values, "_data=?", new String[]{path}) == 0) {
                db.insert("files", null, values);
            }
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                index(child, onDisk);
            }
        }
    }

    private static int mediaType(String mimeType) {
        if (mimeType == null) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        } else if (mimeType.startsWith("audio/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        } else if (mimeType.startsWith("image/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (mimeType.startsWith("video/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
    }
}
