package com.selterel.base.clean.base;

/**
 * common callback.
 *
 */
public interface CommonCallback<T> extends BaseCallback {
}
