/*
 * Writes timestamped startup markers through SMPLog under the tag "ReactNativeJS": one when the
 * app starts and one each when a mini program starts and ends. Every line carries
 * System.currentTimeMillis(), so durations come from subtracting the logged values.
 */
package com.mivaro.mobile.mp.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TestLog {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void appStart() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10720, new Class[0], void.class).isSupported) {
            return;
        }
        if (SMPLog.logEnabled) {
            // This two-String call resolves to SMPLog.i(Object, String); because the caller is a
            // String, getTag uses "ReactNativeJS" itself as the tag.
            SMPLog.i("ReactNativeJS", "AppStartForMiniProgram:" + System.currentTimeMillis());
        }
    }

    public static void mpStart() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10721, new Class[0], void.class).isSupported) {
            return;
        }
        if (SMPLog.logEnabled) {
            SMPLog.i("ReactNativeJS", "MiniProgramStartTime:" + System.currentTimeMillis());
        }
    }

    public static void mpEnd() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10722, new Class[0], void.class).isSupported) {
            return;
        }
        if (SMPLog.logEnabled) {
            SMPLog.i("ReactNativeJS", "MiniProgramEndTime:" + System.currentTimeMillis());
        }
    }

}
