/*
 * Exposes a static instance and the Application it holds through plain getters, with no lazy
 * creation.
 */
package com.mivaro.snlive.login_core;

import android.app.Application;

public class AppHolder {

    private Application application;
    private static AppHolder instance;

    public Application getApplication() {
        return application;
    }

    public static AppHolder getInstance() {
        return instance;
    }
}
