package com.mivaro.statistics.tools;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set of at most capacity items; the oldest goes when a new one comes.
 */
public class BoundedCache<T> {
    private final LinkedHashMap<T, Boolean> items;

    public BoundedCache(final int capacity) {
        items = new LinkedHashMap<T, Boolean>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<T, Boolean> eldest) {
                return size() > capacity;
            }
        };
    }
}
