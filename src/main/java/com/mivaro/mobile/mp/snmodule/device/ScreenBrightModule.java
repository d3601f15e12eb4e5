/*
 * Exposes window-level screen controls to JavaScript: reading the system brightness setting,
 * setting brightness on the current activity's window, toggling keep-screen-on, and subscribing to
 * screenshots. Brightness is set on the window's layout params, not on the system setting, so it
 * affects only that activity's window. onUserCaptureScreen creates a ScreenShotListener. Its
 * onShot callback emits "ScreenBrightEvent" with the image path, and the listener is stopped when
 * the host is destroyed.
 */
package com.mivaro.mobile.mp.snmodule.device;

import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

public class ScreenBrightModule extends SBaseModule
        implements LifecycleEventListener, ScreenShotListener.OnScreenShotListener {


    private ReactApplicationContext reactContext;
    private ScreenShotListener screenShotListener;

    public ScreenBrightModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        this.reactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "SScreenBrightModule";
    }

    @ReactMethod
    public void getScreenBrightness(Callback successCallback, Callback errorCallback) {

        // Reads the system-wide setting, with 125 returned when it is not set; the window override
        // applied by setScreenBrightness does not show up here.
        int brightInt = Settings.System.getInt(
                getCurrentActivity().getContentResolver()
                , Settings.System.SCREEN_BRIGHTNESS
                , 125);
        if (SMPLog.logEnabled) {
            SMPLog.e("SScreenBrightModule", "getScreenBrightness = " + brightInt);
        }
        WritableMap resultMap = Arguments.createMap();
        resultMap.putInt("value", brightInt);

        successCallback.invoke(resultMap);

    }

    @ReactMethod
    public void setScreenBrightness(ReadableMap param, final Callback successCallback, final Callback errorCallback) {

        if (param.hasKey("value")) {

            if (SMPLog.logEnabled) {
                SMPLog.e("SScreenBrightModule", "setScreenBright = " + param.getInt("value"));
            }

            try {
                final Activity activity = getCurrentActivity();
                // With no current activity, or one that is finishing, neither callback is invoked.
                if (activity != null && !activity.isFinishing()) {
                    // Scales the integer to the 0.0–1.0 range of screenBrightness: 255 gives 1.0,
                    // and 128 gives about 0.502.
                    final float brightness = param.getInt("value") / 255.0f;
                    // Window attributes are changed on the UI thread.
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This block runs later on the UI thread, so the outer try cannot
                            // catch its exceptions; it answers the error callback itself.
                            try {
                                Window window = activity.getWindow();
                                WindowManager.LayoutParams lp = window.getAttributes();
                                lp.screenBrightness = brightness;
                                window.setAttributes(lp);
                                // Success is reported only after the attributes are applied, so
                                // JavaScript hears back asynchronously.
                                successCallback.invoke("setScreenBrightness success");
                            } catch (Exception e) {
                                SMPLog.e(e.getMessage());
                                errorCallback.invoke(e.getMessage());
                            }
                        }
                    });
                }
            } catch (Exception e) {

                SMPLog.e(e.getMessage());
                errorCallback.invoke(e.getMessage());

            }


        } else {
            errorCallback.invoke("setScreenBrightness have no value params");
        }

    }

    @ReactMethod
    public void setKeepScreenOn(final ReadableMap options, Callback success, Callback fail) {
        if (options.hasKey("keepScreenOn")) {


            // The flag is read inside the runnable, on the UI thread.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (options.getBoolean("keepScreenOn")) {
                        getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }

                }
            });

            // Success is invoked before the queued flag change has run. Without the "keepScreenOn"
            // key, no callback is invoked.
            success.invoke("setKeepScreenOn success");

        }
    }

    @ReactMethod
    public void onUserCaptureScreen(Callback callback) {

        // The field holds the listener that onHostDestroy stops; the callback argument is not
        // invoked.
        screenShotListener = new ScreenShotListener(reactContext);
        screenShotListener.setListener(this);
        screenShotListener.startListen();

    }

    @Override
    public void onShot(String imagePath) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("imagePath", imagePath);
        // Any JavaScript listener for "ScreenBrightEvent" receives a map with the single key
        // "imagePath".
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("ScreenBrightEvent", writableMap);
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // The null check covers a host destroyed without onUserCaptureScreen ever being called;
        // clearing the field stops the listener being stopped twice.
        if (screenShotListener != null) {
            screenShotListener.stopListen();
            screenShotListener = null;
        }
    }


}
