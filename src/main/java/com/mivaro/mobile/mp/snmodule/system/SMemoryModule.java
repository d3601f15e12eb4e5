package com.mivaro.mobile.mp.snmodule.system;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snmodule.SModuleConstants;

/**
 * 内存告警:系统要求释放内存时向 JS 发送 "memoryWarning",level 为系统的内存级别
 */
public class SMemoryModule extends SBaseModule implements ComponentCallbacks2 {

    private boolean listening;

    public SMemoryModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return SModuleConstants.MODULE_NAME_SMEMORYMODULE;
    }

    @ReactMethod
    public void onMemoryWarning() {
        if (!listening) {
            listening = true;
            getReactApplicationContext().registerComponentCallbacks(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (level >= TRIM_MEMORY_RUNNING_MODERATE) {
            sendEventToJs("memoryWarning", level);
        }
    }

    @Override
    public void onLowMemory() {
        sendEventToJs("memoryWarning", TRIM_MEMORY_COMPLETE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCatalystInstanceDestroy() {
        if (listening) {
            getReactApplicationContext().unregisterComponentCallbacks(this);
            listening = false;
        }
    }
}
