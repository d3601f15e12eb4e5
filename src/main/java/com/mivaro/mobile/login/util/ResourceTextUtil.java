package com.mivaro.mobile.login.util;

import com.mivaro.mobile.login.LoginManager;

/**
 * A string resource of the app, for code that holds no context.
 */
public class ResourceTextUtil {

    public static String getString(int resId) {
        return LoginManager.getContext().getString(resId);
    }
}
