package com.mivaro.fpinterface.loader;

import android.content.Context;

/**
 * Loads a native module of the SDK by its name (lib<name>.so of the app).
 */
public class ModuleLoader {

    public static void loadModule(Context context, String name) {
        System.loadLibrary(name);
    }
}
