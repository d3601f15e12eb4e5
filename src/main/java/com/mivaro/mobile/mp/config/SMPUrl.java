/*
 * Maps an environment name to the API base URL stored in SNMPS_SUNING_COM. The names "prexg",
 * "pre", "sit" and "prd" each select their own URL, and any other non-empty name is coerced to
 * "prd". Empty or null input only logs a warning and leaves both fields unchanged, which means
 * empty strings before the first accepted call.
 */
package com.mivaro.mobile.mp.config;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.util.SMPLog;

public class SMPUrl {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile String ENVIRONMENT = "";
    public static String SNMPS_SUNING_COM = "";

    public static synchronized void initEnvironment(String environment) {
        if (!PatchProxy.proxy(new Object[]{environment}, null, changeQuickRedirect, true, 8099, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (TextUtils.isEmpty(environment)) {
                SMPLog.w("设置的环境是空的");
                return;
            }
            ENVIRONMENT = environment;
            if (ENVIRONMENT.equals("prexg")) {
                SNMPS_SUNING_COM = "http://api-prexg.example/";
            } else if (ENVIRONMENT.equals("pre")) {
                SNMPS_SUNING_COM = "http://api-pre.example/";
            } else if (ENVIRONMENT.equals("sit")) {
                SNMPS_SUNING_COM = "http://api-sit.example/";
            } else if (ENVIRONMENT.equals("prd")) {
                SNMPS_SUNING_COM = "https://api.example/";
            } else {
                // For example "dev" ends up stored as "prd" with the production URL.
                ENVIRONMENT = "prd";
                SNMPS_SUNING_COM = "https://api.example/";
            }
        }
    }
}
