package com.selterel.tga.data;

import android.content.Context;

import com.selterel.tga.data.cache.ACache;
import com.selterel.tga.data.cache.DiskCache;
import com.selterel.tga.data.cache.MemoryCache;
import com.selterel.tga.data.cache.MemoryCacheImpl;
import com.selterel.tga.data.cache.SPCache;
import com.selterel.tga.data.cache.SPStorageUtil;

/**
 * The app-wide caches: memory (LRU), disk (ACache) and SharedPreferences. init once with a Context.
 */
public class DataCache {

    private static DataCache instance;

    private final DiskCache diskCache;
    private final SPCache spCache;

    private DataCache(Context context) {
        diskCache = ACache.get(context);
        spCache = SPStorageUtil.get(context);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DataCache(context);
        }
    }

    public static DataCache instance() {
        return instance;
    }

    public MemoryCache getMemoryCache() {
        return MemoryCacheImpl.getInstance();
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public SPCache getSpCache() {
        return spCache;
    }
}
