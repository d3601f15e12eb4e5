package com.mivaro.service.ebuy.service.switchs.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote switches (key/value settings the backend hands out). The start-up request puts the
 * fetched values in with putString and saves them with saveSwitchPreference; they are read
 * with getSwitchValue, also in later runs, from the "switch_config" preferences.
 */
public class SwitchManager {

    private static final String PREFERENCES = "switch_config";
    private static SwitchManager instance;

    private final SharedPreferences preferences;
    private final Map<String, String> values = new HashMap<>();

    private SwitchManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public static synchronized SwitchManager getInstance(Context context) {
        if (instance == null) {
            instance = new SwitchManager(context);
        }
        return instance;
    }

    public synchronized String getSwitchValue(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * Takes effect at once for readers; kept across runs after saveSwitchPreference.
     */
    public synchronized void putString(String key, String value) {
        values.put(key, value);
    }

    public synchronized void saveSwitchPreference() {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
