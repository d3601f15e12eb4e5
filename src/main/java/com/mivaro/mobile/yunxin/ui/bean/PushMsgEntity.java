/*
 * Carries one push-centre message on top of the fields inherited from MsgEntity, as plain text and
 * number fields whose setters store values unchanged. Two parallel groups describe the message:
 * the msg* fields and the push* fields, each with its own action, path and params, set
 * independently of each other. Instances sort newest first through compareTo, which reads the
 * inherited message time, so sorting a list of these messages puts the latest one at index 0.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * 推送/通知消息: a message of the push centre with its title, template, action (path and params), push text, display and expiry policy
 */
public class PushMsgEntity extends MsgEntity implements Comparable<PushMsgEntity> {

    /**
     * The id is a primitive, so an unset value reads as 0 and cannot be told apart from an id of
     * 0.
     */
    private int id;

    private int categoryType;

    private String msgTitle;

    private String msgTemplet;

    /**
     * Action, path and params are three separate strings that nothing here joins or checks, so a
     * caller that builds a target from them must handle any of the three being null.
     */
    private String msgAction;

    private String msgPath;

    private String msgParams;

    private String msgExpand;

    private String msgImgs;

    private String msgItems;

    private String msgRemark;

    private String msgSound;

    private String msgDetailLabel;

    private String msgExpiredLabel;

    private String msgExpiredMark;

    private String msgExpiredDetailFlag;

    /**
     * Time-to-live and expiry time are stored as text without parsing, so comparing them with a
     * clock needs conversion by the reader.
     */
    private String msgTimeToLive;

    private String expireTime;

    /**
     * isExpired and isDisplay are strings while isSilent is an int. Tests against the first two
     * must compare strings, and the third compares as a number; an unset isSilent reads as 0.
     */
    private String isExpired;

    private String isDisplay;

    private int isSilent;

    private int pushContactType;

    private String pushTitle;

    private String pushContent;

    private String pushImage;

    /**
     * These push-side action fields are independent of msgAction, msgPath and msgParams, so
     * setting one group leaves the other unchanged.
     */
    private String pushMsgAction;

    private String pushMsgPath;

    private String pushMsgParams;

    /**
     * pushExpireTime is stored separately from expireTime, and the two may hold different values.
     */
    private String pushExpireTime;

    private String pushType;

    private int subscriptionType;

    private boolean unDisplayAvatar;

    /**
     * Each getter returns the field as stored and each setter replaces it without validation, so
     * null and empty strings pass through unchanged.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgTemplet() {
        return msgTemplet;
    }

    public void setMsgTemplet(String msgTemplet) {
        this.msgTemplet = msgTemplet;
    }

    public String getMsgAction() {
        return msgAction;
    }

    public void setMsgAction(String msgAction) {
        this.msgAction = msgAction;
    }

    public String getMsgPath() {
        return msgPath;
    }

    public void setMsgPath(String msgPath) {
        this.msgPath = msgPath;
    }

    public String getMsgParams() {
        return msgParams;
    }

    public void setMsgParams(String msgParams) {
        this.msgParams = msgParams;
    }

    public String getMsgExpand() {
        return msgExpand;
    }

    public void setMsgExpand(String msgExpand) {
        this.msgExpand = msgExpand;
    }

    public String getMsgImgs() {
        return msgImgs;
    }

    public void setMsgImgs(String msgImgs) {
        this.msgImgs = msgImgs;
    }

    public String getMsgItems() {
        return msgItems;
    }

    public void setMsgItems(String msgItems) {
        this.msgItems = msgItems;
    }

    public String getMsgRemark() {
        return msgRemark;
    }

    public void setMsgRemark(String msgRemark) {
        this.msgRemark = msgRemark;
    }

    public String getMsgSound() {
        return msgSound;
    }

    public void setMsgSound(String msgSound) {
        this.msgSound = msgSound;
    }

    public String getMsgDetailLabel() {
        return msgDetailLabel;
    }

    public void setMsgDetailLabel(String msgDetailLabel) {
        this.msgDetailLabel = msgDetailLabel;
    }

    public String getMsgExpiredLabel() {
        return msgExpiredLabel;
    }

    public void setMsgExpiredLabel(String msgExpiredLabel) {
        this.msgExpiredLabel = msgExpiredLabel;
    }

    public String getMsgExpiredMark() {
        return msgExpiredMark;
    }

    public void setMsgExpiredMark(String msgExpiredMark) {
        this.msgExpiredMark = msgExpiredMark;
    }

    public String getMsgExpiredDetailFlag() {
        return msgExpiredDetailFlag;
    }

    public void setMsgExpiredDetailFlag(String msgExpiredDetailFlag) {
        this.msgExpiredDetailFlag = msgExpiredDetailFlag;
    }

    public String getMsgTimeToLive() {
        return msgTimeToLive;
    }

    public void setMsgTimeToLive(String msgTimeToLive) {
        this.msgTimeToLive = msgTimeToLive;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(String isExpired) {
        this.isExpired = isExpired;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public int getIsSilent() {
        return isSilent;
    }

    public void setIsSilent(int isSilent) {
        this.isSilent = isSilent;
    }

    public int getPushContactType() {
        return pushContactType;
    }

    public void setPushContactType(int pushContactType) {
        this.pushContactType = pushContactType;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushImage() {
        return pushImage;
    }

    public void setPushImage(String pushImage) {
        this.pushImage = pushImage;
    }

    public String getPushMsgAction() {
        return pushMsgAction;
    }

    public void setPushMsgAction(String pushMsgAction) {
        this.pushMsgAction = pushMsgAction;
    }

    public String getPushMsgPath() {
        return pushMsgPath;
    }

    public void setPushMsgPath(String pushMsgPath) {
        this.pushMsgPath = pushMsgPath;
    }

    public String getPushMsgParams() {
        return pushMsgParams;
    }

    public void setPushMsgParams(String pushMsgParams) {
        this.pushMsgParams = pushMsgParams;
    }

    public String getPushExpireTime() {
        return pushExpireTime;
    }

    public void setPushExpireTime(String pushExpireTime) {
        this.pushExpireTime = pushExpireTime;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setSubscriptionType(int subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public void setUnDisplayAvatar(boolean unDisplayAvatar) {
        this.unDisplayAvatar = unDisplayAvatar;
    }

    /** Newest first, as the notice list shows them. */
    @Override
    public int compareTo(PushMsgEntity other) {
        // The arguments are swapped so that the later time sorts first. With this at 100 and other
        // at 200, Long.compare(200, 100) returns 1, which places this after other. Equal times
        // give 0, and a stable sort such as Collections.sort then keeps their incoming order.
        return Long.compare(other.getMsgTime(), getMsgTime());
    }
}
