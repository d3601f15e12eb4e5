/*
 * Every call, static or instance, opens the same private preferences file through
 * getSharedPreferences on the given Context. The save methods without a suffix use commit and
 * return whether the write reached disk. The Apply variants and the instance put use apply, which
 * returns at once and writes later.
 */
package com.selterel.tga.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module framework's SharedPreferences file. The static methods take the Context; get(Context)
 * gives an SPCache bound to one.
 */
public class SPStorageUtil implements SPCache {

    public static final String FILE_NAME = "tga_storage";

    private final Context context;

    private SPStorageUtil(Context context) {
        // Prefers the application context so the held instance does not keep an Activity alive,
        // and falls back to the given context when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SPStorageUtil get(Context context) {
        return new SPStorageUtil(context);
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        // Typed getters return the default when the key is missing; a value stored under another
        // type throws ClassCastException.
        return sp(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return sp(context).getFloat(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static boolean saveString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread and returns false if the write failed.
        return sp(context).edit().putString(key, value).commit();
    }

    public static void saveStringApply(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean saveInt(Context context, String key, int value) {
        return sp(context).edit().putInt(key, value).commit();
    }

    public static void saveIntApply(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean saveLong(Context context, String key, long value) {
        return sp(context).edit().putLong(key, value).commit();
    }

    public static boolean saveFloat(Context context, String key, float value) {
        return sp(context).edit().putFloat(key, value).commit();
    }

    public static boolean saveBoolean(Context context, String key, boolean value) {
        return sp(context).edit().putBoolean(key, value).commit();
    }

    public static void saveBooleanApply(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean remove(Context context, String key) {
        // Commits the removal, after which the getters return their default for this key.
        return sp(context).edit().remove(key).commit();
    }

    @Override
    public String getString(String key, String defaultValue) {
        // Resolves to the static overload and passes the held context.
        return getString(context, key, defaultValue);
    }

    @Override
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Each boxed type goes to its typed put, so the static getInt, getLong and the other
        // getters can read it back; a Double or Short falls through to the string branch and must
        // be read with getString.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value becomes putString(key, null), which SharedPreferences treats as
            // removing the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply returns before the write reaches disk, unlike the commit-based static savers.
        editor.apply();
    }
}
