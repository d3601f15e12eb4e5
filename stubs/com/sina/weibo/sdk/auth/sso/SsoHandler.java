package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Weibo SDK (not served): single sign-on with the Weibo app. No authorization
 * is started through it here, so a returning activity result has nobody waiting for it.
 */
public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
