/*
 * Acts as the barcode module's application object and hands out shared services to its screens
 * through the SNApplication interface. Services sit in a string-keyed map injected with
 * setServices, and each typed getter looks up one fixed key and casts the result. The host
 * Application is injected the same way through the static setApplication. Several methods first
 * ask PatchProxy whether a hot patch replaces them, and if so they return the patch's result.
 */
package com.mivaro.mobile.ebuy.barcode;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.transaction.TransactionService;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.Map;

public class BarcodeApplication extends Application implements SNApplication {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Built when the class loads, so getInstance never returns null and all callers share this
     * object's scan result and service map.
     */
    private static BarcodeApplication instance = new BarcodeApplication();
    /**
     * Static and null until setApplication runs; getApplication just returns it.
     */
    private static Application application;

    private String scanResult;
    private Map<String, SuningService> services;

    public static final BarcodeApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // When a loaded patch handles this method, super.onCreate is skipped and the patch does
        // the whole call.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5102, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
    }

    @Override
    public Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        BarcodeApplication.application = application;
    }

    public void setScanResult(String scanResult) {
        this.scanResult = scanResult;
    }

    public String getScanResult() {
        return scanResult;
    }

    @Override
    public int getProcessState() {
        return 0;
    }

    public void setServices(Map<String, SuningService> services) {
        this.services = services;
    }

    @Override
    public SuningService getService(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 5103, new Class[]{String.class}, SuningService.class);
        // setServices must be called first, since services is read without a null check; an
        // unknown key yields null.
        return result.isSupported ? (SuningService) result.result : services.get(key);
    }

    @Override
    public UserService getUserService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5104, new Class[0], UserService.class);
        // Each typed getter maps to one fixed key ("user", "location", "device_info",
        // "net_connect") and casts the stored service, so a map entry of the wrong type throws
        // ClassCastException here.
        return result.isSupported ? (UserService) result.result : (UserService) getService("user");
    }

    @Override
    public LocationService getLocationService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5105, new Class[0], LocationService.class);
        return result.isSupported ? (LocationService) result.result : (LocationService) getService("location");
    }

    @Override
    public DeviceInfoService getDeviceInfoService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5106, new Class[0], DeviceInfoService.class);
        return result.isSupported ? (DeviceInfoService) result.result : (DeviceInfoService) getService("device_info");
    }

    @Override
    public NetConnectService getNetConnectService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5107, new Class[0], NetConnectService.class);
        return result.isSupported ? (NetConnectService) result.result : (NetConnectService) getService("net_connect");
    }

    @Override
    public SuningDBHelper getSuningDBHelper() {
        // Returns null, as do the transaction and sale getters, so callers cannot get these three
        // through this application.
        return null;
    }

    @Override
    public TransactionService getTransactionService() {
        return null;
    }

    @Override
    public SaleService getSaleService() {
        return null;
    }
}
