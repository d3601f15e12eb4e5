/*
 * Holds the descriptive fields of a downloadable package parsed from a JSONObject (name, icon URL,
 * version, OSS URL and an md5 code) and exposes them through getters. The appid is kept apart and
 * is assigned only through setAppid.
 */
package com.mivaro.mobile.mp.sloader.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.mp.sloader.utils.JsonUtil;

import org.json.JSONObject;

public class SnmpInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String appid;
    private String name;
    private String iconUrl;
    private String version;
    private String ossUrl;
    private String md5code;

    /**
     * Reads five keys by exact name through JsonUtil.optString. Appid is not among them, so
     * getAppid returns null until setAppid is called.
     */
    public SnmpInfo(JSONObject json){
        this.name = JsonUtil.optString(json, "name");
        this.iconUrl = JsonUtil.optString(json, "iconUrl");
        this.version = JsonUtil.optString(json, "version");
        this.ossUrl = JsonUtil.optString(json, "ossUrl");
        this.md5code = JsonUtil.optString(json, "md5code");
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public String getMd5code() {
        return md5code;
    }
}
