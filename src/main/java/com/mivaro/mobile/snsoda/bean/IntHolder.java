/*
 * Wraps one mutable int so that a value can be updated through a shared reference.
 */
package com.mivaro.mobile.snsoda.bean;

/**
 * 整数可赋值容器
 */
public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
