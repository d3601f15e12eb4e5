package com.zalnera.sdk.base.utils;

import android.util.Pair;

import com.zalnera.sdk.base.model.BaseLocalModel;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of GET answers by URL: (expiry time in ms, body). An entry whose expiry has
 * passed is dropped on read.
 */
public class LocalCacheManager {
    private static final LocalCacheManager INSTANCE = new LocalCacheManager();
    private final Map<String, Pair<Long, String>> cache = new HashMap<String, Pair<Long, String>>();

    public static LocalCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized Object get(String url) {
        Pair<Long, String> entry = cache.get(url);
        if (entry != null && entry.first <= System.currentTimeMillis()) {
            cache.remove(url);
            return null;
        }
        return entry;
    }

    public synchronized void add(String url, BaseLocalModel model) {
        cache.put(url, new Pair<Long, String>(model.getExpire(), model.getData()));
    }
}
