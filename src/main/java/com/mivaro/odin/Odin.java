package com.mivaro.odin;

import android.content.Context;

import java.util.UUID;

/**
 * Odin device id: a random id made once per install (init) and kept in the "odin" preferences.
 */
public class Odin {

    public static final String PREFERENCES = "odin";
    public static final String KEY_ODIN = "odin_id";

    private static String env = "prd";

    public static void setEnv(String environment) {
        env = environment;
    }

    public static void init(Context context) {
        if (context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_ODIN, null) == null) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString(KEY_ODIN, env + "-" + UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /**
     * Forgets the id; the next init makes a new one.
     */
    public static void clearOdin(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
