package com.mivaro.mobile.yunxin.ui.utils.common;

/**
 * What the chat servers are told about this device.
 */
public class DeviceUtils {
    /** The device type of an Android phone, as the identity requests send it. */
    private static final String ANDROID_DEVICE_TYPE = "3";

    /** The device type the do-not-disturb setting is stored under. */
    public static String getAndroidDisturbDeviceType() {
        return ANDROID_DEVICE_TYPE;
    }
}
