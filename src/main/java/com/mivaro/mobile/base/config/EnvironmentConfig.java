/*
 * Selects the backend environment. setEnvironment always passes the raw value to SuningUrl first.
 * For a non-empty value it then records the name in the static environment field and picks the
 * matching UrlConfig endpoint set.
 */
package com.mivaro.mobile.base.config;

import android.text.TextUtils;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * 环境配置
 */

public class EnvironmentConfig {

    public static  String environment = "prd";
    /**
     * 设置环境
     */
    public static void setEnvironment(String env) {
        SuningUrl.initEnvironment(env);
        // A null or empty value stops here, after SuningUrl has already received it, so
        // environment keeps its previous value, which is "prd" by default.
        if (TextUtils.isEmpty(env)) {
            return;
        }
        environment = env;
        if (TextUtils.equals("pre", env)) {
            // 预生产
            UrlConfig.usePreEnv();
        } else if (TextUtils.equals("prexg", env)) {
            UrlConfig.useGrayEnv();
        } else if (TextUtils.equals("sit", env)) {
            // sit测试环境
            UrlConfig.useSitEnv();
        } else {
            // 生产
            UrlConfig.useProductionEnv();
            // Any name not matched above, such as "uat", ends up here, so environment reads "prd"
            // rather than the name that was passed in.
            environment = "prd";
        }
    }
}
