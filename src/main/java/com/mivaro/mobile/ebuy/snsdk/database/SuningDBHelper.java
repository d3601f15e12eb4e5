/*
 * Keeps one OrmLite helper for the "suning.db" file and passes creation and version upgrades on to
 * the watcher given to setDatabaseManager. getInstance builds the helper once; the version passed
 * to any later call is ignored. onCreate and onUpgrade do nothing while no watcher is set, so the
 * watcher has to be set before the database is first opened.
 */
package com.mivaro.mobile.ebuy.snsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * The app's OrmLite database; the SuningDBWatcher set by the application creates and upgrades
 * its tables.
 */
public class SuningDBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "suning.db";
    private static SuningDBHelper instance;

    private SuningDBWatcher databaseManager;

    private SuningDBHelper(Context context, int version) {
        // Binding to the application context keeps the singleton from holding an Activity.
        super(context.getApplicationContext(), DATABASE_NAME, null, version);
    }

    /**
     * Synchronized, so concurrent first calls still build only one helper.
     */
    public static synchronized SuningDBHelper getInstance(Context context, int version) {
        if (instance == null) {
            instance = new SuningDBHelper(context, version);
        }
        return instance;
    }

    public void setDatabaseManager(SuningDBWatcher databaseManager) {
        this.databaseManager = databaseManager;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        if (databaseManager != null) {
            databaseManager.onCreate(database, connectionSource);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (databaseManager != null) {
            databaseManager.onUpgrade(database, connectionSource, oldVersion, newVersion);
        }
    }
}
