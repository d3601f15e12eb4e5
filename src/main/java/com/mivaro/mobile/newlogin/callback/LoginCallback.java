/*
 * Declares the callback that receives the LoginResultModel when a login finishes.
 */
package com.mivaro.mobile.newlogin.callback;

import com.mivaro.mobile.newlogin.module.LoginResultModel;

/**
 * 登录回调
 */
public interface LoginCallback {
    void onResult(LoginResultModel resultModel);
}
