/*
 * Loads bitmaps for views and listeners. loadImage shows an optional placeholder and answers at
 * once from a shared in-memory cache on a hit; otherwise it queues work on a three-thread pool.
 * fetch reads the disk cache file named by the URL's MD5, falls back to the network, writes new
 * bytes to disk and keeps the decoded bitmap in memory. Results return through the main-thread
 * handler to show, which fills the view and calls the listener. The destroyed flag, set by
 * destory, stops new work and drops results still on their way.
 */
package com.mivaro.mobile.ebuy.snsdk.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's own bitmap loader: memory cache, then (for CacheType MEMORY_SDCARD) the disk cache in
 * the app's cache directory, then the network. Results are shown in the view (an ImageView's
 * image, else the background) and handed to the listener on the main thread. destory() stops
 * this loader; results that arrive later are dropped.
 */
public class ImageLoader {

    public enum CacheType {
        MEMORY, MEMORY_SDCARD
    }

    public interface OnLoadCompleteListener {
        void onLoadComplete(Bitmap bitmap, View view, String url, ImageLoadedParams params);
    }

    /**
     * Static, so every loader shares one cache. The 8 MB cap is counted in bitmap bytes; for
     * example, a 500x500 ARGB_8888 bitmap costs 1,000,000.
     */
    private static final LruCache<String, Bitmap> MEMORY_CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final File diskCacheDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final NetConnector connector = new NetConnector(15000);
    /**
     * MEMORY makes fetch skip the disk cache for both reading and writing; the memory cache is
     * used either way.
     */
    private CacheType cacheType = CacheType.MEMORY_SDCARD;
    /**
     * Volatile because it is set on the caller's thread and read on the worker and main threads.
     */
    private volatile boolean destroyed;

    public ImageLoader(Context context) {
        diskCacheDir = new File(context.getApplicationContext().getCacheDir(), "suning_images");
    }

    public void setBitmapCacheType(CacheType cacheType) {
        this.cacheType = cacheType;
    }

    public void loadImage(String url, View view) {
        loadImage(url, view, 0, null);
    }

    public void loadImage(String url, View view, int defaultResId) {
        loadImage(url, view, defaultResId, null);
    }

    public void loadImage(String url, OnLoadCompleteListener listener) {
        loadImage(url, null, 0, listener);
    }

    public void loadImage(final String url, final View view, int defaultResId, final OnLoadCompleteListener listener) {
        if (view != null) {
            // 0 means no placeholder, and the view keeps what it shows until a bitmap arrives.
            if (defaultResId != 0) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(defaultResId);
                } else {
                    view.setBackgroundResource(defaultResId);
                }
            }
        }
        Bitmap cached = url == null ? null : MEMORY_CACHE.get(url);
        if (cached != null) {
            // A memory hit is shown at once on the calling thread, without going through the pool.
            show(cached, view, url, listener);
            return;
        }
        start(url, view, listener, false);
    }

    /** Loads a picture file of the device (no caching). */
    public void loadDiskImage(String path, OnLoadCompleteListener listener) {
        // The file is decoded straight from its path on a worker, and the result is put into
        // neither cache.
        start(path, null, listener, true);
    }

    public void destory() {
        destroyed = true;
        executor.shutdownNow();
    }

    private void start(final String url, final View view, final OnLoadCompleteListener listener, final boolean localFile) {
        // After destory the pool no longer accepts tasks, so new loads stop here.
        if (destroyed) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = localFile ? decodeFile(url) : fetch(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, because destory may run while the
                        // bitmap is still being fetched.
                        if (!destroyed) {
                            show(bitmap, view, url, listener);
                        }
                    }
                });
            }
        });
    }

    private void show(Bitmap bitmap, View view, String url, OnLoadCompleteListener listener) {
        // A null bitmap leaves the view and its placeholder untouched, but the listener is still
        // called, with null.
        if (view != null && bitmap != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
            }
        }
        if (listener != null) {
            listener.onLoadComplete(bitmap, view, url, new ImageLoadedParams());
        }
    }

    private Bitmap fetch(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        try {
            File file = new File(diskCacheDir, key(url));
            byte[] bytes = null;
            // A disk hit skips the network; with MEMORY, or when no file exists, the bytes come
            // from the connector.
            if (cacheType == CacheType.MEMORY_SDCARD && file.exists()) {
                bytes = new byte[(int) file.length()];
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                in.readFully(bytes);
                in.close();
            }
            if (bytes == null) {
                NetResult result = connector.connect(url);
                if (!result.isSuccess()) {
                    return null;
                }
                bytes = result.data;
                // Bytes are written to disk only when the directory exists or can be created;
                // otherwise the bitmap is still returned.
                if (cacheType == CacheType.MEMORY_SDCARD && (diskCacheDir.exists() || diskCacheDir.mkdirs())) {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(bytes);
                    out.close();
                }
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Undecodable bytes return null and stay out of the memory cache, though they may
            // already be on disk.
            if (bitmap != null) {
                MEMORY_CACHE.put(url, bitmap);
            }
            return bitmap;
        } catch (IOException e) {
            // Any read or write error gives null for this load.
            SuningLog.w(this, e);
            return null;
        }
    }

    private static Bitmap decodeFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    private static String key(String url) {
        try {
            StringBuilder builder = new StringBuilder();
            // Names the cache file by the hex MD5 of the URL's UTF-8 bytes: 32 lowercase digits,
            // two per byte, so a byte of -1 becomes "ff".
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            // If the digest cannot be computed, the URL's hash code in decimal names the file
            // instead.
            return String.valueOf(url.hashCode());
        }
    }
}
