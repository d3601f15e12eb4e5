package com.mivaro.xiaopai.suningpush;

/**
 * Constants of the live-push module: how the anchor signed in (the module's own account login, or
 * a token handed over by the host app).
 */
public interface AppConstant {

    int LOGIN_TYPE_ACCOUNT = 0;

    int LOGIN_TYPE_TOKEN = 1;
}
