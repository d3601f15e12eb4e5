package com.mivaro.mobile.snsoda.partner.bean;

/**
 * Answer to an invitation request; result "1" lets the poster share open.
 */
public class InviteResult {
    private final String result;

    public InviteResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
