package com.mivaro.mobile.snsoda.utils;

import android.text.TextUtils;

import com.mivaro.mobile.snsoda.base.config.UrlConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reading the CMS floors: a module's code ("modelFullCode") and its items ("tag"), and the full
 * address of an item's picture.
 */
public class ImageUrlUtils {

    public static String getModuleCode(JSONObject module) {
        return module == null ? "" : module.optString("modelFullCode");
    }

    public static JSONArray getModuleItems(JSONObject module) {
        return module == null ? null : module.optJSONArray("tag");
    }

    /**
     * "//host/path" gets https, a path on the image server (UrlConfig.imageUrl) gets that host;
     * a full address stays as it is.
     */
    public static String getImageUrl(String picUrl) {
        if (TextUtils.isEmpty(picUrl)) {
            return "";
        }
        if (picUrl.startsWith("http://") || picUrl.startsWith("https://")) {
            return picUrl;
        }
        if (picUrl.startsWith("//")) {
            return "https:" + picUrl;
        }
        return UrlConfig.imageUrl + (picUrl.startsWith("/") ? "" : "/") + picUrl;
    }
}
