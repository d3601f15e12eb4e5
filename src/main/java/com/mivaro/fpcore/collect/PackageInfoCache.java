/*
 * Caches PackageManager lookups in static state guarded by the class lock. The state is a map from
 * package name to a trimmed PackageInfo copy, a flag set once the full installed list has loaded,
 * and this app's own PackageInfo. getPackageInfo2 fills single entries on demand.
 * getInstalledPackageInfos loads every package once and then returns the same map object.
 * isPackageInstalled asks the PackageManager afresh on each call. getAppLabel takes this app's
 * label resource, falling back to an app_name string resource and then to the package name.
 */
package com.mivaro.fpcore.collect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class PackageInfoCache {
    private static PackageInfo appPackageInfo;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Map<String, PackageInfo> packageInfoCache = new HashMap<>();
    /**
     * Set only after a full scan succeeds and never cleared, so later calls return the map without
     * scanning again.
     */
    private static boolean allPackagesLoaded;

    public static native int b(Context context);

    public static native String c(Context context);

    public static PackageInfo getPackageInfo2(Context context, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 802, new Class[]{Context.class, String.class}, PackageInfo.class);
        if (result.isSupported) {
            return (PackageInfo) result.result;
        } else if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        } else {
            synchronized (PackageInfoCache.class) {
                if (packageInfoCache.containsKey(packageName)) {
                    return (PackageInfo) packageInfoCache.get(packageName);
                }
                try {
                    // Flag 128 is PackageManager.GET_META_DATA. If the lookup throws, nothing is
                    // stored, so the get below returns null and the next call queries again.
                    packageInfoCache.put(packageName, copyPackageInfo(context.getPackageManager().getPackageInfo(packageName, 128)));
                } catch (Exception e) {
                }
                return (PackageInfo) packageInfoCache.get(packageName);
            }
        }
    }

    /**
     * Builds a new PackageInfo carrying only the name, version, signatures, install times and
     * applicationInfo; the signatures array and applicationInfo object are the same references as
     * in src.
     */
    private static PackageInfo copyPackageInfo(PackageInfo src) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{src}, null, changeQuickRedirect, true, 803, new Class[]{PackageInfo.class}, PackageInfo.class);
        if (result.isSupported) {
            return (PackageInfo) result.result;
        }
        PackageInfo dest = new PackageInfo();
        dest.packageName = src.packageName;
        dest.versionName = src.versionName;
        dest.versionCode = src.versionCode;
        dest.signatures = src.signatures;
        dest.firstInstallTime = src.firstInstallTime;
        dest.lastUpdateTime = src.lastUpdateTime;
        dest.applicationInfo = src.applicationInfo;
        return dest;
    }

    public static Map<String, PackageInfo> getInstalledPackageInfos(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 804, new Class[]{Context.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        synchronized (PackageInfoCache.class) {
            try {
                // The cache returns at once only after a full scan has completed; entries added
                // by getPackageInfo2 alone do not skip the scan.
                if (allPackagesLoaded) {
                    return packageInfoCache;
                }
                // A package already cached by getPackageInfo2 is replaced by the copy from this
                // scan.
                for (PackageInfo pi : context.getPackageManager().getInstalledPackages(128)) {
                    PackageInfo pi2 = copyPackageInfo(pi);
                    packageInfoCache.put(pi2.packageName, pi2);
                }
                allPackagesLoaded = true;
                // The caller gets the cache map object itself, not a snapshot.
                return packageInfoCache;
            } catch (Exception e) {
                // A failed scan returns the entries gathered so far and leaves the flag false, so
                // the next call scans again.
                return packageInfoCache;
            }
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 805, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            // Nothing is cached here; a failed lookup, for example a name that is not found or a
            // null context, counts as not installed.
            synchronized (PackageInfoCache.class) {
                ApplicationInfo appInfo = null;
                try {
                    appInfo = context.getPackageManager().getApplicationInfo(packageName, 128);
                } catch (Exception e) {
                }
                return appInfo != null;
            }
        }
    }

    public static String getAppLabel(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 806, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String appLabel = null;
        PackageInfo pi = getAppPackageInfo(context);
        if (pi != null) {
            try {
                // A labelRes of 0, or a missing resource, throws here and leaves the label null
                // for the fallback below.
                appLabel = context.getResources().getString(pi.applicationInfo.labelRes);
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(appLabel)) {
            appLabel = getAppName(context);
        }
        return appLabel;
    }

    private static PackageInfo getAppPackageInfo(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 807, new Class[]{Context.class}, PackageInfo.class);
        if (result.isSupported) {
            return (PackageInfo) result.result;
        } else if (appPackageInfo != null) {
            return appPackageInfo;
        } else {
            synchronized (PackageInfoCache.class) {
                try {
                    // Flag 64 is PackageManager.GET_SIGNATURES. On failure the method returns null
                    // without storing anything, so the next call tries again.
                    appPackageInfo = copyPackageInfo(context.getPackageManager().getPackageInfo(context.getPackageName(), 64));
                } catch (Exception e) {
                    return null;
                }
            }
            return appPackageInfo;
        }
    }

    private static String getAppName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 808, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String appName = null;
        if (context == null) {
            return null;
        }
        try {
            // When no app_name resource exists, getIdentifier gives 0 and getString throws, so
            // control reaches the package-name fallback.
            appName = context.getString(context.getResources().getIdentifier("app_name", "string", context.getPackageName()));
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(appName)) {
            return context.getPackageName();
        }
        return appName;
    }
}
