package com.mivaro.sastatistics.tools.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Query helpers shared by the DAOs.
 */
public class BaseDao<T> {

    /**
     * Runs the query and adds each row, mapped, to data.
     */
    @SuppressWarnings("unchecked")
    protected void query(String sql, List<T> data, RowMapper rowMapper, SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                data.add((T) rowMapper.mapRow(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
    }

    protected static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
