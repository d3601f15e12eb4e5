package com.mivaro.mobile.ebuy.snsdk.database;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

/**
 * Told by SuningDBHelper when the database is created or its version changes, to create or
 * rebuild its tables.
 */
public interface SuningDBWatcher {
    void onCreate(SQLiteDatabase db, ConnectionSource connectionSource);

    void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion);
}
