package com.mivaro.maa.http;

import com.mivaro.maa.GlobalContext;

import java.net.URL;

/**
 * Whether a request goes the fast way (through the MAA proxy): plain http with HTTP
 * acceleration switched on.
 */
public class HttpOptimizer {

    public static boolean isFastestDNSOpen(URL url) {
        return "http".equalsIgnoreCase(url.getProtocol()) && GlobalContext.isHttpFastest();
    }
}
