/*
 * Bridges JavaScript calls for login state, login, user info and device tokens to an injected
 * UserInterface, replying through React Native callbacks. Every public method first checks that
 * the interface exists; without it the method logs and returns without invoking the callback, so
 * JavaScript gets no reply. Login runs on the UI thread of the current Activity and turns numeric
 * results into strings, and a successful user info query also stores the bundle in
 * UserInfoProvider for later getUserId calls.
 */
package com.mivaro.mobile.mp.snmodule.user;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snmodule.user.callback.GetUserInfoCallback;
import com.mivaro.mobile.mp.snmodule.user.callback.LoginCallback;
import com.mivaro.mobile.mp.util.SMPLog;

/**
 * 用户信息类
 * 功能：模块 - 用户模块
 */
@ReactModule(name = "UserModule")
public class UserModule extends SBaseModule {
    private UserInterface userInterface;

    public UserModule(ReactApplicationContext context, UserInterface userInterface) {
        super(context);
        this.userInterface = userInterface;
    }

    /**
     * 判断用户是否登录
     *
     * @param callback 回调
     */
    @ReactMethod
    public void isLogin(final Callback callback) {
        if (absenceInterface()) {
            return;
        }
        WritableMap map = Arguments.createMap();
        // JavaScript receives a map whose result is the string success or fail, not a boolean.
        map.putString("result", userInterface.isLogin() ? "success" : "fail");
        callback.invoke(map);
    }

    /**
     * 用户登录
     * - 在主线程中调起登录
     * @param callback 回调
     */
    @ReactMethod
    public void login(final Callback callback) {
        if (absenceInterface()) {
            return;
        }
        final Activity activity = getCurrentActivity();
        // With no current Activity the call returns without invoking the callback.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userInterface.login(activity, new LoginCallback() {
                    @Override
                    public void invoke(int result) {
                        WritableMap map = Arguments.createMap();
                        // 1：成功，2：失败，3：取消
                        switch (result) {
                            case 1:
                                map.putString("result", "success");
                                break;
                            case 2:
                                map.putString("result", "fail");
                                break;
                            case 3:
                                map.putString("result", "cancel");
                                break;
                            // An unknown code leaves the map without a result key, but the
                            // callback is still invoked with that empty map.
                            default:
                                break;
                        }
                        // A React Native callback may be invoked only once, so only the first
                        // result delivered through LoginCallback can reach JavaScript.
                        callback.invoke(map);
                    }
                });
            }
        });

    }

    /**
     * 获取用户信息
     *
     * @param callback 回调
     */
    @ReactMethod
    public void getUserInfo(final Callback callback) {
        if (absenceInterface()) {
            return;
        }
        userInterface.getUserInfo(new GetUserInfoCallback() {
            @Override
            public void onQuerySuccess(@NonNull String keyOfUserId, @NonNull Bundle userInfo) {
                // The provider is updated before the reply, so getUserId already returns the new
                // id when JavaScript handles the result.
                UserInfoProvider.updateUserInfo(keyOfUserId, userInfo);
                // Every bundle entry becomes a map key, and a result entry already in the bundle
                // is overwritten by success.
                WritableMap map = Arguments.fromBundle(userInfo);
                map.putString("result", "success");
                callback.invoke(map);
            }

            @Override
            public void onQueryFail(int errCode, String errMsg) {
                // The error code and message are not passed on; JavaScript sees only result fail.
                WritableMap map = Arguments.createMap();
                map.putString("result", "fail");
                callback.invoke(map);
            }
        });

    }

    /**
     * 获取dfp token
     *
     * @param callback 回调
     */
    @ReactMethod
    public void getDfpToken(final Callback callback) {
        if (absenceInterface()) {
            return;
        }
        // The interface's return value is passed as the callback's single argument, without being
        // wrapped in a map.
        callback.invoke(userInterface.getDfpToken());
    }

    /**
     * 获取device token
     *
     * @param callback 回调
     */
    @ReactMethod
    public void getDeviceToken(final Callback callback) {
        if (absenceInterface()) {
            return;
        }
        callback.invoke(userInterface.getDeviceToken());
    }

    /**
     * 获取newDetect
     *
     * @param deviceId 入参
     * @param callback 回调
     */
    @ReactMethod
    public void getNewDetect(String deviceId, Callback callback) {
        if (absenceInterface()) {
            return;
        }
        // The deviceId from JavaScript goes to the interface unchanged.
        callback.invoke(userInterface.getNewDetect(deviceId));
    }

    /**
     * interface是否缺失
     *
     * @return 缺失否
     */
    private boolean absenceInterface() {
        if (userInterface == null) {
            SMPLog.e("UserModule", "before invoke, by SMPManager, register interface first");
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        // Matches the @ReactModule name and the log tag in absenceInterface.
        return "UserModule";
    }
}
