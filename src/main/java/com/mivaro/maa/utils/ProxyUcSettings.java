package com.mivaro.maa.utils;

import com.mivaro.maa.MAAGlobal;
import com.uc.webview.export.WebView;

/**
 * Sends a UC WebView's page loads through the MAA proxy.
 */
public class ProxyUcSettings {

    public static void setProxy(WebView view, String url) {
        if (url != null && url.startsWith("http:")) {
            System.setProperty("http.proxyHost", MAAGlobal.getProxy());
            System.setProperty("http.proxyPort", String.valueOf(MAAGlobal.PROXY_PORT));
        }
    }
}
