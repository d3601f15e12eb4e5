package com.mivaro.xiaopai.suningpush.service;

/**
 * What the host app supplies to the live-push module when it hosts it: the signed-in user (cookie,
 * customer number, nick, cover picture), how the user signed in, the environment, and the login /
 * logout screens.
 */
public interface OutBizService {

    String getAuthLoginCookie();

    int getLoginType();

    String getAppEnv();

    boolean needCloudyTrace();

    void notifyTokenError(int errorCode);

    String getTKNick();

    String getTKCoverImgUrl();

    String getTKCustNo();

    void goLogin();

    void goLogout();
}
