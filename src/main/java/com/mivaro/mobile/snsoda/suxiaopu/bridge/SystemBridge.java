/*
 * Gives the shared module the app's identity and environment: a fixed app code, the installed
 * version name, an empty device id and an address with every field empty. Only the version lookup
 * asks the system, through the package manager of the application instance.
 */
package com.mivaro.mobile.snsoda.suxiaopu.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.mp.snmodule.system.AppAddress;
import com.mivaro.mobile.mp.snmodule.system.SystemInterface;
import com.mivaro.mobile.snsoda.SuningApplication;

public class SystemBridge implements SystemInterface {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String app() {
        // A constant with no PatchProxy check, unlike version and address.
        return "SMINP";
    }

    @Override
    public String version() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24926, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Always reads from the application instance, never from a caller's context.
        return getVersionName(SuningApplication.getInstance());
    }

    @Override
    public String deviceId(Activity activity) {
        return "";
    }

    @Override
    public AppAddress address() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24927, new Class[0], AppAddress.class);
        if (proxyResult.isSupported) {
            return (AppAddress) proxyResult.result;
        }
        // A new object is built on every call, with all eight names and codes set to "" instead of
        // left unset.
        AppAddress address = new AppAddress();
        address.setProvinceName("");
        address.setProvinceLesCode("");
        address.setCityName("");
        address.setCityLesCode("");
        address.setDistrictName("");
        address.setDistrictLesCode("");
        address.setTownName("");
        address.setTownLesCode("");
        return address;
    }

    public static String getVersionName(Context context) {
        // Because the method is static, the check passes null as the target and true as the static
        // flag.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 24928, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Starts as "" so that a NameNotFoundException, which is logged and not rethrown, returns
        // an empty version; versionName can still come back null if the package declares none.
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SuningLog.e("LoginUtil", e.toString());
        }
        return versionName;
    }

}
