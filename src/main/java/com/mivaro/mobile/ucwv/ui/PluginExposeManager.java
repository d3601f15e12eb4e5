package com.mivaro.mobile.ucwv.ui;

import com.mivaro.mobile.ucwv.plugin.Plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * What the app lends the web container: the plugins pages may call (by service name) and the
 * authority of the app's FileProvider.
 */
public class PluginExposeManager {
    private static PluginExposeManager instance;

    private final Map<String, Class<? extends Plugin>> plugins = new HashMap<String, Class<? extends Plugin>>();
    private final String appFileProvider = "com.mivaro.mobile.snsoda.fileprovider";

    public static synchronized PluginExposeManager newInstance() {
        if (instance == null) {
            instance = new PluginExposeManager();
        }
        return instance;
    }

    public void registerPlugin(String service, Class<? extends Plugin> pluginClass) {
        plugins.put(service, pluginClass);
    }

    /**
     * A new plugin for the service, or null when none is registered under that name.
     */
    public Plugin createPlugin(String service) {
        Class<? extends Plugin> pluginClass = plugins.get(service);
        if (pluginClass == null) {
            return null;
        }
        try {
            return pluginClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("plugin " + service + " cannot be created", e);
        }
    }

    public String getAppFileProvider() {
        return appFileProvider;
    }
}
