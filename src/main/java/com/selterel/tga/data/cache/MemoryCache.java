/*
 * Object storage by key, plus a call that takes an array of keys.
 */
package com.selterel.tga.data.cache;

public interface MemoryCache {

    boolean put(String key, Object object);

    Object get(String key);

    void removeApplyList(String[] keys);
}
