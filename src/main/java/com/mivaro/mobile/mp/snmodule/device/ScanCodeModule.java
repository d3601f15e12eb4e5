/*
 * Connects a JavaScript scanCode call to ScanActivity. On API 23 and above it first checks camera
 * permission. It then stores the callbacks, starts the activity from the current activity with
 * request code 50004, and answers from onActivityResult. The module registers as an activity event
 * listener in its constructor, so it receives results for every request code and filters on 50004.
 * successCallback also marks a pending request and is cleared after either answer.
 */
package com.mivaro.mobile.mp.snmodule.device;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.mivaro.mobile.mp.snmodule.SBaseModule;

public class ScanCodeModule extends SBaseModule implements ActivityEventListener {

    ReactApplicationContext reactContext;
    /**
     * Only one scan is tracked at a time; a new scanCode call overwrites an earlier pending pair.
     */
    Callback successCallback;
    Callback failCallback;

    public ScanCodeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = (ReactApplicationContext) reactContext;
        this.reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "ScanCodeModule";
    }


    @ReactMethod
    public void scanCode(ReadableMap options, final Callback success, Callback fail) {
        /*检查相机权限*/
        if ((Build.VERSION.SDK_INT >= 23) && (ContextCompat.checkSelfPermission(reactContext.getCurrentActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)) {
            fail.invoke("getScanResults failed because no add permission ACCESS_COARSE_LOCATION");
            return;
        }
        boolean onlyFromCamera = true;
        if (options.hasKey("onlyFromCamera")) {
            onlyFromCamera = options.getBoolean("onlyFromCamera");
        }

        this.successCallback = success;
        this.failCallback = fail;

        // Started on the UI thread from the current activity, so the result comes back through
        // this listener.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(reactContext, ScanActivity.class);
                reactContext.getCurrentActivity().startActivityForResult(intent,50004,null);
            }
        });

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // No pending request means the result belongs to another caller, or the request was
        // already answered.
        if (this.successCallback == null) {
            return;
        }
        // A cancelled scan answers the fail callback.
        if (requestCode == 50004 && resultCode == Activity.RESULT_OK) {
            // Reads the extras ScanActivity put before finishing.
            String result = data.getExtras().getString("result");
            String scanType = data.getExtras().getString("scanType");
            WritableMap resMap = Arguments.createMap();
            resMap.putString("result",result);
            resMap.putString("scanType",scanType);
            successCallback.invoke(resMap);
            successCallback = null;
        } else if (requestCode == 50004) {
            successCallback = null;
            failCallback.invoke("scanCode cancelled");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
