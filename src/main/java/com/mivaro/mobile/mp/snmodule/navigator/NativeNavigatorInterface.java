/*
 * Host hook that opens a native page for a URL and reports through success or fail.
 */
package com.mivaro.mobile.mp.snmodule.navigator;

import android.app.Activity;

import com.facebook.react.bridge.Callback;

/**
 * 宿主提供的原生页面跳转
 */
public interface NativeNavigatorInterface {

    void navigateTo(Activity activity, String url, Callback success, Callback fail);
}
