/*
 * Keeps the last user info bundle, and the key under which its user id sits, in static fields that
 * UserModule writes after a successful query and that any caller reads through getUserId.
 */
package com.mivaro.mobile.mp.snmodule.user;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * 用户基础信息提供者类
 * 1.提供给应用层 接收/更新 用户基础信息的接口
 * 2.提供给模块层 获取用户基础信息的接口
 */
public class UserInfoProvider {
    private static final String DEFAULT_USER_ID = "default_user";
    private static String mKeyOfUserId;
    private static Bundle mUserInfo;

    /**
     * 更新 用户基础信息
     */
    public static void updateUserInfo(String keyOfUserId, Bundle userInfo) {
        mKeyOfUserId = keyOfUserId;
        mUserInfo = userInfo;
    }

    /**
     * 获取 用户基础信息
     */
    public Bundle getUserInfo() {
        return mUserInfo;
    }

    /**
     * 获取 唯一用户id
     */
    public static String getUserId() {
        // Falls back to default_user when nothing is stored, the bundle is empty, the key is
        // absent, or the value is empty or not a string.
        if (mUserInfo == null || mUserInfo.isEmpty() || !mUserInfo.containsKey(mKeyOfUserId)) {
            return DEFAULT_USER_ID;
        }

        String userId = mUserInfo.getString(mKeyOfUserId);
        return TextUtils.isEmpty(userId) ? DEFAULT_USER_ID : userId;
    }
}
