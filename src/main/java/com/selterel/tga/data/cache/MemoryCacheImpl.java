/*
 * Process-wide memory cache singleton backed by an LruCache whose limit is a thirty-second of the
 * maximum heap in KB. put and get swallow exceptions, returning false or null instead.
 */
package com.selterel.tga.data.cache;

import android.support.v4.util.LruCache;

public class MemoryCacheImpl implements MemoryCache {
    private static MemoryCache mMemoryCache;
    private static LruCache<String, Object> mLruCache;

    private MemoryCacheImpl() {
        //先计算出最大的可用内存（KB），缓存大小取其1/32
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 32;
        mLruCache = new LruCache<>(maxSize);
    }

    public static MemoryCache getInstance() {
        // Locking on the interface class ensures only one instance, and thus one LruCache, is ever
        // created.
        synchronized (MemoryCache.class) {
            if (mMemoryCache == null) {
                mMemoryCache = new MemoryCacheImpl();
            }
            return mMemoryCache;
        }
    }

    @Override
    public boolean put(String key, Object object) {
        try {
            // LruCache rejects null keys or values with an exception, which is caught here and
            // turned into false.
            mLruCache.put(key, object);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Object get(String key) {
        try {
            return mLruCache.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void removeApplyList(String[] strings) {
        // Missing keys are ignored, but a null array or null key throws, since nothing here
        // catches it.
        for (String key : strings) {
            mLruCache.remove(key);
        }
    }

}
