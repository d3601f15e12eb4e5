package com.mivaro.mobile.base.config;

/**
 * App配置
 */

public interface AppConfig {


    //module
    String[] moduleApplications = {
            "com.mivaro.mobile.homepage.HomeModuleApplication",
            "com.mivaro.mobile.microshop.detail.DetailApplication",
    };
}
