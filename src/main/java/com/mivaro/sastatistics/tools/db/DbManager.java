package com.mivaro.sastatistics.tools.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Hands out the statistics database of DbOpenHelper (null until DbOpenHelper.init has run).
 */
public class DbManager {
    private static final DbManager instance = new DbManager();

    public static DbManager getInstance() {
        return instance;
    }

    public synchronized SQLiteDatabase getDatabase() {
        DbOpenHelper helper = DbOpenHelper.getInstance();
        return helper == null ? null : helper.getWritableDatabase();
    }
}
