/*
 * One eagerly created instance holds a map guarded by its own lock. config returns this for
 * chaining, a later value for the same key replaces the earlier one, and get returns null for
 * unknown keys.
 */
package com.selterel.tga.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide key/value settings of the module host.
 */
public class MdConfig {

    private static final MdConfig INSTANCE = new MdConfig();
    private final Map<String, String> values = new HashMap<>();

    private MdConfig() {
    }

    public static MdConfig instance() {
        return INSTANCE;
    }

    public synchronized MdConfig config(String key, String value) {
        values.put(key, value);
        return this;
    }

    public synchronized String get(String key) {
        return values.get(key);
    }
}
