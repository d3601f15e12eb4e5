/*
 * Holds one condition for joining a group as plain strings. A list of these arrives inside
 * QRCodeVerifyEntity when BaseGroupJsonTask parses the verify response with Gson, which fills the
 * private fields by their names. The three public codes are strings, not numbers, so any
 * comparison with them needs String equality.
 */
package com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean;

/**
 * 入群方式
 */

public class AddConditionEntity {
    /**
     * 1:关注店铺
     */
    public static final String FOCUS_ON_STORE = "1";
    /**
     * 2:等级
     */
    public static final String MEMBER_LEVEL = "2";
    /**
     * 3:消费金额
     */
    public static final String CONSUMPTION_AMOUNT = "3";

    /**
     * Gson matches these field names to JSON keys, so renaming one, isMactch included, leaves it
     * null after parsing without any error.
     */
    private String conditionId;
    private String conditionDesc;
    private String isMactch;
    private String addConditionDetails;
    private String supportAuto;

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public String getConditionDesc() {
        return conditionDesc;
    }

    public void setConditionDesc(String conditionDesc) {
        this.conditionDesc = conditionDesc;
    }

    public String getIsMactch() {
        return isMactch;
    }

    public void setIsMactch(String isMactch) {
        this.isMactch = isMactch;
    }

    public String getAddConditionDetails() {
        return addConditionDetails;
    }

    public void setAddConditionDetails(String addConditionDetails) {
        this.addConditionDetails = addConditionDetails;
    }

    public String getSupportAuto() {
        return supportAuto;
    }

    public void setSupportAuto(String supportAuto) {
        this.supportAuto = supportAuto;
    }
}
