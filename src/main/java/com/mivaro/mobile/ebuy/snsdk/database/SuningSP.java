/*
 * Wraps one private SharedPreferences file behind a lazily built singleton. Its context is the
 * running Application, found by reflection, so callers need no Context. Each typed put or get
 * overload maps straight onto the editor or getter. Writes use apply, so they reach memory at once
 * and disk in the background. Objects are stored as strings: Java serialization, then Base64 on
 * one line, read back by the reverse steps.
 */
package com.mivaro.mobile.ebuy.snsdk.database;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's settings store: values and serializable objects kept in one SharedPreferences file,
 * so they outlive the process.
 */
public class SuningSP {
    private static final String PREFS_NAME = "suning_sp";
    private static SuningSP instance;

    private final SharedPreferences preferences;

    private SuningSP(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so concurrent first calls build one instance; throws IllegalStateException if
     * the application cannot be reached.
     */
    public static synchronized SuningSP getInstance() {
        if (instance == null) {
            instance = new SuningSP(currentApplication());
        }
        return instance;
    }

    private static Application currentApplication() {
        try {
            // Calls the static ActivityThread.currentApplication through reflection; any failure,
            // such as a missing class or method, becomes the IllegalStateException below.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("SuningSP needs a running application", e);
        }
    }

    public void putPreferencesVal(String key, String value) {
        // Each put opens its own editor and applies at once. Storing another type under an
        // existing key replaces the value, and reading it with the old type's getter then throws
        // ClassCastException.
        preferences.edit().putString(key, value).apply();
    }

    public void putPreferencesVal(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putPreferencesVal(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putPreferencesVal(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putPreferencesVal(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public String getPreferencesVal(String key, String defValue) {
        // defValue comes back only when the key is absent.
        return preferences.getString(key, defValue);
    }

    public boolean getPreferencesVal(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getPreferencesVal(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getPreferencesVal(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public float getPreferencesVal(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    /** Stores a Serializable object (null removes it). */
    public void putObject(String key, Object value) {
        // Null clears the key rather than storing a serialized null, so getObject then returns
        // null for it.
        if (value == null) {
            preferences.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // A value that is not Serializable throws NotSerializableException here; it is caught
            // below and logged, and nothing is stored.
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the text on one line, and getObject decodes with the same flag to
            // match.
            preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
    }

    /** The object stored under key, or null. */
    public Object getObject(String key) {
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            // Bad Base64, corrupt bytes or a class that no longer matches make reading fail; the
            // error is logged and the caller gets null, as for a missing key.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            SuningLog.e(this, e);
            return null;
        }
    }

    public void putPreferencesObj(String key, Object value) {
        putObject(key, value);
    }

    public Object getPreferencesObj(String key) {
        return getObject(key);
    }
}
