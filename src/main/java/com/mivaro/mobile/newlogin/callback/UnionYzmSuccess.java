/*
 * Declares the no-argument callback that UnionLoginSuccessHelper fires after a tap or after its
 * countdown ends.
 */
package com.mivaro.mobile.newlogin.callback;

public interface UnionYzmSuccess {
    /**
     * 联合登陆中已有验证码登陆成功后的回调
     */
    void onSuccess();
}
