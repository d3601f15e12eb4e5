package com.mivaro.dl.ebuy.dynamicload.internal;

import android.content.Intent;

/**
 * An intent naming a plugin page: the plugin's package and the activity class inside it.
 */
public class DLIntent extends Intent {

    private String pluginPackage;
    private String pluginClass;

    public DLIntent() {
        super();
    }

    public String getPluginPackage() {
        return pluginPackage;
    }

    public void setPluginPackage(String pluginPackage) {
        this.pluginPackage = pluginPackage;
    }

    public String getPluginClass() {
        return pluginClass;
    }

    public void setPluginClass(String pluginClass) {
        this.pluginClass = pluginClass;
    }
}
