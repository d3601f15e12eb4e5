/*
 * Static helpers that let React Native modules reach the current SMP activity and native host.
 * None of them reads the ReactContext passed in. The page id, app id and SMPInfo are read from the
 * activity held by SMPManager's singleton, and the native host comes from SMPManager's
 * ReactNativeHost. isActivityRunning checks an Android Activity's lifecycle state.
 */
package com.mivaro.mobile.mp;

import android.app.Activity;
import android.os.Build;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.uimanager.ViewManager;
import com.mivaro.mobile.mp.sloader.SMPInfo;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;

/**
 * smp 内部上下文
 *
 */

public class SMPContext {

    /**
     * 提供当前的pageid
     *
     * @param reactContext 上下文context
     * @return
     */
    public static String getCurrentPageId(ReactContext reactContext) {
        // Requires SMPManager to hold an activity at call time, since the value is read from it
        // without a null check; the same holds for getCurrentAppId and getSMPInfo.
        return getPreLoadReactActivity(reactContext).getCurrentPageId();
    }

    /**
     * 提供当前的appid
     *
     * @param reactContext 上下文context
     * @return
     */
    public static String getCurrentAppId(ReactContext reactContext) {
        return getPreLoadReactActivity(reactContext).getAppId();
    }

    /**
     * 提供当前appinfo
     *
     * @param reactContext 上下文context
     * @return
     */
    public static SMPInfo getSMPInfo(ReactContext reactContext) {
        return getPreLoadReactActivity(reactContext).getSMPInfo();
    }

    /**
     * 提供ViewManager
     *
     * @param reactApplicationContext 上下文context
     * @param aClass                  当前viewManager
     * @return
     */
    public static ViewManager getViewManager(ReactApplicationContext reactApplicationContext, Class aClass) {
        // Delegates to the SMPNativeHost, passing on the same context and the requested
        // ViewManager class.
        return getSMPNativeHost(reactApplicationContext).getViewManager(reactApplicationContext, aClass);
    }

    /**
     * 获取NativeHost
     *
     * @param reactContext 上下文context
     * @return
     */
    public static SMPNativeHost getSMPNativeHost(ReactContext reactContext) {
        // The cast requires SMPManager's ReactNativeHost to be an SMPNativeHost; any other host
        // type throws ClassCastException.
        return (SMPNativeHost) SMPManager.getInstance().getReactNativeHost();
    }

    /**
     * 获取PermissionAwareActivity
     *
     * @param reactContext 上下文context
     * @return
     */
    public static PermissionAwareActivity getPermissionAwareActivity(ReactContext reactContext) {
        // Returns the same object as getPreLoadReactActivity, typed as PermissionAwareActivity.
        return SMPManager.getInstance().getSMPActivity();
    }

    /**
     * 获取当前PreLoadReactActivity
     *
     * @param reactContext 上下文context
     * @return
     */
    public static PreLoadReactActivity getPreLoadReactActivity(ReactContext reactContext) {
        return SMPManager.getInstance().getSMPActivity();
    }

    /**
     * 获取当前SMPActivity
     *
     * @param reactContext 上下文context
     * @return
     */
    public static SMPActivity getSMPActivity(ReactContext reactContext){
        // The cast succeeds only when the stored activity is an SMPActivity, not another
        // PreLoadReactActivity subtype.
        return (SMPActivity) SMPManager.getInstance().getSMPActivity();
    }

    /**
     * 创建的Activity是否处于active状态
     *
     * @param a 需要检测的Activity
     * @return
     */
    public static boolean isActivityRunning(Activity a) {
        if (a == null || a.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1). On older versions an activity
        // counts as running once it is non-null and not finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (a.isDestroyed()) {
                return false;
            }
        }
        return true;
    }
}
