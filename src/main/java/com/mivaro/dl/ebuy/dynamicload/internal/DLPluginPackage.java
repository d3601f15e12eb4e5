package com.mivaro.dl.ebuy.dynamicload.internal;

import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * A loaded plugin: its package name and where its classes, assets and resources come from.
 */
public class DLPluginPackage {

    public final String packageName;
    public final ClassLoader classLoader;
    public final AssetManager assetManager;
    public final Resources resources;

    public DLPluginPackage(String packageName, ClassLoader classLoader, AssetManager assetManager, Resources resources) {
        this.packageName = packageName;
        this.classLoader = classLoader;
        this.assetManager = assetManager;
        this.resources = resources;
    }
}
