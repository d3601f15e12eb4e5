package cn.calvavel.sdk.react.util;

import com.facebook.soloader.SoLoader;

/**
 * Loads a native library by short name through SoLoader (initialised by ReactNativeManager.loadSo).
 */
public class SoLoaderShim {

    public static void loadLibrary(String shortName) {
        SoLoader.loadLibrary(shortName);
    }
}
