/*
 * Bridge module that vibrates the device for 400 ms (long) or 15 ms (short). Both methods go
 * through one helper that checks for a vibrator first.
 */
package com.mivaro.mobile.mp.snmodule.device;

import android.content.Context;
import android.os.Vibrator;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snmodule.SModuleConstants;

/**
 * 振动:长振动 400ms,短振动 15ms
 */
public class SVibrateModule extends SBaseModule {

    public SVibrateModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return SModuleConstants.MODULE_NAME_SVIBRATEMODULE;
    }

    @ReactMethod
    public void vibrateLong(Callback success, Callback fail) {
        vibrate(400, success, fail);
    }

    @ReactMethod
    public void vibrateShort(Callback success, Callback fail) {
        vibrate(15, success, fail);
    }

    private void vibrate(long millis, Callback success, Callback fail) {
        Vibrator vibrator = (Vibrator) getReactApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Fails when the service is missing or the device has no vibrator. Otherwise success
        // follows the request at once, without waiting for the vibration to end.
        if (vibrator == null || !vibrator.hasVibrator()) {
            fail.invoke();
            return;
        }
        vibrator.vibrate(millis);
        success.invoke();
    }
}
