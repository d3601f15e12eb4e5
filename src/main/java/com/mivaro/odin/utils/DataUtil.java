/*
 * Returns an empty string, never null, when Odin.init has not run or clearOdin has emptied the
 * store.
 */
package com.mivaro.odin.utils;

import android.content.Context;

import com.mivaro.odin.Odin;

/**
 * Reads the stored Odin id.
 */
public class DataUtil {

    public static String getLocalOdin(Context context) {
        return context.getSharedPreferences(Odin.PREFERENCES, Context.MODE_PRIVATE).getString(Odin.KEY_ODIN, "");
    }
}
