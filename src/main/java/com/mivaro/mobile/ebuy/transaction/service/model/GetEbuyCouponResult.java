package com.mivaro.mobile.ebuy.transaction.service.model;

import org.json.JSONObject;

/**
 * The answer to a coupon claim: result code ("0" claimed, "4"/"4003" none left, other codes
 * refused), message, the member's mobile number and the whole answer.
 */
public class GetEbuyCouponResult {
    private final String resultCode;
    private final String resultMsg;
    private final String mobileNum;
    private final JSONObject responseObject;

    public GetEbuyCouponResult(String resultCode, String resultMsg, String mobileNum, JSONObject responseObject) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.mobileNum = mobileNum;
        this.responseObject = responseObject;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public JSONObject getResponseObject() {
        return responseObject;
    }
}
