/*
 * Opens SharedPreferences files through the application context so callers need no Context of
 * their own. The one-argument getPreferences defaults to private mode, getModulePreferences fixes
 * the file name smallshop_module_config, and getString2 and putString2 read and write string
 * entries in that module file.
 */
package com.mivaro.mobile.smallshop.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.smallshop.SmallShopApplication;

public class PreferenceUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取SharedPreferences
     *
     * @param name spName
     * @param mode mode
     */
    public static SharedPreferences getPreferences(String name, int mode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, mode}, null, changeQuickRedirect, true, 12603, new Class[]{String.class, int.class}, SharedPreferences.class);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        // Uses the application-level context, so the same named file is returned regardless of
        // which screen calls it.
        return SmallShopApplication.getInstance().getApplication().getSharedPreferences(name, mode);
    }

    /**
     * 获取SharedPreferences
     *
     * @param name SP名称
     */
    public static SharedPreferences getPreferences(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 12604, new Class[]{String.class}, SharedPreferences.class);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        return getPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 获取模块缓存
     */
    public static SharedPreferences getModulePreferences() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12605, new Class[0], SharedPreferences.class);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        return getPreferences("smallshop_module_config");
    }

    /**
     * 获取缓存数据
     *
     * @param key KEY
     */
    public static String getString2(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 12606, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns null when the key has never been stored.
        return getModulePreferences().getString(key, null);
    }

    /**
     * 缓存数据
     *
     * @param key   KEY
     * @param value 内容
     */
    public static void putString2(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, 12608, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // apply updates the in-memory map at once, so a following getString2 sees the value, and
        // writes to disk asynchronously; passing a null value removes the key.
        getModulePreferences().edit().putString(key, value).apply();
    }
}
