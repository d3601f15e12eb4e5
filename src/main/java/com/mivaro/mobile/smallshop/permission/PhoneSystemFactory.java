/*
 * Picks the permission-page helper for the running device by matching the lower-cased
 * Build.MANUFACTURER against a fixed set of names. The name is first turned into an integer code,
 * and that code then selects which AndroidSystem implementation to construct; unmatched names get
 * a plain BaseAndroidSystem subclass. Each call builds a new instance, and nothing is cached
 * between calls.
 */
package com.mivaro.mobile.smallshop.permission;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.smallshop.permission.phonesystem.AndroidSystem;
import com.mivaro.mobile.smallshop.permission.phonesystem.BaseAndroidSystem;
import com.mivaro.mobile.smallshop.permission.phonesystem.HuaweiSystem;
import com.mivaro.mobile.smallshop.permission.phonesystem.MeizuSystem;
import com.mivaro.mobile.smallshop.permission.phonesystem.OppoSystem;
import com.mivaro.mobile.smallshop.permission.phonesystem.SamsungSystem;
import com.mivaro.mobile.smallshop.permission.phonesystem.SmartisanSystem;
import com.mivaro.mobile.smallshop.permission.phonesystem.VivoSystem;
import com.mivaro.mobile.smallshop.permission.phonesystem.XiaomiSystem;

public class PhoneSystemFactory {
    /**
     * Hook read by PatchProxy; while no patch has set it, every method in this class runs its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取当前手机系统
     */
    public static AndroidSystem getAndroidSystem() {
        // If an installed patch handles this call, its result is returned and the manufacturer
        // detection below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12401, new Class[0], AndroidSystem.class);
        if (proxyResult.isSupported) {
            return (AndroidSystem) proxyResult.result;
        }
        BaseAndroidSystem baseAndroidSystem = null;
        String lowerCase = Build.MANUFACTURER.toLowerCase();
        int systemType;
        // Each recognised name maps to a code from 0 to 6, and any other name maps to -1. The
        // second switch must use the same numbers, so edit both together when adding a
        // manufacturer.
        switch (lowerCase) {
            case "huawei":
                systemType = 0;
                break;
            case "xiaomi":
                systemType = 1;
                break;
            case "samsung":
                systemType = 2;
                break;
            case "oppo":
                systemType = 4;
                break;
            case "smartisan":
                systemType = 6;
                break;
            case "vivo":
                systemType = 5;
                break;
            case "meizu":
                systemType = 3;
                break;
            default:
                systemType = -1;
                break;
        }
        switch (systemType) {
            case 0:
                baseAndroidSystem = new HuaweiSystem();
                break;
            case 1:
                baseAndroidSystem = new XiaomiSystem();
                break;
            case 2:
                baseAndroidSystem = new SamsungSystem();
                break;
            case 3:
                baseAndroidSystem = new MeizuSystem();
                break;
            case 4:
                baseAndroidSystem = new OppoSystem();
                break;
            case 5:
                baseAndroidSystem = new VivoSystem();
                break;
            case 6:
                baseAndroidSystem = new SmartisanSystem();
                break;
            default:
                // Code -1 gets an anonymous subclass with no overrides, so the base
                // openPermissionPage behaviour applies; the unpatched path therefore never returns
                // null.
                baseAndroidSystem = new BaseAndroidSystem() {
                };
                break;
        }
        return baseAndroidSystem;
    }
}
