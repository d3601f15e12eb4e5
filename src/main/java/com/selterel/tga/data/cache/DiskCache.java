/*
 * Text storage by key; ACache is the implementation shown.
 */
package com.selterel.tga.data.cache;

public interface DiskCache {

    String getAsString(String key, String defaultValue);

    void put(String key, String value);

    void clearData(String key);
}
