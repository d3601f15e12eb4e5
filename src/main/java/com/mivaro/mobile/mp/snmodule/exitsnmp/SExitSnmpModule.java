/*
 * Bridge module whose exitSnmp closes the current activity and then tells the host's ExitListener,
 * when one was given.
 */
package com.mivaro.mobile.mp.snmodule.exitsnmp;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snmodule.SModuleConstants;

/**
 * 退出当前小程序:关闭小程序页面并通知宿主的 {@link ExitListener}
 */
public class SExitSnmpModule extends SBaseModule {

    private final ExitListener exitListener;

    public SExitSnmpModule(ReactApplicationContext reactContext, ExitListener exitListener) {
        super(reactContext);
        this.exitListener = exitListener;
    }

    @Override
    public String getName() {
        return SModuleConstants.MODULE_NAME_SEXITSNMPMODULE;
    }

    @ReactMethod
    public void exitSnmp() {
        // The activity is taken on the calling thread. If none is current, nothing happens and the
        // listener is not called.
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // finish() and the listener both run on the UI thread, with finish first.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
                if (exitListener != null) {
                    exitListener.exited();
                }
            }
        });
    }
}
