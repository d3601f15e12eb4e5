/*
 * Reads the app's package name and version from the package manager into a string map.
 */
package com.selterel.utils.android;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.Map;

public class StartupTask {

    /**
     * The app's packageName, versionName and versionCode (empty values when unknown).
     */
    public static Map<String, String> getVersionInfoMap(Context context) {
        Map<String, String> info = new HashMap<>();
        info.put("packageName", context.getPackageName());
        // Defaults are put in first, so the map has all three keys even when the lookup throws;
        // the error is logged and the defaults are returned.
        info.put("versionName", "");
        info.put("versionCode", "");
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("versionName", packageInfo.versionName == null ? "" : packageInfo.versionName);
            // The version code is stored as decimal text, so 12 becomes "12".
            info.put("versionCode", String.valueOf(packageInfo.versionCode));
        } catch (Exception e) {
            Logger.error(e);
        }
        return info;
    }
}
