/*
 * Holds the sign and target_id strings read from a JSON object at construction; with null input
 * both stay null, otherwise absent keys become empty strings.
 */
package com.mivaro.mobile.newlogin.module;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class ZFBSignModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String sign;
    private String target_id;

    public ZFBSignModel(JSONObject json) {
        if (null != json) {
            this.sign = json.optString("sign");
            this.target_id = json.optString("target_id");
        }
    }


    public String getSign() {
        return sign;
    }

    public String getTarget_id() {
        return target_id;
    }
}
