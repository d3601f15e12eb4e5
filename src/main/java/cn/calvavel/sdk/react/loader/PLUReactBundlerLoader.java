/*
 * Loads a React script in two steps into the same instance. It first loads base.bundle from the
 * folder that holds the given bundle, then loads the given bundle itself, and reports the given
 * path back.
 */
package cn.calvavel.sdk.react.loader;

import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;

import java.io.File;

/**
 * react页面bundle 加载
 */
public class PLUReactBundlerLoader extends JSBundleLoader {
    private String bundlePath;

    public PLUReactBundlerLoader(String bundlePath) {
        this.bundlePath = bundlePath;
    }

    @Override
    public String loadScript(CatalystInstanceImpl instance) {

        File pathFile = new File(bundlePath);
        String base = "base.bundle";
        File mBasePath = new File(pathFile.getParent(), base);

        // The base file is loaded by its path next to the business bundle, and it always loads
        // first.
        JSBundleLoader loader = JSBundleLoader.createFileLoader(mBasePath.getPath());
        loader.loadScript(instance);

        loader = JSBundleLoader.createFileLoader(bundlePath);
        loader.loadScript(instance);

        // The returned path is the business bundle's, not base.bundle's.
        return bundlePath;
    }
}
