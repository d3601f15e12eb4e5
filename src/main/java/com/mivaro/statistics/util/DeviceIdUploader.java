package com.mivaro.statistics.util;

import android.content.Context;

import com.mivaro.statistics.transport.DataSender;

import java.util.Map;

/**
 * Reports the device id the SDK keeps, with the base data.
 */
public class DeviceIdUploader {

    public static boolean upload(String base, Context context, Map<String, String> params, String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return false;
        }
        DataSender.init(context);
        String key = CommonUtils.currentTime();
        return DataSender.sendCustomData(base, CommonUtils.encrypt("deviceID=" + deviceId, key), params,
                CommonUtils.createKey(key));
    }
}
