/*
 * Lazily built singleton over the private SharedPreferences file "ebuyswitch". getInstance creates
 * the instance, the preferences and an editor as each is first needed, and keeps all three in
 * static fields. The context given on the first call therefore decides where the file comes from,
 * and later contexts are ignored. getString reads from those shared preferences, so getInstance
 * must have run before it.
 */
package com.mivaro.snlive.login_core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SwitchPrefs {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static SharedPreferences sharedPrefs;
    private static SharedPreferences.Editor editor;
    private static SwitchPrefs instance;

    public String getString(String key, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false,
                40390, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return sharedPrefs.getString(key, defaultValue);
    }

    public static SwitchPrefs getInstance(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 40386,
                new Class[]{Context.class}, SwitchPrefs.class);
        if (result.isSupported) {
            return (SwitchPrefs) result.result;
        }
        if (instance == null) {
            instance = new SwitchPrefs();
        }
        if (sharedPrefs == null) {
            // After this, the context argument is no longer used, so later calls may pass any
            // context.
            sharedPrefs = context.getSharedPreferences("ebuyswitch", Context.MODE_PRIVATE);
        }
        if (editor == null) {
            editor = sharedPrefs.edit();
        }
        return instance;
    }
}
