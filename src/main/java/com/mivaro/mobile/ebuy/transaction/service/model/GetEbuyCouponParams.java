/*
 * Holds the fields of a coupon claim as plain strings. GetEbuyCouponTask reads each one through
 * its getter and sends it under the same name in the request body. Nothing is checked here, so an
 * unset field stays null and goes into the body as a null value.
 */
package com.mivaro.mobile.ebuy.transaction.service.model;

/**
 * What a coupon claim sends: the activity id and key of the coupon, the city, and who asks.
 */
public class GetEbuyCouponParams {
    private String actId;
    private String actKey;
    private String cityId;
    private String modeClassName;
    private String sourceId;
    private String callerId;

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getActKey() {
        return actKey;
    }

    public void setActKey(String actKey) {
        this.actKey = actKey;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getModeClassName() {
        return modeClassName;
    }

    public void setModeClassName(String modeClassName) {
        this.modeClassName = modeClassName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }
}
