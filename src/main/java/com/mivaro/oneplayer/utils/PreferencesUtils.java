package com.mivaro.oneplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value of a named SharedPreferences file. Values are stored as text and
 * read back in the type of the default, so a setting stored by the settings fetch reads as
 * int, long, boolean or String alike.
 */
public class PreferencesUtils {

    private static Object read(Context context, String name, String key) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sp.getAll().get(key);
    }

    public static String getPreference(Context context, String name, String key, String defaultValue) {
        Object value = read(context, name, key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static int getPreference(Context context, String name, String key, int defaultValue) {
        Object value = read(context, name, key);
        return value == null ? defaultValue : Integer.parseInt(String.valueOf(value).trim());
    }

    public static long getPreference(Context context, String name, String key, long defaultValue) {
        Object value = read(context, name, key);
        return value == null ? defaultValue : Long.parseLong(String.valueOf(value).trim());
    }

    public static boolean getPreference(Context context, String name, String key, boolean defaultValue) {
        Object value = read(context, name, key);
        return value == null ? defaultValue : Boolean.parseBoolean(String.valueOf(value).trim());
    }

    public static void setPreferences(Context context, String name, String key, String value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
