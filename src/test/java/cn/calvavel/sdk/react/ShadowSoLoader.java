package cn.calvavel.sdk.react;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's part: React Native's native libraries (libjsc, libreactnativejni ...) exist only on
 * a device, so loading one is recorded instead.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    public static final List<String> loaded = new ArrayList<>();

    @Implementation
    public static boolean loadLibrary(String shortName) {
        loaded.add(shortName);
        return true;
    }
}
