package com.mivaro.mobile.snsoda.popularize.bean;

import org.json.JSONObject;

/**
 * 是否支持分期: the business info of a commodity as far as the detail page uses it, whether it can
 * be bought in instalments ("installmentFlag" "1").
 */
public class SupportInInstallmentBean {
    private String installmentFlag;

    public static SupportInInstallmentBean parse(JSONObject data) {
        SupportInInstallmentBean bean = new SupportInInstallmentBean();
        bean.installmentFlag = data.optString("installmentFlag");
        return bean;
    }

    public boolean supportInstallment() {
        return "1".equals(installmentFlag);
    }
}
