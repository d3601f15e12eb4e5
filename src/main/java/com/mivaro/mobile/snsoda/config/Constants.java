/*
 * Holds URLs of static HTML pages, each formed by appending a fixed path to a base URL taken from
 * UrlConfig. As interface fields they are implicitly public, static and final.
 */
package com.mivaro.mobile.snsoda.config;

import com.mivaro.mobile.snsoda.base.config.UrlConfig;

public interface Constants {
    /**
     * 会员协议
     */
    String vipProtocolUrl = UrlConfig.sunionApiUrl + "union-assets/web/sodaProtocol/sodaVip.html";

    String yfbServiceUrl = UrlConfig.sunionApiUrl + "union-assets/web/sodaProtocol/yfbService.html";

    /**
     * 推客协议
     */
    String tuikeAgreementUrl = UrlConfig.sumfsUrl + "staticRes/web/tuike/tuike-agreement.html";

    /**
     * 服务协议
     */
    String sodaServiceUrl = UrlConfig.sunionUrl + "/union-assets/web/sodaProtocol/sodaService.html";

    String dyServeUrl = UrlConfig.sunionUrl + "/union-assets/web/sodaProtocol/dyServe.html";
    /**
     * 隐私政策
     */
    String dyPrivacyUrl = UrlConfig.sunionUrl + "/union-assets/web/sodaProtocol/dyPrivacy.html";

    /**
     * Same path as dyServeUrl, but on UrlConfig.sunionApiUrl instead of sunionUrl;
     * dyPrivacyFallbackUrl pairs with dyPrivacyUrl the same way.
     */
    String dyServeFallbackUrl = UrlConfig.sunionApiUrl + "/union-assets/web/sodaProtocol/dyServe.html";
    /**
     * 隐私政策
     */
    String dyPrivacyFallbackUrl = UrlConfig.sunionApiUrl + "/union-assets/web/sodaProtocol/dyPrivacy.html";

    String sodaUrl = UrlConfig.sunionUrl + "/union-assets/web/sodaProtocol/soda.html";
    /**
     * 会员协议
     */
    String sodaVipUrl = UrlConfig.sunionUrl + "/union-assets/web/sodaProtocol/sodaVip.html";
}
