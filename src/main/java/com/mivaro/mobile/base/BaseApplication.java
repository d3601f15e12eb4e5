/*
 * Android Application base that keeps a static instance and, in initialize2, wires up the app. It
 * opens the database helper, fills a string-keyed service registry, runs the onPostInit hook, then
 * creates every module application listed in AppConfig.moduleApplications by reflection and
 * initialises it. Services are reached by key through getService or the typed getters. exitApp
 * posts an ExitAppEvent, tells services the app is exiting, clears routing and Odin state and then
 * runs onExitCleanup. exit closes the database, notifies services of destruction and ends the
 * process. services and dbHelper stay null until initialize2 runs, so getters, exit and exitApp
 * need it first. Event-bus calls delegate to EventBusProvider.
 */
package com.mivaro.mobile.base;

import android.app.Application;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.api.IBaseApplication;
import com.mivaro.mobile.base.odin.OdinCleaner;
import com.mivaro.mobile.base.config.AppConfig;
import com.mivaro.mobile.base.config.EnvironmentConfig;
import com.mivaro.mobile.base.database.DatabaseManager;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningEvent;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.transaction.TransactionService;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends Application implements IBaseApplication, SNApplication {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned in onCreate, so getInstance returns null before the framework calls it.
     */
    protected static BaseApplication instance;

    protected BasePageRouter router;
    protected SuningDBHelper dbHelper;
    /**
     * Null until initServices runs; every lookup before initialize2 throws NullPointerException.
     */
    protected Map<String, SuningService> services;
    protected Map<String, String> attributes = new HashMap<>();

    @Override
    public void onCreate() {
        // If a patch takes over onCreate, super.onCreate and the instance assignment are both
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2531, new Class[0], void.class).isSupported) {
            return;
        }
        super.onCreate();
        instance = this;
    }

    public void applyConfig(String env) {
        if (PatchProxy.proxy(new Object[]{env}, this, changeQuickRedirect, false, 2533, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Not called from initialize2, so the caller decides when the environment is set.
        EnvironmentConfig.setEnvironment(env);
    }

    public void initAppModules() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2534, new Class[0], void.class).isSupported) {
            return;
        }
        // Each entry must name a class with a public no-argument constructor; entries that fail to
        // load or instantiate only have their stack trace printed and are skipped.
        String[] appnames = AppConfig.moduleApplications;
        for (String appname : appnames) {
            Log.e("dsyt", "appname: " + appname);
            Object classApp = null;
            try {
                // On failure classApp stays null, and null fails the instanceof check below.
                classApp = Class.forName(appname).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Classes that do not implement IBaseApplication are instantiated but never
            // initialised.
            if (classApp instanceof IBaseApplication) {
                Log.e("dsyt", classApp.getClass().getName());
                IBaseApplication IMinaApp = (IBaseApplication) classApp;
                // Modules receive initialize2 directly, in array order, not Application.onCreate.
                IMinaApp.initialize2();
            }
        }
    }

    /**
     * @see #onPostInit()
     * @see #initServices()
     * @see #initDatabase()
     * @see #initAppModules()
     */
    @Override
    public void initialize2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2532, new Class[0], void.class).isSupported) {
            return;
        }
        // Database, then services, then onPostInit, so the subclass hook sees both ready; module
        // applications are created only after all three.
        initDatabase();
        initServices();
        onPostInit();

        initAppModules();
    }

    private void initServices() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2535, new Class[0], void.class).isSupported) {
            return;
        }
        // A fresh map on each call, so calling initialize2 again replaces the registry. HashMap
        // iteration order is not insertion order, so the order in which services receive
        // onApplicationCreate is unspecified.
        services = new HashMap<>();

        // These keys must match the literals in the typed getters; "SALE" is upper case in both
        // places.
        services.put("user", new UserService());
        services.put("device_info", new DeviceInfoService());
        services.put("SALE", new SaleService());
        services.put("location", new LocationService());
        services.put("net_connect", new NetConnectService());

        for (SuningService service : services.values()) {
            service.onApplicationCreate(this);
        }
    }

    private void initDatabase() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2536, new Class[0], void.class).isSupported) {
            return;
        }
        // The helper comes from its own singleton factory and is then tied to the DatabaseManager
        // singleton.
        dbHelper = SuningDBHelper.getInstance(this, 170);
        dbHelper.setDatabaseManager(DatabaseManager.getInstance());
    }

    @Override
    public SuningService getService(String clazzName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazzName}, this, changeQuickRedirect, false, 2540,
                new Class[]{String.class}, SuningService.class);
        if (result.isSupported) {
            return (SuningService) result.result;
        }
        // An unknown key returns null.
        return services.get(clazzName);
    }

    @Override
    public UserService getUserService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2541, new Class[0],
                UserService.class);
        if (result.isSupported) {
            return (UserService) result.result;
        }
        // Reads the map directly, so a patch on getService does not affect user lookups, unlike
        // the other typed getters.
        return (UserService) services.get("user");
    }

    @Override
    public LocationService getLocationService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2542, new Class[0],
                LocationService.class);
        if (result.isSupported) {
            return (LocationService) result.result;
        }
        return (LocationService) getService("location");
    }

    @Override
    public SaleService getSaleService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2543, new Class[0],
                SaleService.class);
        if (result.isSupported) {
            return (SaleService) result.result;
        }
        return (SaleService) getService("SALE");
    }

    @Override
    public DeviceInfoService getDeviceInfoService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2544, new Class[0],
                DeviceInfoService.class);
        if (result.isSupported) {
            return (DeviceInfoService) result.result;
        }
        return (DeviceInfoService) getService("device_info");
    }

    @Override
    public NetConnectService getNetConnectService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2545, new Class[0],
                NetConnectService.class);
        if (result.isSupported) {
            return (NetConnectService) result.result;
        }
        return (NetConnectService) getService("net_connect");
    }

    @Override
    public SuningDBHelper getSuningDBHelper() {
        return dbHelper;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public void exit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2546, new Class[0], void.class).isSupported) {
            return;
        }
        // The database is closed before services receive onApplicationDestroy, so they run with it
        // already closed.
        dbHelper.close();

        for (SuningService service : services.values()) {
            service.onApplicationDestroy(this);
        }

        // Terminates the process with status 0; nothing after this call runs.
        System.exit(0);
    }

    public void exitApp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2547, new Class[0], void.class).isSupported) {
            return;
        }
        // The exit event is posted before services get onApplicationExit.
        postEvent(new ExitAppEvent());

        for (Map.Entry<String, SuningService> entry : services.entrySet()) {
            entry.getValue().onApplicationExit(this);
        }

        PageRouterUtils.destory();
        OdinCleaner.clearOdin();
        // The subclass hook runs last, after routing and Odin state are cleared.
        onExitCleanup();
    }

    public void registerSubscriber(EventBusSubscriber subscriber) {
        if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 2548, new Class[]{EventBusSubscriber.class},
                void.class).isSupported) {
            return;
        }
        EventBusProvider.register(subscriber);
    }

    public void unregisterSubscriber(EventBusSubscriber subscriber) {
        if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 2549, new Class[]{EventBusSubscriber.class},
                void.class).isSupported) {
            return;
        }
        EventBusProvider.unregister(subscriber);
    }

    public void postEvent(SuningEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2550, new Class[]{SuningEvent.class},
                void.class).isSupported) {
            return;
        }
        EventBusProvider.postEvent(event);
    }

    /**
     * Empty hook for subclasses, called from initialize2 after services exist and before modules
     * start.
     */
    public void onPostInit() {

    }

    public void onExitCleanup() {

    }

    @Override
    public Application getApplication() {
        return this;
    }

    @Override
    public int getProcessState() {
        return 0;
    }

    @Override
    public TransactionService getTransactionService() {
        // No transaction service is provided here; callers receive null.
        return null;
    }
}
