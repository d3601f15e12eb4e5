package com.mivaro.mobile.snsoda.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reading the CMS floors: a module's code ("modelFullCode") and its items ("tag").
 */
public class ImageUrlUtils {

    public static String getModuleCode(JSONObject module) {
        return module == null ? "" : module.optString("modelFullCode");
    }

    public static JSONArray getModuleItems(JSONObject module) {
        return module == null ? null : module.optJSONArray("tag");
    }
}
