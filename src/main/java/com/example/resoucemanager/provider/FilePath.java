/*
 * Row model plus the contract constants shared with FilePathProvider. These are the column names,
 * the table name and the two match codes. They also include the content URIs and MIME types, all
 * built from one authority string. Callers and the provider must use these same values for URIs
 * and columns to line up.
 */
package com.example.resoucemanager.provider;

import android.content.ContentResolver;
import android.net.Uri;

public class FilePath {

    private long id;
    private String filePath;
    private String time;

    public final static String ID = "_id";
    public final static String FILE_PATH = "filepath";
    public final static String TIME = "time";
    public static final String DB_TABLE_NAME = "filepath";
    /**
     * Codes the provider's UriMatcher returns: ITEM for the whole table, ITEM_ID for one row
     * selected by its numeric id.
     */
    public static final int ITEM = 1;
    public static final int ITEM_ID = 2;
    public static final String AUTHORITY = "com.fiio.music.filepath";

    private static final String LOG_TAG = FilePath.class.getSimpleName();

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * MIME types that getType returns: the directory type for the table URI, the item type for a
     * single row.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + AUTHORITY;
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AUTHORITY;

    /**
     * The table URI's last segment equals DB_TABLE_NAME, which is the path the provider registers
     * for ITEM.
     */
    public static final Uri CONTENT_URI = Uri.parse(BASE_CONTENT_URI + "/filepath");
    /**
     * This ends in a literal # character, while the provider builds real row URIs by appending the
     * numeric id to CONTENT_URI.
     */
    public static final Uri CONTENT_URI_ITEM = Uri.parse(CONTENT_URI + "/#");

    public FilePath() {
    }

    public FilePath(long id, String filePath, String time) {
        this.id = id;
        this.filePath = filePath;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
