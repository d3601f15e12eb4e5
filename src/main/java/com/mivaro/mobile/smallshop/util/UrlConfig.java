/*
 * Keeps the current environment name and three base hosts as mutable static fields, starting on
 * production values. setEnvironment picks one of four host sets and overwrites all three fields
 * together. Callers read the fields when they build a URL, so strings built before a switch keep
 * the old hosts.
 */
package com.mivaro.mobile.smallshop.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * @category url配置管理
 */
public class UrlConfig extends SuningUrl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String environment = "prd";

    public static String nsUrl = "https://ns.mall.example";

    public static String libUrl = "https://lib.mall.example";//静态资源

    public static String sumfsUrl = "https://mfs.mall.example";

    /**
     * 设置环境,改变url
     */
    public static void setEnvironment(String env) {
        if (PatchProxy.proxy(new Object[]{env}, null, changeQuickRedirect, true, 12622, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty env leaves the environment and hosts unchanged. Names match
        // case-sensitively; any value other than pre, prexg or sit, including PRE, is recorded as
        // prd and gets production hosts.
        if (!TextUtils.isEmpty(env)) {
            environment = env;
            if (environment.equals("pre")) {
                usePreUrls();
            } else if (environment.equals("prexg")) {
                usePrexgUrls();
            } else if (environment.equals("sit")) {
                useSitUrls();
            } else {
                environment = "prd";
                useProductionUrls();
            }
        }
    }

    /**
     * Repeats the initial field values, so switching back from another environment restores them.
     */
    private static void useProductionUrls() {

        nsUrl = "https://ns.mall.example";

        libUrl = "https://lib.mall.example";//静态资源

        sumfsUrl = "https://mfs.mall.example";

    }

    private static void usePreUrls() {

        nsUrl = "http://ns-pre.mall-test.example";

        libUrl = "http://libpre.mall-test.example";//静态资源

        sumfsUrl = "http://mfspre.mall-test.example";

    }

    private static void usePrexgUrls() {
        nsUrl = "http://ns-xgpre.mall-test.example";
        libUrl = "http://libprexg.mall-test.example";
        sumfsUrl = "http://mfsprexg.mall-test.example";
    }

    private static void useSitUrls() {
        nsUrl = "http://ns-sit.mall-test.example";
        libUrl = "http://libsit.mall-test.example";
        sumfsUrl = "http://mfssit.mall-test.example";
    }

}
