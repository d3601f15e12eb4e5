/*
 * Reports whether the app is in front by finding the process whose name equals the package name in
 * the running process list and reading its importance. It also reads an installed package's
 * version code from the package manager.
 */
package com.mivaro.mobile.snsoda.base.version.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether the app's process is the one the user sees.
 */
public class AppForegroundUtils {

    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or process list counts as not in front.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly like the package matches, so other processes of the
            // app, whose names have a suffix, are never considered.
            if (packageName.equals(process.processName)) {
                // Only IMPORTANCE_FOREGROUND counts; a process that is merely visible gives false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isAppInBackground(Context context) {
        // Also true when the process state could not be read.
        return !isAppOnForeground(context);
    }

    /**
     * The installed version code of a package, or -1 when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            // Any failure of the lookup, not only a package that is not installed, gives -1.
            return -1;
        }
    }
}
