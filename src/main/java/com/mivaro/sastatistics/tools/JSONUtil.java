package com.mivaro.sastatistics.tools;

import com.google.gson.Gson;

/**
 * JSON of the statistics records (field names from their @SerializedName).
 */
public class JSONUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null when the text is not JSON of that type.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            Logger.error("JSONUtil", "fromJson error: " + e);
            return null;
        }
    }
}
