/*
 * Holds the code and msg of a group-buying answer. With a null JSON object both stay null, while
 * absent keys give empty strings.
 */
package com.mivaro.mobile.snsoda.pingou.bean;

import org.json.JSONObject;

/**
 * A plain group-buying answer: its code and message.
 */
public class PgResultBean {
    private String code;
    private String msg;

    public PgResultBean(JSONObject json) {
        if (json != null) {
            code = json.optString("code");
            msg = json.optString("msg");
        }
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
