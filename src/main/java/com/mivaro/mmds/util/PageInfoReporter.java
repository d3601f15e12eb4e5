/*
 * Posts the name-to-id map as one JSON object and reports whether the server answered 200. A null
 * map returns false without connecting, and every caught failure, from a malformed URL to a
 * timeout, also gives false.
 */
package com.mivaro.mmds.util;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Sends the app's page names with their ids (JSON POST); runs on the caller's thread.
 */
public class PageInfoReporter {

    public static boolean send(String url, HashMap<String, Integer> names) {
        if (names == null) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            // JSONObject turns each entry into a member, so a map {home=1} is sent as {"home":1}.
            out.write(new JSONObject(names).toString().getBytes("UTF-8"));
            out.close();
            // Any other status, including other 2xx codes, counts as a failure.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on success and failure alike, once a connection object exists.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
