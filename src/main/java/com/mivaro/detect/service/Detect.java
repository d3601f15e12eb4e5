/*
 * Gathers device facts and posts them once as a JSON object to the given URL on a newly started,
 * named thread, so the caller does not wait on the network.
 */
package com.mivaro.detect.service;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports the device (model, system, screen, app version, Android id) to the detect server.
 */
public class Detect {

    /**
     * Posts the device info as JSON on a background thread.
     */
    public static void sendDeviceInfo(Context context, final String url) {
        // The application context is captured for the background thread, so the caller's activity
        // is not held.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
                    // Keys are brand, model, os, screen (width x height in pixels, e.g.
                    // 1080x2340), appVersion and androidId.
                    JSONObject info = new JSONObject();
                    info.put("brand", Build.BRAND);
                    info.put("model", Build.MODEL);
                    info.put("os", Build.VERSION.RELEASE);
                    info.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
                    // If the package is not found, NameNotFoundException abandons the report
                    // before any connection is opened.
                    info.put("appVersion", appContext.getPackageManager()
                            .getPackageInfo(appContext.getPackageName(), 0).versionName);
                    info.put("androidId", Settings.Secure.getString(appContext.getContentResolver(),
                            Settings.Secure.ANDROID_ID));
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("Content-Type", "application/json");
                    // The body is the JSON text in UTF-8, written in full before the response is
                    // requested.
                    OutputStream out = conn.getOutputStream();
                    out.write(info.toString().getBytes("UTF-8"));
                    out.close();
                    // Reading the response code makes the request complete; the code and any body
                    // are not used.
                    conn.getResponseCode();
                } catch (Exception e) {
                } finally {
                    // Any earlier exception is swallowed, and the connection is released either
                    // way.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, "detect-device-info").start();
    }
}
