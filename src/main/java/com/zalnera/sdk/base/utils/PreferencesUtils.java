/*
 * Opens the SDK's private preferences file under a fixed name; the editor helper returns a fresh
 * editor, whose changes persist only after apply or commit.
 */
package com.zalnera.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file (cookies kept between runs).
 */
public class PreferencesUtils {
    private static final String NAME = "pptv_sdk";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }
}
