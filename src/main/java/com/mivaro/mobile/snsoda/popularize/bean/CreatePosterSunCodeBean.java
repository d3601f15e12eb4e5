/*
 * Reads a spQRCode and a spPageUrl from one JSON object, and a key that is absent leaves its field
 * null. Only spPageUrl can be changed afterwards.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

public class CreatePosterSunCodeBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String spQRCode;
    private String spPageUrl;

    public CreatePosterSunCodeBean(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        // The has() guard means a missing key gives null, not optString's empty string.
        if (jsonObject.has("spQRCode"))
            spQRCode = jsonObject.optString("spQRCode");

        if (jsonObject.has("spPageUrl"))
            spPageUrl = jsonObject.optString("spPageUrl");

    }

    public String getSpQRCode() {
        return spQRCode;
    }

    public String getSpPageUrl() {
        return spPageUrl;
    }

    public void setSpPageUrl(String spPageUrl) {
        this.spPageUrl = spPageUrl;
    }

}
