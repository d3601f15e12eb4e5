/*
 * Exposes device and location data to React Native JavaScript under the module name SSystemModule,
 * offering each query as a callback call and as a blocking synchronous call. The address path asks
 * the injected interface for an AppAddress and flattens it into a map. The system path reads
 * brand, model, screen, window, status bar, density, language and OS version from the current
 * Activity and Android, then adds app, version and device id from the interface when one exists.
 * The interface is set once in the constructor, so a module built without it fails address queries
 * but still answers system info.
 */
package com.mivaro.mobile.mp.snmodule.system;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.Locale;

/**
 * 系统信息类
 * 功能：获取定位、机型、版本、平台等信息
 */
public class SystemModule extends SBaseModule {
    /**
     * Kept for the resource lookup of the status bar height; the Activity supplies everything tied
     * to the window.
     */
    private ReactApplicationContext reactContext;
    /**
     * May be null; address calls then fail and system info leaves out app, version and deviceId.
     */
    private SystemInterface systemInterface;

    public SystemModule(ReactApplicationContext reactContext, SystemInterface systemInterface) {
        super(reactContext);
        SMPLog.i(getName(), "init");
        this.reactContext = reactContext;
        this.systemInterface = systemInterface;
    }

    /**
     * 一些初始化，保证组件实例化后的时候一定执行
     */
    @Override
    public void initialize() {
        super.initialize();
        SMPLog.i(getName(), "initialize");
    }

    /**
     * 析构方法，保证组件在卸载时一定执行
     */
    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        SMPLog.i(getName(), "onCatalystInstanceDestroy");
    }

    /**
     * 获取定位信息
     *
     * @param successCallback 成功回调
     * @param failureCallback 失败回调
     */
    @ReactMethod
    public void getAddress(Callback successCallback, Callback failureCallback) {
        // Without an interface the failure callback is called with no arguments and success is
        // never called.
        if (absenceInterface()) {
            failureCallback.invoke();
            return;
        }
        successCallback.invoke(getAddressMap());
    }

    /**
     * 同步获取定位信息
     *
     * @return 定位信息
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getAddressSync() {
        if (absenceInterface()) {
            // The sync form signals a missing interface with null, unlike getSystemInfoSync, which
            // returns an empty map when it has no Activity.
            return null;
        }
        return getAddressMap();
    }

    /**
     * 获取当前地址，并转换为RN map
     *
     * @return 地址map
     */
    private WritableMap getAddressMap() {
        // The interface must return a non-null address, since every getter below is called on it;
        // unset fields go into the map as null values.
        AppAddress address = systemInterface.address();
        WritableMap addressInfo = Arguments.createMap();
        addressInfo.putString("provinceName", address.getProvinceName());
        addressInfo.putString("provinceLesCode", address.getProvinceLesCode());
        addressInfo.putString("cityName", address.getCityName());
        addressInfo.putString("cityLesCode", address.getCityLesCode());
        addressInfo.putString("districtName", address.getDistrictName());
        addressInfo.putString("districtLesCode", address.getDistrictLesCode());
        addressInfo.putString("townName", address.getTownName());
        addressInfo.putString("townLesCode", address.getTownLesCode());
        return addressInfo;
    }

    /**
     * 获取系统信息
     *
     * @param successCallback 成功回调
     * @param failureCallback 失败回调
     */
    @ReactMethod
    public void getSystemInfo(Callback successCallback, Callback failureCallback) {
        Activity activity = getCurrentActivity();
        // With no current Activity there is no window to measure, so the failure callback is
        // called with no arguments.
        if (activity == null) {
            failureCallback.invoke();
            return;
        }
        successCallback.invoke(getSystemInfo(activity));
    }

    /**
     * 同步获取系统信息
     *
     * @return 系统信息
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getSystemInfoSync() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return Arguments.createMap();
        }
        return getSystemInfo(activity);
    }

    /**
     * 获取系统信息
     *
     * @param activity 界面activity
     * @return 系统信息
     */
    private WritableMap getSystemInfo(Activity activity) {
        String brand = android.os.Build.BRAND;//手机品牌
        String model = android.os.Build.MODEL;//手机型号
        //屏幕宽高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float screenWidth = displayMetrics.widthPixels;
        float screenHeight = displayMetrics.heightPixels;
        // The swap puts the shorter side in width whatever the rotation, e.g. a 2340x1080
        // landscape reading becomes width 1080 and height 2340.
        if (screenWidth > screenHeight) {
            screenWidth = displayMetrics.heightPixels;
            screenHeight = displayMetrics.widthPixels;
        }
        //可见窗口区域宽高
        Rect rect = new Rect();
        // The visible display frame leaves out areas covered by system bars or an open keyboard,
        // so it can be smaller than the screen and change with them.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        float windowWidth = rect.width();
        float windowHeight = rect.height();
        if (windowWidth > windowHeight) {
            windowWidth = rect.height();
            windowHeight = rect.width();
        }
        //状态栏高度
        int resourceId = reactContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        float statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = reactContext.getResources().getDimensionPixelSize(resourceId);
        }
        //语言
        String language = Locale.getDefault().getLanguage();
        String version = Build.VERSION.RELEASE;//获取手机系统版本号

        WritableMap systemInfo = Arguments.createMap();
        systemInfo.putString("brand", brand);
        systemInfo.putString("model", model);
        // Pixel values are divided by the display density to give dp, e.g. 1080 px at density 3.0
        // becomes 360; pixelRatio below reports the density itself.
        systemInfo.putDouble("screenWidth", PixelUtil.toDIPFromPixel(screenWidth));
        systemInfo.putDouble("screenHeight", PixelUtil.toDIPFromPixel(screenHeight));
        // Reported as the getHeight value of the content view converted to dp, which is 0 until
        // that view has been laid out.
        systemInfo.putDouble("contentHeight", PixelUtil.toDIPFromPixel(activity.findViewById(android.R.id.content).getHeight()));
        systemInfo.putDouble("windowWidth", PixelUtil.toDIPFromPixel(windowWidth));
        systemInfo.putDouble("windowHeight", PixelUtil.toDIPFromPixel(windowHeight));
        systemInfo.putDouble("statusBarHeight", PixelUtil.toDIPFromPixel(statusBarHeight));
        systemInfo.putDouble("pixelRatio", displayMetrics.density);
        systemInfo.putString("language", language);
        systemInfo.putString("system", version);
        systemInfo.putString("platform", "android");
        // Without an interface these three keys are left out of the map rather than set to null.
        if (systemInterface != null) {
            systemInfo.putString("app", systemInterface.app());
            systemInfo.putString("version", systemInterface.version());
            systemInfo.putString("deviceId", systemInterface.deviceId(activity));
        }
        return systemInfo;
    }


    /**
     * interface是否缺失
     *
     * @return 缺失否
     */
    private boolean absenceInterface() {
        if (systemInterface == null) {
            // Logged on each call that finds no interface, stating that it must be registered
            // through SMPManager first.
            SMPLog.e("SSystemModule", "before invoke, by SMPManager, register interface first");
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        // Used as the JavaScript module name and as the log tag in the constructor and lifecycle
        // methods.
        return "SSystemModule";
    }

}
