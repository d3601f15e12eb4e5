package com.mivaro.mobile.yunxin.ui.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper of a named, versioned database with the default cursor factory.
 */
public abstract class GenericSQLiteOpenHelper extends SQLiteOpenHelper {

    public GenericSQLiteOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }
}
