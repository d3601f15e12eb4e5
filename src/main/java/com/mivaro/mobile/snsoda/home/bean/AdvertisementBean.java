/*
 * Holds one pop-up advertisement parsed from a JSON object: seven string fields read with
 * optString, plus an optional nested commodity built by AdvertisementCommodityBean. After
 * construction every field can be read and replaced through getters and setters.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Title: AdvertisementBean.java
 * <p/>
 * Description:广告弹窗 bean
 */

public class AdvertisementBean implements Serializable {
    /**
     * Static hot-patch hook; being static, it is not part of the serialized state of the bean.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String popType;
    private String custLevel;
    private String popStyle;
    private String popImageUrl;
    private String popPlanTitle;
    private String activityUrl;
    private String popId;

    /**
     * Package-private, so code in this package can reach it directly; null when the JSON had no
     * "commodity" object.
     */
    AdvertisementCommodityBean commodityBean;

    /**
     * optString turns an absent key into an empty string, so these seven fields are never null
     * after construction unless a setter later assigns null.
     */
    public AdvertisementBean(JSONObject jsonObject) {
        this.popType = jsonObject.optString("popType");
        this.custLevel = jsonObject.optString("custLevel");
        this.popStyle = jsonObject.optString("popStyle");
        this.popImageUrl = jsonObject.optString("popImageUrl");
        this.popPlanTitle = jsonObject.optString("popPlanTitle");
        this.activityUrl = jsonObject.optString("activityUrl");
        this.popId = jsonObject.optString("popId");
        // optJSONObject yields null for an absent key or a value that is not an object, leaving
        // commodityBean null; otherwise the single-argument constructor parses it, taking
        // commission from "noConponCommision".
        JSONObject jsonObject1 = jsonObject.optJSONObject("commodity");
        if (jsonObject1 != null) {
            commodityBean = new AdvertisementCommodityBean(jsonObject1);
        }
    }

    public String getPopType() {
        return popType;
    }

    public void setPopType(String popType) {
        this.popType = popType;
    }

    public String getCustLevel() {
        return custLevel;
    }

    public void setCustLevel(String custLevel) {
        this.custLevel = custLevel;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public String getPopImageUrl() {
        return popImageUrl;
    }

    public void setPopImageUrl(String popImageUrl) {
        this.popImageUrl = popImageUrl;
    }

    public String getPopPlanTitle() {
        return popPlanTitle;
    }

    public void setPopPlanTitle(String popPlanTitle) {
        this.popPlanTitle = popPlanTitle;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getPopId() {
        return popId;
    }

    public void setPopId(String popId) {
        this.popId = popId;
    }

    public AdvertisementCommodityBean getCommodityBean() {
        return commodityBean;
    }

    public void setCommodityBean(AdvertisementCommodityBean commodityBean) {
        this.commodityBean = commodityBean;
    }
}
