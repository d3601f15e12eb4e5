/*
 * Reads a token from the result object nested under data in the response. A missing data or result
 * object leaves the token null.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * Desc : 扫码领扩展红包
 */
public class ExpandRedPacketQrCodeBean extends BaseBean {
    private String token;

    public String getToken() {
        return token;
    }

    public ExpandRedPacketQrCodeBean(JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONObject result = data.optJSONObject("result");
        if (result == null) {
            return;
        }
        // The has check keeps token null, not set to a default string, when the key is absent.
        if (result.has("token")) {
            this.token = result.optString("token");
        }
    }
}
