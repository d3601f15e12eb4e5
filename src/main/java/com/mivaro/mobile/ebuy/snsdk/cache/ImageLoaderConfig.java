package com.mivaro.mobile.ebuy.snsdk.cache;

import java.io.File;

/**
 * Settings of an image loader: the folder of its disk cache.
 */
public class ImageLoaderConfig {
    private final File diskCacheDir;

    public ImageLoaderConfig(File diskCacheDir) {
        this.diskCacheDir = diskCacheDir;
    }

    public File getDiskCacheDir() {
        return diskCacheDir;
    }
}
