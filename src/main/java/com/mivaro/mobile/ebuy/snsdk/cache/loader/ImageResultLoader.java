/*
 * Runs image loads on a thread pool and returns their results on the main thread. execute records
 * the URL a view was last asked to show, then queues the task. A task's load works through the
 * cache and network helpers below, may store bytes back with putCache and writeDiskCache, and ends
 * in deliverResult. deliverResult posts onResult through mainThreadHandler. Tasks for one view can
 * finish out of order, so onResult can call isTargetChanged to tell whether the view has since
 * been given another URL. The weak, locked targetUrls map is the only state that execute and
 * isTargetChanged share.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.os.Handler;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageCache;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoaderConfig;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Base of the loaders that turn image bytes into a result R for a listener L. A subclass's
 * LoadTask reads the caches (memory, disk), else the network, on the executor and hands its
 * result to deliverResult; onResult then runs on the main thread. A target that was given another
 * URL meanwhile is reported by isTargetChanged.
 */
public abstract class ImageResultLoader<R, L> {
    private final ImageCache cache;
    private final ImageLoaderConfig config;
    private final NetConnector urlConnector;
    private final ThreadPoolExecutor executor;
    private final Handler mainThreadHandler;
    /**
     * Keyed weakly by view, so an entry disappears once its view is garbage collected. WeakHashMap
     * has no locking of its own, so every access holds synchronized (targetUrls); execute and
     * isTargetChanged may run on different threads.
     */
    private final Map<ImageView, String> targetUrls = new WeakHashMap<ImageView, String>();

    public ImageResultLoader(ImageCache cache, ImageLoaderConfig config, NetConnector urlConnector,
                             ThreadPoolExecutor executor, Handler mainThreadHandler) {
        this.cache = cache;
        this.config = config;
        this.urlConnector = urlConnector;
        this.executor = executor;
        this.mainThreadHandler = mainThreadHandler;
    }

    public abstract void onResult(String url, ImageView target, L listener, R result);

    /**
     * The URL is recorded before the task is queued, so a later execute for the same view
     * overwrites it and the earlier task's result can be told apart; a null view is queued with no
     * record.
     */
    public void execute(ImageView target, LoadTask task) {
        if (target != null) {
            synchronized (targetUrls) {
                targetUrls.put(target, task.url);
            }
        }
        executor.execute(task);
    }

    public boolean isTargetChanged(ImageView target, String url) {
        synchronized (targetUrls) {
            String current = targetUrls.get(target);
            // Example: a view last given "b.png" and asked about "a.png" yields true; a view never
            // passed to execute has no entry, so the result is false.
            return current != null && !current.equals(url);
        }
    }

    /**
     * Looks the URL up in the shared ImageCache; the cache type plays no part in the key.
     */
    public byte[] readResourceCache(String url, ImageLoader.CacheType cacheType) {
        return cache.get(url);
    }

    public void putCache(String url, byte[] data, ImageLoader.CacheType cacheType) {
        cache.put(url, data);
    }

    /** Only a MEMORY_SDCARD load uses the disk cache. */
    public byte[] readDiskCache(String url, ImageLoader.CacheType cacheType) throws IOException {
        // diskFile yields null for any load that has no disk cache, so such loads always read null
        // here.
        File file = diskFile(url, cacheType);
        if (file == null || !file.isFile()) {
            return null;
        }
        // The array is sized from the file's length and readFully fills it exactly, throwing
        // EOFException if fewer bytes can be read.
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        in.readFully(data);
        in.close();
        return data;
    }

    public void writeDiskCache(byte[] data, String url, ImageLoader.CacheType cacheType) {
        File file = diskFile(url, cacheType);
        // Creates the cache folder on first write; if it cannot be made, the bytes are not stored
        // and nothing is reported.
        if (file == null || (!file.getParentFile().exists() && !file.getParentFile().mkdirs())) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        } catch (IOException e) {
            // A failed write is only logged, and the load continues without a disk copy.
            SuningLog.w(this, e);
        }
    }

    public NetResult loadFromNetwork(String url, ImageLoader.CacheType cacheType) throws IOException {
        return urlConnector.connect(url);
    }

    private File diskFile(String url, ImageLoader.CacheType cacheType) {
        // A file exists only for MEMORY_SDCARD loads that have a configured folder and a non-null
        // URL; any other case means no disk caching.
        if (cacheType != ImageLoader.CacheType.MEMORY_SDCARD || config.getDiskCacheDir() == null || url == null) {
            return null;
        }
        // The name joins the hex of url.hashCode() and the URL length. For example, a hash of
        // 0x1f2e and a 24-character URL give "1f2e_24"; two URLs share a file only if both values
        // match.
        return new File(config.getDiskCacheDir(), Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    /**
     * One load; load() ends with deliverResult (a failed load delivers null).
     */
    public abstract class LoadTask implements Runnable {
        protected final String url;
        protected final ImageLoader.CacheType cacheType;
        protected final ImageView target;
        protected final L listener;

        public LoadTask(String url, ImageLoader.CacheType cacheType, ImageView target, L listener) {
            this.url = url;
            this.cacheType = cacheType;
            this.target = target;
            this.listener = listener;
        }

        /**
         * Runs on an executor thread. run logs any IOException or OutOfMemoryError that escapes
         * from here, then delivers null in its place.
         */
        public abstract void load() throws IOException, OutOfMemoryError;

        public void deliverResult(final R result) {
            // Posting moves onResult onto the main thread, where views may be touched; the url,
            // target and listener come from this task's fields.
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    onResult(url, target, listener, result);
                }
            });
        }

        @Override
        public void run() {
            try {
                load();
            } catch (IOException e) {
                SuningLog.w(ImageResultLoader.this, e);
                deliverResult(null);
            } catch (OutOfMemoryError e) {
                SuningLog.w(ImageResultLoader.this, e);
                deliverResult(null);
            }
        }
    }
}
