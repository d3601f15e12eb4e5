/*
 * Holds one contact's details as a plain data object: text fields for ids, names, phone, sex and
 * app code, and int fields for the mute, relation and source values. Values are stored as given,
 * with no checks. Sex can be set from an int or from text, and both end up in the same String.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * 联系人 (friend or service user) for point-to-point chat
 */
public class ContactEntity {

    private String contactId;

    /**
     * A separate value from contactId; setting either leaves the other as it was.
     */
    private String enContactId;

    private String contactName;

    private String contactFrom;

    private String nickName;

    private String portraitUrl;

    private String pinyinName;

    private String phoneNumber;

    private String phoneName;

    private String remarksName;

    private String sex;

    private String appCode;

    private String userId;

    private String ebuyNumber;

    /**
     * The int fields start at 0, so an unset value reads the same as an explicit 0. fromType,
     * isInPhone and isAddedMe have no setter here, so they read 0 unless filled some other way.
     */
    private int isMute;

    private int relationShip;

    private int fromType;

    private int isInPhone;

    private int isAddedMe;

    private String verificationInfo;

    /**
     * Text, not a boolean, returned exactly as held.
     */
    private String isAutoNick;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setEnContactId(String enContactId) {
        this.enContactId = enContactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactFrom() {
        return contactFrom;
    }

    public void setContactFrom(String contactFrom) {
        this.contactFrom = contactFrom;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getRemarksName() {
        return remarksName;
    }

    public void setRemarksName(String remarksName) {
        this.remarksName = remarksName;
    }

    public String getSex() {
        return sex;
    }

    /** The sex as ContactUtils codes it (-1 when unknown). */
    public void setSex(int sex) {
        // Stores the number as decimal text, so setSex(-1) makes getSex return "-1". Both
        // overloads write the same field, so the last call wins.
        this.sex = String.valueOf(sex);
    }

    /**
     * Stored as given, null included. Nothing checks that the text is a number.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEbuyNumber(String ebuyNumber) {
        this.ebuyNumber = ebuyNumber;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    public void setRelationShip(int relationShip) {
        this.relationShip = relationShip;
    }

    public int getFromType() {
        return fromType;
    }

    public int getIsInPhone() {
        return isInPhone;
    }

    public int getIsAddedMe() {
        return isAddedMe;
    }

    public String getVerificationInfo() {
        return verificationInfo;
    }

    public String getIsAutoNick() {
        return isAutoNick;
    }

    public String getEnContactId() {
        return enContactId;
    }
}
