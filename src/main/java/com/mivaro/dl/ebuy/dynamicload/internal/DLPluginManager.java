package com.mivaro.dl.ebuy.dynamicload.internal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.mivaro.dl.ebuy.dynamicload.DLPlugin;
import com.mivaro.dl.ebuy.dynamicload.SuningDLProxyActivity;
import com.mivaro.dl.ebuy.dynamicload.utils.DLConfigs;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * Loads plugin APKs and starts their pages and services. A page whose class is a DLPlugin runs
 * inside SuningDLProxyActivity; any other class is started as a host activity. Plugins whose
 * classes are part of the host package use the host's class loader and resources.
 */
public class DLPluginManager {

    public static final int START_RESULT_SUCCESS = 0;
    public static final int START_RESULT_NO_CLASS = 2;

    private static DLPluginManager instance;

    /** The host application's context. */
    public Context ebuyContext;

    /** When set, the proxy swallows the next back press and clears the flag. */
    public boolean shieldBackPressed;

    private final Map<String, DLPluginPackage> packages = new HashMap<>();

    private DLPluginManager(Context context) {
        ebuyContext = context.getApplicationContext();
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLPluginManager(context);
        }
        return instance;
    }

    /**
     * The plugin ships in the host's native library folder as a .so file; it is copied once to
     * the plugins folder as the .apk of that name, whose path is returned.
     */
    public String soToApk(Context context, String pluginName) {
        String apkName = pluginName.endsWith(".apk") ? pluginName : pluginName.replace(".so", "") + ".apk";
        File so = new File(context.getApplicationInfo().nativeLibraryDir, apkName.replace(".apk", ".so"));
        File apk = new File(context.getDir("plugins", Context.MODE_PRIVATE), apkName);
        if (so.isFile() && (!apk.isFile() || apk.lastModified() < so.lastModified())) {
            try (InputStream in = new FileInputStream(so); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                SuningLog.e("DLPluginManager", e);
                apk.delete();
            }
        }
        return apk.getAbsolutePath();
    }

    /**
     * Loads the plugin APK at path (once) with its own class loader; null when it is missing or
     * not a package.
     */
    public DLPluginPackage loadApk(String path) {
        PackageInfo info = path == null ? null : ebuyContext.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null) {
            SuningLog.w("DLPluginManager", "no plugin package at " + path);
            return null;
        }
        DLPluginPackage pluginPackage = packages.get(info.packageName);
        if (pluginPackage == null) {
            ClassLoader classLoader = new DexClassLoader(path,
                    ebuyContext.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null, ebuyContext.getClassLoader());
            Resources resources = ebuyContext.getResources();
            try {
                info.applicationInfo.sourceDir = path;
                info.applicationInfo.publicSourceDir = path;
                resources = ebuyContext.getPackageManager().getResourcesForApplication(info.applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                SuningLog.w("DLPluginManager", "no plugin resources at " + path);
            }
            pluginPackage = new DLPluginPackage(info.packageName, classLoader, resources.getAssets(), resources);
            packages.put(info.packageName, pluginPackage);
        }
        return pluginPackage;
    }

    /** The loaded plugin of that name, else the host's own classes under that name. */
    public DLPluginPackage getPackage(Context context, String packageName) {
        DLPluginPackage pluginPackage = packages.get(packageName);
        return pluginPackage != null ? pluginPackage
                : new DLPluginPackage(packageName, ebuyContext.getClassLoader(), ebuyContext.getAssets(), ebuyContext.getResources());
    }

    /**
     * Starts the plugin page the intent names. apkName is the plugin's file; it must have been
     * loaded already (loadPlugin) unless the page is part of the host.
     */
    public void launchPlugin(Context context, DLIntent intent, String apkName) {
        SuningLog.i("DLPluginManager", "launch " + intent.getPluginClass() + " of " + apkName);
        startPluginActivityForResult(context, intent, -1);
    }

    public int startPluginActivityForResult(Context context, DLIntent intent, int requestCode) {
        String packageName = intent.getPluginPackage() == null ? context.getPackageName() : intent.getPluginPackage();
        boolean isPlugin = false;
        try {
            isPlugin = DLPlugin.class.isAssignableFrom(getPackage(context, packageName).classLoader.loadClass(intent.getPluginClass()));
        } catch (ClassNotFoundException e) {
            SuningLog.w("DLPluginManager", "plugin page not in this build: " + intent.getPluginClass());
        }
        if (isPlugin) {
            intent.putExtra(DLConfigs.EXTRA_PACKAGE, packageName);
            intent.putExtra(DLConfigs.EXTRA_CLASS, intent.getPluginClass());
            intent.setClass(context, SuningDLProxyActivity.class);
        } else {
            intent.setClassName(context, intent.getPluginClass());
        }
        try {
            if (context instanceof Activity && requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            SuningLog.w("DLPluginManager", "plugin page not registered: " + intent.getPluginClass());
            return START_RESULT_NO_CLASS;
        }
        return START_RESULT_SUCCESS;
    }

    public int startPluginService(Context context, DLIntent intent) {
        intent.setClassName(context, intent.getPluginClass());
        return context.startService(intent) != null ? START_RESULT_SUCCESS : START_RESULT_NO_CLASS;
    }

    public int stopPluginService(Context context, DLIntent intent) {
        intent.setClassName(context, intent.getPluginClass());
        context.stopService(intent);
        return START_RESULT_SUCCESS;
    }

    public int bindPluginService(Context context, DLIntent intent, ServiceConnection conn, int flags) {
        intent.setClassName(context, intent.getPluginClass());
        return context.bindService(intent, conn, flags) ? START_RESULT_SUCCESS : START_RESULT_NO_CLASS;
    }

    public int unBindPluginService(Context context, DLIntent intent, ServiceConnection conn) {
        context.unbindService(conn);
        return START_RESULT_SUCCESS;
    }
}
