/*
 * Bridges a JavaScript customAPI call to the native SCustomApiInterface given at construction,
 * then reports the outcome through the JavaScript callback. The call is forwarded only when an
 * interface is present and the current activity is a PreLoadReactActivity. The request map is
 * converted to a HashMap. The interface answers asynchronously through an SCustomApiCallback,
 * whose integer code and Bundle are merged into one result map.
 */
package com.mivaro.mobile.mp.snmodule.customapi;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.HashMap;

public class SCustomApiModule extends ReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ReactApplicationContext mContext;
    private SCustomApiInterface customApiInterface;

    public SCustomApiModule(ReactApplicationContext reactApplicationContext, SCustomApiInterface customApiInterface) {
        super(reactApplicationContext);
        this.mContext = reactApplicationContext;
        this.customApiInterface = customApiInterface;
    }

    @ReactMethod
    public void customAPI(String name, ReadableMap data, final Callback callback) {
        // When PatchProxy reports the call as supported, the method returns at once and none of
        // the body below runs; the same guard opens the other methods here.
        if (PatchProxy.proxy(new Object[]{name, data, callback}, this, changeQuickRedirect, false, 8681,
                new Class[]{String.class, ReadableMap.class, Callback.class}, void.class).isSupported) {
            return;
        }
        if (absenceInterface()) {
            return;
        }
        Activity activity = getCurrentActivity();
        // Any other activity type, including null, means nothing is dispatched and the callback is
        // never called.
        if (activity instanceof PreLoadReactActivity) {
            final HashMap<String, Object> params = data.toHashMap();
            customApiInterface.customApi(activity, name, params, new SCustomApiCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void invoke(int code, Bundle data) {
                    if (PatchProxy.proxy(new Object[]{code, data}, this, changeQuickRedirect, false, 8683,
                            new Class[]{int.class, Bundle.class}, void.class).isSupported) {
                        return;
                    }
                    // The result map starts from every entry of the Bundle, and a "result" key is
                    // then added for known codes.
                    WritableMap writableMap = Arguments.makeNativeMap(data);
                    // Code 1 maps to "success", 2 to "fail" and 3 to "cancel"; any other code
                    // sends the Bundle's entries with no "result" key.
                    switch (code) {
                        case 1:
                            writableMap.putString("result", "success");
                            // On success a "switchValue" entry is written again as a string read
                            // with Bundle.getString, replacing what makeNativeMap produced for
                            // that key.
                            if (data != null && data.containsKey("switchValue")) {
                                writableMap.putString("switchValue", data.getString("switchValue"));
                            }
                            break;
                        case 2:
                            writableMap.putString("result", "fail");
                            break;
                        case 3:
                            writableMap.putString("result", "cancel");
                            break;
                    }
                    callback.invoke(writableMap);
                }
            });
        }
    }

    private boolean absenceInterface() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8682, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A missing interface is logged and reported as absent, so customAPI returns before
        // touching the activity or data.
        if (customApiInterface == null) {
            SMPLog.e(getName(), "before invoke, by SMPManager, register interface first");
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        return "SCustomApiModule";
    }
}
