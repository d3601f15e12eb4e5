/*
 * Reads one search hit from its JSON object and serves it both through its own getters and through
 * IPgCommodity. There, actId, productCode and venderCode map onto actionId, commodityCode and
 * supplierCode. The JSON object must not be null, because the constructor reads it directly.
 */
package com.mivaro.mobile.snsoda.pingou.bean;

import org.json.JSONObject;

/**
 * One group-buying search hit: name, commodity and supplier codes, sale origin, group activity id,
 * source type and minimum purchase amount.
 */
public class PgSearchItemBean implements IPgCommodity {
    private String name;
    private String commodityCode;
    private String supplierCode;
    private String origin;
    private String actionId;
    private String sourceType;
    private String minAmount;

    /**
     * Absent keys give empty strings for every field except minAmount.
     */
    public PgSearchItemBean(JSONObject json) {
        name = json.optString("name");
        commodityCode = json.optString("commodityCode");
        supplierCode = json.optString("supplierCode");
        origin = json.optString("origin");
        actionId = json.optString("actionId");
        sourceType = json.optString("sourceType");
        // Falls back to "1" when the key is absent, so a missing minimum purchase amount never
        // reaches callers as an empty string.
        minAmount = json.optString("minAmount", "1");
    }

    public String getName() {
        return name;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    @Override
    public String getOrigin() {
        return origin;
    }

    public String getActionId() {
        return actionId;
    }

    public String getSourceType() {
        return sourceType;
    }

    @Override
    public String getActId() {
        // Returns the same field as getActionId.
        return actionId;
    }

    @Override
    public String getProductCode() {
        return commodityCode;
    }

    @Override
    public String getVenderCode() {
        return supplierCode;
    }

    @Override
    public String getMinAmount() {
        return minAmount;
    }
}
