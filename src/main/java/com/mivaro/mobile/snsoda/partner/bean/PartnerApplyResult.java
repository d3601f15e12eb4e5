package com.mivaro.mobile.snsoda.partner.bean;

import org.json.JSONObject;

/**
 * Answer to a partner application; result "1" is accepted.
 */
public class PartnerApplyResult {
    private final String result;

    public PartnerApplyResult(JSONObject data) {
        result = data.optString("result");
    }

    public String getResult() {
        return result;
    }
}
