package com.mivaro.oneplayer.commonutils.localconfig;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Process-wide values of the player SDK set once at init: app id, SDK version, the setting ids
 * (sids) whose settings are fetched, and the device id.
 */
public class GlobalConfig {
    private static String appId = "";
    private static String version = "";
    private static String settingNameSuffix = "";
    private static ArrayList<String> sidList = new ArrayList<String>();
    private static String deviceId;

    public static void init(String appId, String version, ArrayList<String> sidList) {
        GlobalConfig.appId = appId == null ? "" : appId;
        GlobalConfig.version = version == null ? "" : version;
        GlobalConfig.sidList = sidList == null ? new ArrayList<String>() : sidList;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getVersion() {
        return version;
    }

    public static ArrayList<String> getSidList() {
        return sidList;
    }

    /** Appended to the setting preference file name, e.g. to keep test and release apart. */
    public static String getSettingNameSuffix() {
        return settingNameSuffix;
    }

    public static void setSettingNameSuffix(String suffix) {
        settingNameSuffix = suffix == null ? "" : suffix;
    }

    /** The device id: the Android id, read once. */
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            try {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                deviceId = "";
            }
        }
        return deviceId == null ? "" : deviceId;
    }

    /** Application channel id: the app's package name followed by its version name. */
    public static String getAci(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return context.getPackageName() + "_" + versionName;
        } catch (Exception e) {
            return context.getPackageName();
        }
    }
}
