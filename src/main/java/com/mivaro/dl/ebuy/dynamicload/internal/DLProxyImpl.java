package com.mivaro.dl.ebuy.dynamicload.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.mivaro.dl.ebuy.dynamicload.DLPlugin;
import com.mivaro.dl.ebuy.dynamicload.utils.DLConfigs;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * The proxy activity's side of the plugin host: creates the plugin activity the launching intent
 * names, attaches the two to each other and starts the plugin.
 */
public class DLProxyImpl {

    /** The activity that hosts a plugin. */
    public interface DLProxy {
        void attach(DLPlugin remoteActivity, DLPluginManager pluginManager);
    }

    private final Activity proxyActivity;
    private DLPluginPackage pluginPackage;

    public DLProxyImpl(Activity activity) {
        this.proxyActivity = activity;
    }

    public void onCreate(Intent intent, Bundle savedInstanceState) throws Exception {
        ClassLoader classLoader = regetClassLoader(intent);
        intent.setExtrasClassLoader(classLoader);
        String pluginClass = intent.getStringExtra(DLConfigs.EXTRA_CLASS);
        SuningLog.i("DLProxyImpl", "create plugin " + pluginClass + " of " + pluginPackage.packageName);
        DLPlugin plugin = (DLPlugin) classLoader.loadClass(pluginClass).newInstance();
        DLPluginManager pluginManager = DLPluginManager.getInstance(proxyActivity);
        ((DLProxy) proxyActivity).attach(plugin, pluginManager);
        plugin.attach(proxyActivity, pluginPackage);
        plugin.onCreate(savedInstanceState);
    }

    /**
     * Looks the plugin package named by the intent up again; null when the intent names none.
     */
    public ClassLoader regetClassLoader(Intent intent) {
        String packageName = intent == null ? null : intent.getStringExtra(DLConfigs.EXTRA_PACKAGE);
        if (packageName == null) {
            return null;
        }
        pluginPackage = DLPluginManager.getInstance(proxyActivity).getPackage(proxyActivity, packageName);
        return pluginPackage.classLoader;
    }

    public ClassLoader getClassLoader() {
        return pluginPackage == null ? null : pluginPackage.classLoader;
    }

    public AssetManager getAssets() {
        return pluginPackage == null ? null : pluginPackage.assetManager;
    }

    public Resources getResources() {
        return pluginPackage == null ? null : pluginPackage.resources;
    }

    /** The proxy keeps its own theme. */
    public Resources.Theme getTheme() {
        return null;
    }
}
