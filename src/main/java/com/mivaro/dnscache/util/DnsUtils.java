package com.mivaro.dnscache.util;

import android.net.Uri;
import android.util.Log;

public class DnsUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * The host of a URL, null when it has none.
     */
    public static String getHost(String url) {
        return Uri.parse(url).getHost();
    }

    /**
     * The URL with its (first) host replaced by the IP.
     */
    public static String replaceHost(String url, String host, String ip) {
        int index = url.indexOf(host);
        if (index < 0) {
            return url;
        }
        return url.substring(0, index) + ip + url.substring(index + host.length());
    }
}
