package com.selterel.tga.data.cache;

public interface SPCache {

    String getString(String key, String defaultValue);

    /**
     * Stores a String, Boolean, Integer, Long or Float under the key; anything else as its text.
     */
    void put(String key, Object value);
}
