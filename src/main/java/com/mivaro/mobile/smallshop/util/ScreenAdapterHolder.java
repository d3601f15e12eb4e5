/*
 * Keeps the ScreenAdapter given to its constructor in a private field.
 */
package com.mivaro.mobile.smallshop.util;

public final class ScreenAdapterHolder {

    private ScreenAdapter adapter;

    public ScreenAdapterHolder(ScreenAdapter adapter) { this.adapter = adapter; }

}
