package com.mivaro.mobile.yunxin.ui.bean;

/**
 * A key and its value, e.g. a host and its port.
 */
public class KeyValueEntity<K, V> {

    private K key;

    private V value;

    public KeyValueEntity(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "KeyValueEntity [key=" + key + ", value=" + value + "]";
    }
}
