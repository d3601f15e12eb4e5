package com.mivaro.maa;

import java.util.HashSet;
import java.util.Set;

/**
 * Settings of MAA, the app's acceleration proxy: the proxy ("host:port" from the proxy parameter),
 * whether it is in use, and the URLs and hosts it is used for.
 */
public class MAAGlobal {
    public enum maa_status {
        OPEN, CLOSE
    }

    public static final String WHITE_FAST = "1";
    public static final String WHITE_NFAST = "0";

    public static int PROXY_PORT = 80;
    public static boolean isMAA_START_PROXY = false;
    public static boolean isMAAFilter = false;
    public static boolean isWebViewFaster = false;
    public static maa_status MAA_STATUS = maa_status.CLOSE;
    public static final Set<String> whiteList = new HashSet<>();
    private static String proxyHost = "";
    /**
     * 0: requests go to the proxy as they are, otherwise encrypted.
     */
    public static int proxyOrEncrypt;

    /**
     * "host:port" of the proxy; a parameter with a host starts the proxy.
     */
    public static void setProxyParameter(String parameter) {
        String[] parts = parameter.split(":");
        proxyHost = parts[0].trim();
        if (parts.length > 1) {
            try {
                PROXY_PORT = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
            }
        }
        isMAA_START_PROXY = !proxyHost.isEmpty();
        MAA_STATUS = isMAA_START_PROXY ? maa_status.OPEN : maa_status.CLOSE;
    }

    public static String getProxy() {
        return proxyHost;
    }

    public static void setProxyOrEncrypt(int value) {
        proxyOrEncrypt = value;
    }
}
