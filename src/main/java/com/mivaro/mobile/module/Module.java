package com.mivaro.mobile.module;

import android.app.Application;

import com.mivaro.mobile.base.BaseApplication;

/**
 * What every module of the app may reach: the running Application.
 */
public class Module {

    public static Application getApplication() {
        return BaseApplication.getInstance();
    }
}
