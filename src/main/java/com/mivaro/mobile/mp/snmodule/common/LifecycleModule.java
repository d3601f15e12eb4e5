/*
 * Receives React component and page lifecycle events from JavaScript and mostly logs them. After
 * the first mount it swaps the preload activity's content to the React root view on the UI thread.
 * Each shown page id is recorded on the activity while it is running.
 */
package com.mivaro.mobile.mp.snmodule.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;
import com.mivaro.mobile.mp.util.TestLog;

@ReactModule(name = "SMPLifecycleModule")
public class LifecycleModule extends SBaseModule {


    public LifecycleModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void componentWillMount() {
        SMPLog.i("React componentWillMount");
    }

    @ReactMethod
    public void componentDidMount() {
        TestLog.mpEnd();
        SMPLog.i("小程序渲染完成");
        // setContentView must run on the Android UI thread, and the activity may have stopped by
        // the time the runnable executes, so the running check sits inside it.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PreLoadReactActivity activity = SMPContext.getPreLoadReactActivity(getReactApplicationContext());

                if (SMPContext.isActivityRunning(activity)) {

                    activity.setContentView(activity.getReactRootView());
                    activity.setShowSnimip(true);

                } else {
                    SMPLog.i("小程序页面不在运行状态");
                }
            }
        });
    }

    @ReactMethod
    public void pageOnLoad(String pageId) {
        // The logEnabled check skips building the message string when logging is off.
        if (SMPLog.logEnabled) {
            SMPLog.i("小程序页面 onLoad pageId:" + pageId);
        }
    }

    /**
     * Unlike componentDidMount, this updates the activity directly on the bridge call's thread,
     * and drops the page id when the activity is not running.
     */
    @ReactMethod
    public void pageOnShow(String pageId) {
        if (SMPLog.logEnabled) {
            SMPLog.i("小程序页面 onShow pageId:" + pageId);
        }

        PreLoadReactActivity activity = SMPContext.getPreLoadReactActivity(getReactApplicationContext());
        if (SMPContext.isActivityRunning(activity)) {
            activity.setCurrentPageId(pageId);
        }
    }

    @ReactMethod
    public void pageOnHide(String pageId) {
        if (SMPLog.logEnabled) {
            SMPLog.i("小程序页面 onHide pageId:" + pageId);
        }
    }

    @ReactMethod
    public void pageOnUnLoad(String pageId) {
        if (SMPLog.logEnabled) {
            SMPLog.i("小程序页面 onUnLoad pageId:" + pageId);
        }
    }


    @Override
    public String getName() {
        return "SMPLifecycleModule";
    }
}
