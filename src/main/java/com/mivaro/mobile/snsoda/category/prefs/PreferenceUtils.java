/*
 * Wraps the application's SharedPreferences behind static getters and putters keyed by string. All
 * of them use one named file; getPrefs can open another file by name. Each put or remove opens a
 * new editor and commits it with apply, so later reads see the value at once while the disk write
 * happens in the background.
 */
package com.mivaro.mobile.snsoda.category.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.mobile.base.BaseApplication;

/**
 * The app's own key-value settings (search history, first-run guides, grade code, push switches),
 * kept in one SharedPreferences file of the application. A missing string reads as "".
 */
public class PreferenceUtils {
    private static final String PREFS_NAME = "snsoda_preferences";

    public static SharedPreferences getPreferences() {
        return getPrefs(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A separate preferences file, e.g. one per customer number.
     */
    public static SharedPreferences getPrefs(String name, int mode) {
        return BaseApplication.getInstance().getSharedPreferences(name, mode);
    }

    public static String getString(String key) {
        // Callers such as the search history test the result with TextUtils.isEmpty, so a missing
        // key and a stored "" look the same to them.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * After removal, getString returns the default again, which is "" for the one-argument form.
     */
    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
