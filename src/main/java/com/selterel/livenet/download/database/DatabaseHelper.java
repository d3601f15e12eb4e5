/*
 * SQLite helper for the download store, whose column names match DownloadTask's fields one for
 * one. CREATE TABLE IF NOT EXISTS keeps onCreate harmless when onUpgrade runs it again.
 */
package com.selterel.livenet.download.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download database: one table, download_info, keyed by task id.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String NAME = "livenet_download.db";
    /**
     * Raising this number runs onUpgrade on existing installs.
     */
    private static final int VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS download_info (id TEXT PRIMARY KEY, downloadUrl TEXT, filePath TEXT, "
                + "size INTEGER, downloadLocation INTEGER, downloadStatus INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade drops the table, so all saved download records and their resume positions
        // are lost.
        db.execSQL("DROP TABLE IF EXISTS download_info");
        onCreate(db);
    }
}
