package com.mivaro.mobile.mp.snmodule.user;

import android.app.Activity;

import com.mivaro.mobile.mp.snmodule.user.callback.GetUserInfoCallback;
import com.mivaro.mobile.mp.snmodule.user.callback.LoginCallback;

/**
 * 宿主提供的用户能力:登录状态、登录、用户信息与设备标识
 */
public interface UserInterface {

    boolean isLogin();

    void login(Activity activity, LoginCallback callback);

    void getUserInfo(GetUserInfoCallback getUserInfoCallback);

    String getDfpToken();

    String getDeviceToken();

    String getNewDetect(String deviceId);
}
