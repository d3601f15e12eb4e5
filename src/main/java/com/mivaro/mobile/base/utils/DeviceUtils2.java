/*
 * Reads device identifiers and the current Wi-Fi IPv4 address. Failures are swallowed, so callers
 * get an empty or fallback value instead of an exception.
 */
package com.mivaro.mobile.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtils2 {
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        // The telephony device id is tried first. Any exception there leaves deviceId as "" and
        // moves on to the fallback.
        String deviceId = "";
        try {
            final TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (Exception e1) {
        }

        try {
            if (TextUtils.isEmpty(deviceId)) {
                // The fallback reads the settings value under the ANDROID_ID key. The result may
                // still be null or empty if both lookups give nothing.
                deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e2) {
        }
        return deviceId;
    }

    @SuppressLint("MissingPermission")
    public static String getIpAddress(Context context) {
        int ipInt = 0;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    ipInt = wifiInfo.getIpAddress();
                }
            }
            return formatIpAddress(ipInt);
        } catch (Exception e) {
            return "";
        }
    }

    private static String formatIpAddress(int ipAddress) {
        return (ipAddress & 0xFF) + "." + (0xFF & ipAddress >> 8) + "." + (0xFF & ipAddress >> 16) + "." + (0xFF & ipAddress >> 24);
    }
}
