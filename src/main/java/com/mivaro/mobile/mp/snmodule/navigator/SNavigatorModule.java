/*
 * Exposes a React Native module named SNavigatorModule that lets script code read the current
 * mini-program's launch data and open another mini-program or URL. getConstants and
 * getCurrentNavigatorData both read from the PreLoadReactActivity that SMPContext finds for the
 * module's context; the async and sync getters share getCurrentNavigatorData. startNextSnmp hands
 * loading to SMPLoader, and navigateTo hands the URL to the injected NativeNavigatorInterface;
 * both do that work on the UI thread. Every method first offers its call to PatchProxy and returns
 * the proxied result whenever isSupported is true.
 */
package com.mivaro.mobile.mp.snmodule.navigator;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.sloader.SMPInfo;
import com.mivaro.mobile.mp.sloader.SMPLoader;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Provides snmp navigator api through this module.
 */
public class SNavigatorModule extends SBaseModule {

    /**
     * Passed to every PatchProxy.proxy call in this class; each method runs its own body only when
     * the proxy reports the call unsupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keys of the constants map that getConstants exports to script code.
     */
    private static final String APPID = "APPID";
    private static final String PATH = "PATH";
    private static final String EXTRA_DATA = "EXTRA_DATA";

    /**
     * May be null; navigateTo checks it through absenceInterface before using it.
     */
    private NativeNavigatorInterface mNativeNavigatorInterface;
    private ReactApplicationContext mContext;

    public SNavigatorModule(ReactApplicationContext context, NativeNavigatorInterface nativeNavigatorInterface) {
        super(context);
        mContext = context;
        mNativeNavigatorInterface = nativeNavigatorInterface;
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8907, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // Constants exist only when the context has a PreLoadReactActivity; otherwise the method
        // returns null and no constants are exported.
        PreLoadReactActivity preLoadReactActivity = SMPContext.getPreLoadReactActivity(mContext);
        if (preLoadReactActivity != null) {
            SMPInfo smpInfo = preLoadReactActivity.getSMPInfo();
            Map<String, Object> constants = new HashMap<>();
            // put APPID
            if (!TextUtils.isEmpty(smpInfo.getAppId())) {
                constants.put(APPID, smpInfo.getAppId());
            } else {
                // An empty string rather than a missing key, so APPID is always present when
                // constants are exported.
                constants.put(APPID, "");
            }
            // put PATH
            if (!TextUtils.isEmpty(smpInfo.getPath())) {
                constants.put(PATH, smpInfo.getPath());
            } else {
                constants.put(PATH, "");
            }
            // put EXTRA_DATA
            Bundle bundle = smpInfo.getExtraData();
            // A null or empty Bundle becomes an empty map, so EXTRA_DATA is always a map and never
            // null.
            if (bundle != null && !bundle.isEmpty()) {
                constants.put(EXTRA_DATA, Arguments.fromBundle(bundle));
            } else {
                constants.put(EXTRA_DATA, Arguments.createMap());
            }
            return constants;
        }
        return null;
    }

