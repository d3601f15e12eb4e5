/*
 * Keeps one lazily created LruCache of bitmaps whose size is counted in bytes, so the least
 * recently used bitmaps are evicted once the total passes the limit.
 */
package com.selterel.utils.android;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Process-wide bitmap memory cache (1/8 of the heap, counted in bytes). A key of the form
 * "<type>_..." belongs to that type (e.g. a page's key), so removeByType drops a page's bitmaps.
 */
public class BitmapCache {

    private static BitmapCache instance;
    private final LruCache<String, Bitmap> cache;

    private BitmapCache() {
        // Example: a 256 MB max heap gives a 32 MB limit; the min with Integer.MAX_VALUE keeps the
        // int cast from overflowing on very large heaps.
        int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // The size must use the same unit as maxBytes; getByteCount gives bytes.
                return value.getByteCount();
            }
        };
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap getBitmap(String key) {
        return key == null ? null : cache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public void removeBitmap(String key) {
        if (key != null) {
            cache.remove(key);
        }
    }

    public void removeByType(int type) {
        String prefix = type + "_";
        // Walks a snapshot copy because removing while iterating the live map is not allowed.
        // Example: type 3 uses prefix "3_", so "3_avatar" is removed but "31_x" stays.
        for (String key : cache.snapshot().keySet()) {
            if (key.startsWith(prefix)) {
                cache.remove(key);
            }
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            // A null bitmap or a non-positive size returns the input unchanged; otherwise a new
            // filtered bitmap is returned and the original is not recycled.
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
