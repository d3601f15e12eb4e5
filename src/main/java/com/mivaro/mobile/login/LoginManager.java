/*
 * Hands the login module what it needs from the host app. Each getter asks BaseApplication for its
 * instance at call time, so nothing is cached here. The one piece of state is a Handler that a
 * login page sets and others read back through the lazily made singleton. It stays until it is
 * replaced, and reading it before any page sets it gives null.
 */
package com.mivaro.mobile.login;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.database.DataStore;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.user.UserService;

/**
 * What the login module takes from the application: its services, database, package info, the
 * web page activity, and the handler of the login page that is open.
 */
public class LoginManager {

    private static final String WEB_ACTIVITY = "com.mivaro.mobile.snsoda.webview.WebViewActivity";

    private static LoginManager instance;
    private Handler handler;

    private LoginManager() {
    }

    /**
     * Synchronized so two threads calling for the first time at once still share one instance.
     */
    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public static Application getApplication() {
        return BaseApplication.getInstance().getApplication();
    }

    public static Context getContext() {
        return BaseApplication.getInstance().getApplicationContext();
    }

    public UserService getUserService() {
        return BaseApplication.getInstance().getUserService();
    }

    public DeviceInfoService getDeviceInfoService() {
        return BaseApplication.getInstance().getDeviceInfoService();
    }

    public LocationService getLocation() {
        return BaseApplication.getInstance().getLocationService();
    }

    public SuningDBHelper getDatabaseHelper() {
        return BaseApplication.getInstance().getSuningDBHelper();
    }

    public DataStore getDataStore() {
        // Each call wraps the helper in a new DataStore; callers that need one across calls should
        // keep it.
        return new DataStore(getDatabaseHelper());
    }

    public PackageInfo getPackageInfo() {
        Context context = getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // On a missing package a blank PackageInfo is returned with versionName set to an
            // empty string, so callers reading the version get text rather than null; its other
            // fields keep their defaults.
            PackageInfo info = new PackageInfo();
            info.versionName = "";
            return info;
        }
    }

    public String getWebActivityClassName() {
        return WEB_ACTIVITY;
    }

    public String getWebViewActivityName() {
        return WEB_ACTIVITY;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
