/*
 * Carries the result of a commission rate lookup for one commodity, filled from JSON by the public
 * fromJson factory. Only commissionRate has a getter, and the class is Serializable so it can be
 * passed around in serialized form.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

import org.json.JSONObject;

public class CommissionRateInfo implements Serializable {

    private String successFlag; // 查询是否成功
    private String commissionRate;
    private String storeCode;
    private String categoryCode;
    private String commodityCode;
    private String originCommissionRate;
    private String supplierCode; // 商户code

    public String getCommissionRate() {
        return commissionRate;
    }

    /**
     * Unlike the other parsers here, this one is public and uses the implicit default constructor.
     * Missing keys become empty strings, so getCommissionRate returns "" rather than null when no
     * rate is present.
     */
    public static CommissionRateInfo fromJson(@NonNull JSONObject jsonObject) {
        CommissionRateInfo info = new CommissionRateInfo();

        info.successFlag = jsonObject.optString("successFlag");
        info.originCommissionRate = jsonObject.optString("originCommissionRate");
        info.commissionRate = jsonObject.optString("commissionRate");
        info.commodityCode = jsonObject.optString("commodityCode");
        info.supplierCode = jsonObject.optString("supplierCode");
        info.storeCode = jsonObject.optString("storeCode");
        info.categoryCode = jsonObject.optString("categoryCode");
        return info;
    }
}
