package com.mivaro.mobile.snsoda;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The device's part, for every test (robolectric.properties): a device gives each app the folder
 * of its native libraries, which SoLoader.init reads; the Android host here leaves it unset, so
 * it is set to the app's files folder (empty: no library is loaded from it) before the real init.
 */
@Implements(SoLoader.class)
public class ShadowSoLoaderInit {

    @Implementation
    public static void init(Context context, int flags) {
        if (context.getApplicationInfo().nativeLibraryDir == null) {
            context.getApplicationInfo().nativeLibraryDir = context.getFilesDir().getAbsolutePath();
        }
        Shadow.directlyOn(SoLoader.class, "init", ClassParameter.from(Context.class, context),
                ClassParameter.from(int.class, flags));
    }
}
