package com.mivaro.mobile.smallshop;

import android.app.Application;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.service.ebuy.service.location.LocationService;

/**
 * The small shop module's view of the host application: its Application, location service and
 * the web page activity, all taken from BaseApplication.
 */
public class SmallShopApplication {
    private static final String WEB_ACTIVITY = "com.mivaro.mobile.snsoda.webview.WebViewActivity";
    private static final SmallShopApplication INSTANCE = new SmallShopApplication();

    public static SmallShopApplication getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return BaseApplication.getInstance().getApplication();
    }

    public LocationService getLocationService() {
        return BaseApplication.getInstance().getLocationService();
    }

    public String getWebActivityClassName() {
        return WEB_ACTIVITY;
    }
}
