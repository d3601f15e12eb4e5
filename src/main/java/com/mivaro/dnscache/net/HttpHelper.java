/*
 * Fetches a URL with a GET and returns the body as UTF-8 text, or null on a non-200 status or any
 * exception; the given params go out as request headers, not as query parameters.
 */
package com.mivaro.dnscache.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * GET requests to the HTTP DNS server.
 */
public class HttpHelper {
    /**
     * Used as both the connect and the read timeout, in ms; being static, a change affects every
     * later request.
     */
    public static int timeout = 10000;

    /**
     * The body of a 200 answer, null otherwise; params go out as request headers.
     */
    public static String request(String url, HashMap<String, String> params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Any status other than 200 gives null without reading a body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Every failure (bad URL, timeout, I/O error) collapses into null, so callers cannot
            // tell a failure from a non-200 answer.
            return null;
        } finally {
            // The connection is disconnected on every path, including the early null return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