    @ReactMethod
    public void startNextSnmp(final String appId, final String path,
                              final ReadableMap extraData, final Callback success,
                              final Callback fail) {
        if (PatchProxy.proxy(new Object[]{appId, path, extraData, success, fail}, this,changeQuickRedirect,false,8908,new Class[]{String.class,String.class,ReadableMap.class,Callback.class,Callback.class},Void.TYPE).isSupported) {
            return;
        }
        // This is the only fail path that passes a message; the others invoke fail with no
        // arguments.
        if (TextUtils.isEmpty(appId)) {
            fail.invoke("appId is empty");
            return;
        }

        try {
            // The activity is captured once and made final so the posted Runnable uses the same
            // instance even if the current activity changes before it runs.
            final Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) {
                // Loading is posted to the UI thread, and success or fail is invoked from there,
                // so the callback fires after this method has already returned.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this,changeQuickRedirect,false,8914,new Class[0],Void.TYPE).isSupported) {
                            return;
                        }
                        // Only the boolean result is reported; for example, a false return leads
                        // to fail.invoke() with no error detail.
                        boolean isSuc = SMPLoader.loadWithAppId(currentActivity, appId, path, extraData);
                        if (isSuc) {
                            success.invoke();
                        } else {
                            fail.invoke();
                        }
                    }
                });
            } else {
                fail.invoke();
            }
        } catch (Exception e) {
            fail.invoke();
            // Logging here is gated on SMPLog.logEnabled and tagged with the module name.
            if (SMPLog.logEnabled) {
                SMPLog.e(getName(), e.toString());
            }
        }
    }

    @ReactMethod
    public void getCurrentSnmpNavigatorData(final Callback success, final Callback fail) {
        if (PatchProxy.proxy(new Object[]{success, fail}, this,changeQuickRedirect,false,8909,new Class[]{Callback.class,Callback.class},Void.TYPE).isSupported) {
            return;
        }
        try {
            // The map is built on the calling thread; any exception becomes a fail message that
            // carries the exception's message text.
            success.invoke(getCurrentNavigatorData());
        } catch (Exception e) {
            SMPLog.e(e.toString());
            fail.invoke("failed to getCurrentSnmpNavigatorData." + e.getMessage());
        }
    }

    /**
     * Blocking synchronous method: script code waits for the return value, and an exception yields
     * an empty map instead of an error.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getCurrentSnmpNavigatorDataSync() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8910, new Class[0], WritableMap.class);
        if (proxyResult.isSupported) {
            return (WritableMap) proxyResult.result;
        }
        WritableMap data;
        try {
            data = getCurrentNavigatorData();
        } catch (Exception exception) {
            data = Arguments.createMap();
            SMPLog.e(exception.toString());
        }
        return data;
    }

    /**
     * Unlike getConstants, "appId" is always set, but "path" and "extraData" are added only when
     * non-empty, and the values come from the activity's own getters rather than its SMPInfo.
     */
    private WritableMap getCurrentNavigatorData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8911, new Class[0], WritableMap.class);
        if (proxyResult.isSupported) {
            return (WritableMap) proxyResult.result;
        }
        WritableMap result = Arguments.createMap();
        result.putString("appId", getAppId());
        PreLoadReactActivity preLoadReactActivity = SMPContext.getPreLoadReactActivity(mContext);
        if (preLoadReactActivity != null) {
            String path = preLoadReactActivity.getPath();
            if (!TextUtils.isEmpty(path)) {
                result.putString("path", path);
            }
            Bundle bundle = preLoadReactActivity.getExtraData();
            if (bundle != null && !bundle.isEmpty()) {
                result.putMap("extraData", Arguments.fromBundle(bundle));
            }
        }
        return result;
    }

    @Override
    public String getName() {
        // Name under which script code looks up this module; startNextSnmp also uses it as a log
        // tag.
        return "SNavigatorModule";
    }

    @ReactMethod
    public void navigateTo(final String url, final Callback success, final Callback fail) {
        if (PatchProxy.proxy(new Object[]{url, success, fail}, this,changeQuickRedirect,false,8912,new Class[]{String.class,Callback.class,Callback.class},Void.TYPE).isSupported) {
            return;
        }
        // When no interface is registered, neither success nor fail is invoked, and only a log
        // line is written.
        if (absenceInterface()) {
            return;
        }
        final Activity activity = getCurrentActivity();
        // The activity is checked before the URL, so with both missing fail is invoked without the
        // empty-URL log line.
        if (activity == null) {
            fail.invoke();
            return;
        }
        if (TextUtils.isEmpty(url)) {
            fail.invoke();
            SMPLog.e("SNavigatorModule", "navigateTo url is null or empty");
            return;
        }

        // The navigator receives both callbacks and is responsible for invoking them from the UI
        // thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this,changeQuickRedirect,false,8915,new Class[0],Void.TYPE).isSupported) {
                    return;
                }
                mNativeNavigatorInterface.navigateTo(activity, url, success, fail);
            }
        });
    }

    /**
     * 判断当前interface是否未注册
     *
     * @return true:interface未初始化
     */
    private boolean absenceInterface() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8913, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // A null interface means navigateTo was reached before one was supplied to the
        // constructor.
        if (mNativeNavigatorInterface == null) {
            SMPLog.e("SNavigatorModule", "before invoke, by SMPManager, register interface first");
            return true;
        }
        return false;
    }
}
