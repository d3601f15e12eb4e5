/*
 * Every lifecycle hook is an empty default, so a subclass overrides only the hooks it needs.
 * mApplication stays null until setApplication is called, so a hook that reads it relies on that
 * call coming first.
 */
package com.selterel.tga.core;

import android.app.Application;
import android.content.res.Configuration;

/**
 * One module's share of the Application lifecycle; registered with MdApplication/MdAppImpl.
 */
public class BaseApplicationLogic {

    protected Application mApplication;

    public BaseApplicationLogic() {
    }

    public void setApplication(Application application) {
        this.mApplication = application;
    }

    public void onCreate() {
    }

    public void onTerminate() {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
