/*
 * Gives code that holds only an Activity access to the app's user, location, sale and device-info
 * services by casting the Application to SNApplication and calling its getters. The shared
 * instance from getInstance keeps the Application rather than the Activity. Instances built
 * directly with the constructor look up the Application from their Activity on each call. Every
 * public method first asks PatchProxy whether a patch replaces it, and if so returns that result
 * instead of running its own body.
 */
package com.mivaro.dl.ebuy.dynamicload.utils;

import android.app.Activity;
import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.user.UserService;

public class SNServiceUtils {
    /**
     * Patch hook passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static SNServiceUtils mInstance = null;
    /**
     * Set by the constructor, and cleared by getInstance on the shared instance so that
     * application() falls back to mApplication.
     */
    private Activity that;
    private Application mApplication;

    public SNServiceUtils(Activity that) {
        this.that = that;
    }

    /** 单例 */
    public static SNServiceUtils getInstance(Activity that) {
        // When isSupported is true, the patched result is returned as is and none of the code
        // below runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{that}, null, changeQuickRedirect, true, 570, new Class[]{Activity.class}, SNServiceUtils.class);
        if (proxyResult.isSupported) {
            return (SNServiceUtils) proxyResult.result;
        }
        // Only the first call's Activity is used: its Application is stored, and any Activity
        // passed by later calls is ignored. A null Activity on that first call makes
        // getApplication throw.
        if (null == mInstance) {
            synchronized (SNServiceUtils.class) {
                if (null == mInstance) {
                    SNServiceUtils instance = new SNServiceUtils(that);
                    instance.mApplication = that.getApplication();
                    // The Application is captured before the Activity reference is dropped, so the
                    // long-lived shared instance keeps working without holding the Activity.
                    instance.that = null;
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    public SNApplication getSNApplication() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 571, new Class[0], SNApplication.class);
        if (proxyResult.isSupported) {
            return (SNApplication) proxyResult.result;
        }
        // Throws ClassCastException unless the application is an SNApplication, and
        // NullPointerException if neither an Activity nor an application is stored. The other
        // getters depend on the same cast.
        return (SNApplication) application();
    }

    /**
     * Uses the held Activity's Application when there is one, otherwise the stored Application.
     */
    private Application application() {
        return that != null ? that.getApplication() : mApplication;
    }

    /**
     * 用户服务
     */
    public UserService getUserService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 572, new Class[0], UserService.class);
        if (proxyResult.isSupported) {
            return (UserService) proxyResult.result;
        }
        return ((SNApplication) application()).getUserService();
    }

    /**
     * 地址服务
     */
    public LocationService getLocationService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 573, new Class[0], LocationService.class);
        if (proxyResult.isSupported) {
            return (LocationService) proxyResult.result;
        }
        return ((SNApplication) application()).getLocationService();
    }

    public SaleService getSaleService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 574, new Class[0], SaleService.class);
        if (proxyResult.isSupported) {
            return (SaleService) proxyResult.result;
        }
        // Nothing is cached here, so each call asks the application for its service again.
        return ((SNApplication) application()).getSaleService();
    }

    public DeviceInfoService getDeviceInfoService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 575, new Class[0], DeviceInfoService.class);
        if (proxyResult.isSupported) {
            return (DeviceInfoService) proxyResult.result;
        }
        return ((SNApplication) application()).getDeviceInfoService();
    }

}
