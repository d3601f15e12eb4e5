/*
 * Callback for login-service state; ServerLoginInterface reports false after a successful login.
 */
package com.mivaro.mobile.newlogin.callback;

/**
 * 接口状态变化回调
 */
public interface LoginServiceCallBack {
    void onStateChanged(boolean isUserLoginService);
}
