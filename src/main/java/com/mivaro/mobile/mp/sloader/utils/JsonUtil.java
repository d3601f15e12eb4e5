/*
 * Null-tolerant wrappers over org.json lookups. A null object gives "", -1 or null, and a missing
 * key gives the same defaults.
 */
package com.mivaro.mobile.mp.sloader.utils;

import org.json.JSONObject;

/**
 * JSON 读取工具,json 为空时返回默认值
 */
public class JsonUtil {

    public static String optString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }

    public static int optInt(JSONObject json, String key) {
        // A missing key therefore cannot be told apart from a stored -1.
        return json == null ? -1 : json.optInt(key, -1);
    }

    public static JSONObject optJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
