package com.mivaro.fpinterface;

import android.content.Context;

/**
 * The detect library's checks (native; the library is loaded by
 * ModuleLoader.loadModule(context, "detect")).
 */
public class Detect {

    public static native String[] getDeviceFeatures(int type);

    public static native String getProperties(Context context, String fingerprint, String key, String version, int flag);

    public static native void forbidXHook(int flag);
}
