package com.mivaro.mobile.mp.snmodule.user.callback;

/**
 * 登录结果回调:1 成功,2 失败,3 取消
 */
public interface LoginCallback {

    void invoke(int result);
}
