package com.mivaro.dl.ebuy.dynamicload.internal;

import android.content.ActivityNotFoundException;
import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Starts pages of plugins. In this build the plugins' classes are part of the host package, so
 * a plugin page is started as a host activity under its class name.
 */
public class DLPluginManager {

    private static DLPluginManager instance;

    private DLPluginManager() {
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLPluginManager();
        }
        return instance;
    }

    /**
     * Starts the plugin page the intent names. apkName is the plugin's file; nothing is loaded
     * from it since the classes are in the host.
     */
    public void launchPlugin(Context context, DLIntent intent, String apkName) {
        SuningLog.i("DLPluginManager", "launch " + intent.getPluginClass() + " of " + apkName);
        intent.setClassName(context, intent.getPluginClass());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SuningLog.w("DLPluginManager", "plugin page not in this build: " + intent.getPluginClass());
        }
    }
}
