package com.mivaro.sastatistics.tools.db;

import android.database.Cursor;

/**
 * Turns the cursor's current row into an object.
 */
public interface RowMapper {
    Object mapRow(Cursor cursor);
}
