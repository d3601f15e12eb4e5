/*
 * Builds a device identifier from the manufacturer, the model and a serial number read from system
 * properties, joined with hyphens. getUniqueSerialNumber logs the combined value and then returns
 * it, calling getSerialNumber for each of the two.
 */
package com.mivaro.mobile.mp.snview.svideo;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.util.SMPLog;

import java.lang.reflect.Method;

/**
 * 设备唯一值
 * <p>
 * Build.MANUFACTURER + Build.MODEL + getSerialNumber()
 */

public class DeviceUniqueUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getUniqueSerialNumber() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null,
                changeQuickRedirect, true, 10062, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String model = Build.MODEL;
        String mark = Build.MANUFACTURER;

        SMPLog.d("详细序列号", mark + "-" + model + "-" + getSerialNumber());

        // If the serial lookup fails, the null serial appears as the text null, e.g.
        // maker-model-null.
        return mark + "-" + model + "-" + getSerialNumber();
    }

    /**
     * 获取唯一设备号
     */
    public static String getSerialNumber() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null,
                changeQuickRedirect, true, 10063, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String serial = null;
        try {
            // Reads the ro.serialno property by reflection on the framework's SystemProperties
            // class; any failure is logged and leaves serial null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
            SMPLog.e(e.toString());
        }
        return serial;
    }
}
