/*
 * Opens the phone dialer with a number supplied from JavaScript. makePhoneCall builds a tel: URI
 * and an ACTION_DIAL intent, then starts it from the current activity on the UI thread. The dialer
 * only shows the number; the user still places the call.
 */
package com.mivaro.mobile.mp.snmodule.device;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

public class CallModule extends SBaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    ReactApplicationContext reactContext;

    @Override
    public String getName() {
        return "SCallModule";
    }

    public CallModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void makePhoneCall(ReadableMap options, Callback success, Callback fail) {
        if (PatchProxy.proxy(new Object[]{options, success, fail}, this, changeQuickRedirect, false, 8688,
                new Class[]{ReadableMap.class, Callback.class, Callback.class}, void.class).isSupported) {
            return;
        }
        // Without a "phoneNumber" key, the fail callback gets a message and nothing is started.
        if (options.hasKey("phoneNumber")) {
            Uri uri = Uri.parse("tel:" + options.getString("phoneNumber"));
            final Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            UiThreadUtil.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8689, new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    try {
                        // Any exception from starting the activity, such as no current activity or
                        // no app handling the intent, is only logged.
                        reactContext.getCurrentActivity().startActivity(intent);
                    } catch (Exception e) {
                        SMPLog.e(e.getMessage());
                    }
                }
            });
            // Success is reported as soon as the task is posted, before the UI thread has tried to
            // start the dialer.
            success.invoke("success makePhoneCall");
        } else {
            fail.invoke("failed no phoneNumber");
        }
    }
}
