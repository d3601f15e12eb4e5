package com.mivaro.fpinterface;

import android.content.Context;

import com.mivaro.fpcore.Common;
import com.mivaro.fpcore.DeviceInfo;
import com.mivaro.fpcore.collect.LocationCollector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the fingerprint implementations: the device facts read in Java and the token derived
 * from them when no fingerprint server answers.
 */
public abstract class AbstractDeviceFp implements DeviceFpInter {

    /**
     * The device facts, kept once read.
     */
    protected String fingerprint;

    /**
     * The device facts read in Java, as JSON: Android id, time zone, CPU cores, ABIs, location.
     */
    protected String getWifiDetails(Context context) {
        JSONObject facts = new JSONObject();
        try {
            facts.put("androidId", DeviceInfo.getAndroidId(context));
            facts.put("timeZone", DeviceInfo.getTimeZoneName());
            facts.put("cores", DeviceInfo.getCpuCoreCount());
            facts.put("abis", String.valueOf(java.util.Arrays.asList(DeviceInfo.getAbis())));
            facts.put("location", LocationCollector.getLocationInfo(context));
        } catch (JSONException e) {
        }
        return facts.toString();
    }

    /**
     * The local token of the device facts: their MD5.
     */
    protected String getMacByInterface(String fingerprint) {
        return Common.encryptionMd5(fingerprint.getBytes());
    }
}
