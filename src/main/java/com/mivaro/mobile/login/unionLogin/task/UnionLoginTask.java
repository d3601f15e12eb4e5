package com.mivaro.mobile.login.unionLogin.task;

import com.mivaro.mobile.newlogin.module.UnionLogonModel;

/**
 * Union login with the authorisation code WeChat gave (the mini-shop WeChat provider).
 */
public class UnionLoginTask extends UnionLoginTask2 {

    public UnionLoginTask(String authCode) {
        super(authCode, UnionLogonModel.fromWX);
    }
}
