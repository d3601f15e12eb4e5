package com.selterel.tga.data;

import android.content.Context;

import com.selterel.tga.data.cache.ACache;
import com.selterel.tga.data.cache.DiskCache;
import com.selterel.tga.data.cache.MemoryCache;
import com.selterel.tga.data.cache.MemoryCacheImpl;
import com.selterel.tga.data.cache.SPCache;
import com.selterel.tga.data.cache.SPStorageUtil;

/**
 * The app-wide caches: memory (LRU), disk (ACache) and SharedPreferences. init once with a Context;
 * the one instance exists before that (holders take it at construction), its disk and
 * SharedPreferences caches from init on.
 */
public class DataCache {

    private static final DataCache instance = new DataCache();

    private DiskCache diskCache;
    private SPCache spCache;

    public static synchronized void init(Context context) {
        if (instance.spCache == null) {
            instance.diskCache = ACache.get(context);
            instance.spCache = SPStorageUtil.get(context);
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
