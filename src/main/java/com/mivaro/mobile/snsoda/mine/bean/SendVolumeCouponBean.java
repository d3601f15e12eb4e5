/*
 * Holds one coupon entry read from a JSON object. The constructor copies ten known keys into
 * string fields, and the getters and setters expose them unchanged. A key that is absent or JSON
 * null leaves its field null, so callers must null-check each value.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

/**
 * 发券item
 */
public class SendVolumeCouponBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fields are package-private, so other classes in this package can read or write them without
     * the accessors.
     */
    String couponName;
    String couponCode;
    String bounslimit;
    String bounsAmount;
    String workableCount;
    String deadlineDate;
    String type;
    String couponReceiveStart;
    String isRecive;
    String couponReceiveEnd;

    public SendVolumeCouponBean(final JSONObject obj) {
        // A null argument returns at once, leaving every field null.
        if (obj == null) {
            return;
        }

        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // skips the assignment; any other value, including an empty string, is stored.
        if (!obj.isNull("couponName")) {
            couponName = obj.optString("couponName");
        }
        if (!obj.isNull("couponCode")) {
            couponCode = obj.optString("couponCode");
        }
        if (!obj.isNull("bounslimit")) {
            bounslimit = obj.optString("bounslimit");
        }
        if (!obj.isNull("bounsAmount")) {
            // optString turns non-string values into text, so a numeric bounsAmount of 5 becomes
            // "5" and 5.5 becomes "5.5"; callers must parse it back if they need arithmetic.
            bounsAmount = obj.optString("bounsAmount");
        }
        if (!obj.isNull("workableCount")) {
            workableCount = obj.optString("workableCount");
        }
        if (!obj.isNull("deadlineDate")) {
            // Dates are kept as the raw text from the response; no parsing or format check happens
            // here.
            deadlineDate = obj.optString("deadlineDate");
        }
        if (!obj.isNull("type")) {
            type = obj.optString("type");
        }

        if (!obj.isNull("couponReceiveStart")) {
            couponReceiveStart = obj.optString("couponReceiveStart");
        }

        // isRecive is stored as received, with no mapping to a boolean.
        if (!obj.isNull("isRecive")) {
            isRecive = obj.optString("isRecive");
        }
        if (!obj.isNull("couponReceiveEnd")) {
            couponReceiveEnd = obj.optString("couponReceiveEnd");
        }

    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getBounslimit() {
        return bounslimit;
    }

    public void setBounslimit(String bounslimit) {
        this.bounslimit = bounslimit;
    }

    public String getBounsAmount() {
        return bounsAmount;
    }

    public void setBounsAmount(String bounsAmount) {
        this.bounsAmount = bounsAmount;
    }

    public String getWorkableCount() {
        return workableCount;
    }

    public void setWorkableCount(String workableCount) {
        this.workableCount = workableCount;
    }

    public String getDeadlineDate() {
        return deadlineDate;
    }

    public void setDeadlineDate(String deadlineDate) {
        this.deadlineDate = deadlineDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCouponReceiveStart() {
        return couponReceiveStart;
    }

    public void setCouponReceiveStart(String couponReceiveStart) {
        this.couponReceiveStart = couponReceiveStart;
    }

    public String getIsRecive() {
        return isRecive;
    }

    public void setIsRecive(String isRecive) {
        this.isRecive = isRecive;
    }

    public String getCouponReceiveEnd() {
        return couponReceiveEnd;
    }

    public void setCouponReceiveEnd(String couponReceiveEnd) {
        this.couponReceiveEnd = couponReceiveEnd;
    }

}
