package com.mivaro.mobile.snsoda.base.config;

import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * The "prexg" test environment's SDK side: the SDK hosts (SuningUrl) are set to prexg before
 * UrlConfig assigns its own prexg hosts.
 */
public class PreXgUrlConfig {

    public static void init() {
        SuningUrl.initEnvironment("prexg");
    }
}
