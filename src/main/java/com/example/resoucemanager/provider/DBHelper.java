/*
 * Creates the SQLite database file that holds one table of file paths, each with a text time and
 * an auto-numbered id; the table and column names come from FilePath constants.
 */
package com.example.resoucemanager.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the filepath table that FilePathProvider serves.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "filepath.db";
    /**
     * Raising this number makes onUpgrade run on databases already created.
     */
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + FilePath.DB_TABLE_NAME + " ("
                + FilePath.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + FilePath.FILE_PATH + " TEXT, "
                + FilePath.TIME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored row and recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + FilePath.DB_TABLE_NAME);
        onCreate(db);
    }
}
