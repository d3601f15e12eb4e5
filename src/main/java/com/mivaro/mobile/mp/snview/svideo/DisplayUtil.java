/*
 * Classifies the device as a tablet or a phone from its screen size class, and getPlatform turns
 * isPad's answer into the string pad or phone.
 */
package com.mivaro.mobile.mp.snview.svideo;

import android.content.Context;
import android.content.res.Configuration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 描述: 设备显示类型工具类
 *
 */
public class DisplayUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否为pad
     */
    public static boolean isPad(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null,
                changeQuickRedirect, true, 10064, new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        boolean flag = false;
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // Masks out the size bits of screenLayout; large and extra-large both reach the threshold,
        // while small, normal and undefined do not.
        if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            flag = true;
        }
        return flag;
    }

    /**
     * 获取分辨率的类型
     * pad端返回pad，其他返回phone
     */
    public static String getPlatform(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null,
                changeQuickRedirect, true, 10065, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Defaults to phone and changes only when isPad returns true.
        String type = "phone";
        boolean isPad = isPad(context);

        if (isPad) {
            type = "pad";
        }

        return type;
    }
}
