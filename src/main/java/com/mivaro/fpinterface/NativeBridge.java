package com.mivaro.fpinterface;

/**
 * The detect library's string table and search paths (native; the library is loaded by
 * ModuleLoader.loadModule(context, "detect")).
 */
public class NativeBridge {

    public static native String getString(int index);

    public static native String[] getSearchPaths();
}
