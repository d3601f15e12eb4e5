/*
 * Passes JavaScript payment requests to a PayInterface supplied by the host and returns the
 * outcome through a JavaScript callback. Each entry point first checks that an interface was
 * supplied, and reports fail straight away when no activity is in the foreground. Otherwise it
 * hands the payment data and a PayCallback to the interface. That PayCallback writes result
 * (success, fail or cancel), plus msg on failure, into one WritableMap and invokes the JavaScript
 * callback with it. snPay switches to the UI thread before calling the interface, while wxPay and
 * aliPay call it on the thread that ran the bridge method.
 */
package com.mivaro.mobile.mp.snmodule.pay;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snmodule.pay.callback.PayCallback;
import com.mivaro.mobile.mp.util.SMPLog;

/**
 * 支付快应用模块
 */
@ReactModule(name = "PayModule")
public class PayModule extends SBaseModule {
    /**
     * Set only by the constructor and may be null; every entry point checks it through
     * absenceInterface before use.
     */
    private PayInterface payInterface;

    public PayModule(ReactApplicationContext reactContext, PayInterface payInterface) {
        super(reactContext);
        this.payInterface = payInterface;
    }

    @Override
    public String getName() {
        // Matches the name in the ReactModule annotation, so JavaScript addresses the module as
        // PayModule.
        return "PayModule";
    }

    @ReactMethod
    public void snPay(final ReadableMap parms, final Callback callback) {
        // With no interface registered, the method returns without invoking the callback, so the
        // JavaScript side gets no result.
        if (absenceInterface()) {
            return;
        }
        // A fresh map per call; exactly one of the PayCallback branches below fills it and passes
        // it to JavaScript.
        final WritableMap writableMap = Arguments.createMap();
        final Activity activity = getCurrentActivity();
        // With no activity, the failure is reported synchronously with an empty msg, before any
        // payment starts.
        if (activity == null) {
            //error
            writableMap.putString("result", "fail");
            writableMap.putString("msg", "");
            callback.invoke(writableMap);
            return;
        }

        // Only snPay hops to the UI thread; the interface call and the reading of orderInfo both
        // happen there.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // orderInfo is read from the captured map when the runnable runs, not when the
                // bridge method is called.
                payInterface.snPay(activity, parms.getString("orderInfo"), new PayCallback() {
                    @Override
                    public void success() {
                        // A success result carries only result, with no msg key.
                        writableMap.putString("result", "success");
                        callback.invoke(writableMap);
                    }

                    @Override
                    public void fail(String msg) {
                        writableMap.putString("result", "fail");
                        // The message from the interface is passed to JavaScript unchanged.
                        writableMap.putString("msg", msg);
                        callback.invoke(writableMap);
                    }

                    @Override
                    public void cancel() {
                        writableMap.putString("result", "cancel");
                        callback.invoke(writableMap);
                    }
                });
            }
        });

    }

    /**
     * Unlike snPay, the whole map JavaScript sent is converted to a Bundle and forwarded, so its
     * keys are whatever the caller supplied.
     */
    @ReactMethod
    public void wxPay(ReadableMap readableMap, final Callback callback) {
        if (absenceInterface()) {
            return;
        }
        final WritableMap writableMap = Arguments.createMap();
        Activity activity = getCurrentActivity();
        if (activity == null) {
            //error
            writableMap.putString("result", "fail");
            writableMap.putString("msg", "");
            callback.invoke(writableMap);
            return;
        }
        payInterface.wxPay(activity, Arguments.toBundle(readableMap), new PayCallback() {
            @Override
            public void success() {
                writableMap.putString("result", "success");
                callback.invoke(writableMap);
            }

            @Override
            public void fail(String msg) {
                writableMap.putString("result", "fail");
                writableMap.putString("msg", msg);
                callback.invoke(writableMap);
            }

            @Override
            public void cancel() {
                writableMap.putString("result", "cancel");
                callback.invoke(writableMap);
            }
        });
    }

    /**
     * Takes positional arguments from JavaScript, the order string and the isH5 flag, and forwards
     * both to the interface as they are.
     */
    @ReactMethod
    public void aliPay(String orderInfo, boolean isH5, final Callback callback) {
        if (absenceInterface()) {
            return;
        }
        final WritableMap writableMap = Arguments.createMap();
        Activity activity = getCurrentActivity();
        if (activity == null) {
            //error
            writableMap.putString("result", "fail");
            writableMap.putString("msg", "");
            callback.invoke(writableMap);
            return;
        }
        payInterface.aliPay(activity, orderInfo, isH5, new PayCallback() {
            @Override
            public void success() {
                writableMap.putString("result", "success");
                callback.invoke(writableMap);
            }

            @Override
            public void fail(String msg) {
                writableMap.putString("result", "fail");
                writableMap.putString("msg", msg);
                callback.invoke(writableMap);
            }

            @Override
            public void cancel() {
                writableMap.putString("result", "cancel");
                callback.invoke(writableMap);
            }
        });
    }

    /**
     * Returns true and logs an error when no interface was supplied; callers then return at once.
     */
    private boolean absenceInterface() {
        if (payInterface == null) {
            SMPLog.e("PayModule", "before invoke, by SMPManager, register interface first");
            return true;
        }
        return false;
    }

}
