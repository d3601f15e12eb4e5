/*
 * Keeps encoded image bytes in an LRU cache whose size is counted in bytes, so maxBytes caps the
 * total length of the stored arrays. A null URL reads as a miss, and a null key or null data is
 * never stored.
 */
package com.mivaro.mobile.ebuy.snsdk.cache;

import android.util.LruCache;

/**
 * Memory cache of encoded image bytes by URL.
 */
public class ImageCache {
    private final LruCache<String, byte[]> cache;

    public ImageCache(int maxBytes) {
        cache = new LruCache<String, byte[]>(maxBytes) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                return value.length;
            }
        };
    }

    public byte[] get(String url) {
        return url == null ? null : cache.get(url);
    }

    public void put(String url, byte[] data) {
        if (url != null && data != null) {
            cache.put(url, data);
        }
    }
}
