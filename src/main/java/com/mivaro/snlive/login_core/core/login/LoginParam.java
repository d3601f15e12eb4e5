package com.mivaro.snlive.login_core.core.login;

/**
 * Declares no methods; it serves as the bound for LoginAction's P.
 */
public interface LoginParam {

    /**
     *  登录前需要做的所有参数
     *
     */
}
