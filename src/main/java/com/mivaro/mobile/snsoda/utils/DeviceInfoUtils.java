package com.mivaro.mobile.snsoda.utils;

import android.os.Build;

/**
 * A short description of the device for reports: maker, model and Android version, e.g.
 * "Google Pixel 7|Android 14".
 */
public class DeviceInfoUtils {

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + "|Android " + Build.VERSION.RELEASE;
    }
}
