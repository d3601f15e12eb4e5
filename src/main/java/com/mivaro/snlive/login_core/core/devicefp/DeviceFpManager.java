/*
 * Supplies a device-fingerprint token that is cached in a static field. getToken returns the
 * cached token, or calls fetchToken to ask fpInterface for one when none is cached yet. A null
 * answer is not kept, so the next getToken call asks again. After each query, fetchToken sends an
 * empty message to the static handler. All of the state is static and shared by every caller.
 */
package com.mivaro.snlive.login_core.core.devicefp;

import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.fpinterface.DeviceFpInter;

public class DeviceFpManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static Handler handler ;
    private static DeviceFpInter fpInterface;

    private static String key = "YOUR_DEVICE_FP_APP_KEY";
    private static String token ;

    public static String getToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 40363,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return token != null ? token : fetchToken();
    }


    private static String fetchToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 40364,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // With no fpInterface, nothing is fetched and the current token is returned, which is null
        // when getToken is the caller.
        if (fpInterface != null) {
            System.currentTimeMillis();
            token = fpInterface.getToken();

            if (token != null) {
                System.currentTimeMillis();
            }

            handler.sendEmptyMessage(10000);
        }
        return token;
    }


    public interface IDeviceFpCallback{

    }
}
