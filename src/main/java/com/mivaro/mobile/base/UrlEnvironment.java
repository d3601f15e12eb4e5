/*
 * Selects the service base URL from an environment name and keeps both in static fields, which
 * start at production.
 */
package com.mivaro.mobile.base;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.service.ebuy.config.SuningUrl;

public class UrlEnvironment extends SuningUrl {

    /**
     * 统一切换环境的入口
     *
     * @param environment
     */
    public static void setEnvironment(String environment) {
        if (PatchProxy.proxy(new Object[]{environment}, null, changeQuickRedirect, true, 2713, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The name is always passed to SuningUrl, even when empty. Null or empty then leaves
        // environment and baseUrl unchanged.
        SuningUrl.initEnvironment(environment);
        if (TextUtils.isEmpty(environment)) {
            return;
        }
        UrlEnvironment.environment = environment;
        // Matching is exact and case-sensitive, so "PRE" or "dev" falls through to production and
        // environment is rewritten to "prd".
        if (UrlEnvironment.environment.equals("pre")) {
            setPreUrl();
        } else if (UrlEnvironment.environment.equals("prexg")) {
            setPreXgUrl();
        } else if (UrlEnvironment.environment.equals("sit")) {
            setSitUrl();
        } else {
            UrlEnvironment.environment = "prd";
            setPrdUrl();
        }
    }

    private static void setPrdUrl() {
        baseUrl = "https://affiliate.example/";
    }

    private static void setPreUrl() {
        baseUrl = "http://affiliate-pre.example/";
    }

    private static void setPreXgUrl() {
        baseUrl = "http://affiliate-xgpre.example/";
    }

    private static void setSitUrl() {
        baseUrl = "http://affiliate-sit.example/";
    }

    public static String environment = "prd";
    public static String baseUrl = "https://affiliate.example/";

    public static ChangeQuickRedirect changeQuickRedirect;
}
