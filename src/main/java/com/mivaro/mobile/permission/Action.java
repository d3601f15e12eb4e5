package com.mivaro.mobile.permission;

/**
 * Callback with the outcome of a permission request.
 */
public interface Action<T> {
    void onAction(T data);
}
