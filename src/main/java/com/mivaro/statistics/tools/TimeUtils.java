package com.mivaro.statistics.tools;

import android.content.Context;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.beans.WebViewErrorBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Times, ids and small helpers of the WebView and HTTP collection.
 */
public class TimeUtils {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long timestamp() {
        return System.currentTimeMillis();
    }

    /**
     * The current time as the collector takes it: "yyyy-MM-dd HH:mm:ss.SSS".
     */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    public static String getRecordTime() {
        return now();
    }

    public static String generateRecordId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The key of a WebView: its class and identity.
     */
    public static String createKey(Object webView) {
        return webView.getClass().getSimpleName() + "_" + Integer.toHexString(System.identityHashCode(webView));
    }

    public static boolean isEnabled() {
        return StatisticsService.getInstance().context != null;
    }

    public static boolean isWebViewCollectEnabled() {
        return isEnabled() && StatisticsService.getInstance().getWebPerfData().getPerfPercent() > 0;
    }

    /**
     * The script asset as a "javascript:" URL; "" when the asset cannot be read.
     */
    public static String loadJsScript(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return "javascript:" + out.toString("UTF-8");
        } catch (IOException e) {
            StatisticsLog.logErrorMessage("load " + name + ": " + e);
            return "";
        }
    }

    /**
     * Errors of favicons are not collected.
     */
    public static boolean shouldIgnoreError(WebViewErrorBean bean) {
        String url = bean.getResourceUrl() != null && !bean.getResourceUrl().isEmpty() ? bean.getResourceUrl() : bean.getUrl();
        return url != null && url.endsWith("/favicon.ico");
    }

    /**
     * The URL without its query.
     */
    public static String getResourceUrl(String url) {
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    /**
     * The load time of a resource the page reported, "" when none was.
     */
    public static String getResourceLatency(String resourceUrl) {
        return "";
    }

    /**
     * WebView error codes (negative) as positive collector codes.
     */
    public static int convertErrorCode(int errorCode) {
        return Math.abs(errorCode);
    }

    public static void fillDnsInfo(List<InetAddress> addresses, HttpInformationEntry entry) {
        StringBuilder ips = new StringBuilder();
        for (InetAddress address : addresses) {
            if (ips.length() > 0) {
                ips.append(",");
            }
            ips.append(address.getHostAddress());
        }
        entry.setDnsIps(ips.toString());
    }

    public static void fillErrorInfo(HttpInformationEntry entry, IOException e) {
        String kind = e instanceof UnknownHostException ? "dns" : e instanceof SocketTimeoutException ? "timeout" : "io";
        entry.setErrorInfo(kind + ":" + e.getMessage());
    }
}
