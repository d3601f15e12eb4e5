/*
 * Loads GIF images as Drawables and hands them to a listener. loadImage queues a LoadTask through
 * execute, and the task's load method tries the disk cache, then an XML resource or the resource
 * cache, and finally the network. It calls putCache before each deliverResult. onResult then shows
 * the decoded Drawable in the ImageView and notifies the listener.
 */
package com.mivaro.mobile.snsoda.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageCache;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoaderConfig;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ImageResultLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * <p>主要作用：GifImageResultLoader </br></p>
 */

public class GifImageResultLoader extends ImageResultLoader<Drawable, ImageLoaderUtil.OnGifLoadCompleteListener> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public GifImageResultLoader(ImageCache cache, ImageLoaderConfig config,
                                NetConnector urlConnector, ThreadPoolExecutor executor, Handler mainThreadHandler) {
        super(cache, config, urlConnector, executor, mainThreadHandler);
    }

    /**
     * The drawable is set only when both target and drawable are non-null. If
     * isTargetChanged(target, url) is true, the method returns before the listener is called.
     * Otherwise the listener is notified even for a null drawable, so it also learns of failed
     * loads.
     */
    @Override
    public void onResult(String url, ImageView target, ImageLoaderUtil.OnGifLoadCompleteListener listener,
                         Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{url, target, listener, drawable}, this, changeQuickRedirect, false, 25500, new Class[]{String.class, ImageView.class, ImageLoaderUtil.OnGifLoadCompleteListener.class, Drawable.class}, Void.TYPE).isSupported) {
            return;
        }

        if (target != null) {
            if (hasDrawable(drawable)) {
                if (isTargetChanged(target, url)) {
                    SuningLog.w("ImageViewResultLoader", "Load Gif Image: loading new one, no need set ImageDrawable.");
                    return;
                }
                SuningLog.d("ImageViewResultLoader",
                        "show gif image: " + url);
                // show drawable
                target.setImageDrawable(drawable);
            }
        }
        if (listener != null) {
            listener.onLoadComplete(url, drawable);
        }
    }

    /**
     * Public and non-static, so a subclass can redefine what onResult treats as a usable result.
     */
    public boolean hasDrawable(Drawable result) {
        return result != null;
    }

    public void loadImage(String url, ImageView target, ImageLoaderUtil.OnGifLoadCompleteListener originListener,
                          final ImageLoader.CacheType cacheType) {
        if (PatchProxy.proxy(new Object[]{url, target, originListener, cacheType}, this, changeQuickRedirect, false, 25501, new Class[]{String.class, ImageView.class, ImageLoaderUtil.OnGifLoadCompleteListener.class, ImageLoader.CacheType.class}, Void.TYPE).isSupported) {
            return;
        }

        execute((ImageView) target, new LoadTask(url, cacheType, target, originListener) {

            @Override
            public void load() throws IOException, OutOfMemoryError {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25502, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Resources resources = null;
                // Resources stay null when no ImageView was given, and that value is passed to
                // every decodeDrawable call below.
                if (target != null) {
                    resources = ((ImageView) target).getResources();
                }
                // 1. read from disk cache
                byte[] disk = readDiskCache(url, cacheType);
                // 2. read xml
                boolean xml = GifUtil.isXmlResource(url);
                // XML resources skip readResourceCache; GifUtil.readXmlResource is tried only
                // after the disk cache has missed.
                if (!xml && disk == null) {
                    disk = readResourceCache(url, cacheType);
                }

                if (disk == null) {
                    if (xml) {
                        byte[] xmlData = GifUtil.readXmlResource(url);
                        // Only non-null XML bytes are cached, but deliverResult runs either way
                        // with whatever decodeDrawable produces from them.
                        if (xmlData != null) {

                            putCache(url, xmlData, cacheType);
                        }
                        deliverResult(GifUtil.decodeDrawable(resources,
                                xmlData, url));
                    } else {
                        // 4. from network
                        NetResult result = loadFromNetwork(url, cacheType);
                        // A failed or null network result leaves disk null; that null is still
                        // decoded and delivered, and nothing is cached or written.
                        if (result != null && result.isSuccess()) {
                            disk = result.data;
                        }

                        if (disk != null) {
                            putCache(url, disk, cacheType);
                        }
                        deliverResult(GifUtil.decodeDrawable(resources,
                                disk, url));
                        // The disk write happens after delivery. Bytes found by readDiskCache or
                        // readResourceCache, and XML bytes, are never written back.
                        if (disk != null) {
                            writeDiskCache(disk, url, cacheType);
                        }
                    }
                } else {
                    // 2. disk cache
                    putCache(url, disk, cacheType);
                    deliverResult(GifUtil.decodeDrawable(resources,
                            disk, url));
                }
            }

        });
    }
}
