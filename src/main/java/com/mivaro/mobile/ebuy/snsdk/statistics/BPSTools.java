package com.mivaro.mobile.ebuy.snsdk.statistics;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Business error records (module, interface, error code, detail) for the statistics log.
 */
public class BPSTools {
    private static final String TAG = "BPSTools";

    public static void fail(Context context, String module, String interfaceName, String errorCode, String detail,
                            boolean immediate) {
        SuningLog.w(TAG, "fail module=" + module + " interface=" + interfaceName + " code=" + errorCode
                + " detail=" + detail + (immediate ? " (immediate)" : ""));
    }
}
