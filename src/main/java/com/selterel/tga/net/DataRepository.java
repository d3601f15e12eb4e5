package com.selterel.tga.net;

import com.selterel.tga.data.cache.DiskCache;
import com.selterel.tga.data.cache.MemoryCache;
import com.selterel.tga.data.cache.SPCache;

/**
 * A data source registered with RepositoryMgr; it reaches the app-wide caches.
 */
public interface DataRepository {

    MemoryCache getMemoryCache();

    DiskCache getDiskCache();

    SPCache getSpCache();
}
