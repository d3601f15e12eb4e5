/*
 * Holds a channel's information as a plain data object: a public traceId, private text fields
 * reached through getters and setters, and the list of navigation channels. Nothing is checked,
 * converted or copied. Each value is stored and returned as given, and every field starts null.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

/**
 * 频道信息
 */
public class ChannelInfoEntity {

    /** The trace id the server gives the chat's entry, handed to the chat's business information. */
    public String traceId;


    /**
     * channelId and subChannelId are independent; setting one leaves the other unchanged.
     */
    private String channelId;

    private String subChannelId;

    private String channelName;

    private String channelLogo;

    private String channelType;

    private String channelChildType;

    private String channelTitleAnim;

    /**
     * Kept as text, not a boolean, so any string or null is stored as given. Reading it as an
     * on/off value is left to the caller.
     */
    private String businessNavSwitch;

    /**
     * companyId, companyCode, companyType and supplierCode are separate fields; setting one
     * changes no other.
     */
    private String companyId;

    private String companyCode;

    private String companyType;

    private String supplierCode;

    /**
     * direct, intelligenceAssociate and resetSwitch are text in the same way; no value is parsed
     * here.
     */
    private String direct;

    private String intelligenceAssociate;

    private String resetSwitch;

    /**
     * b2cgroupId, brandCode and classCode are stored exactly as passed, null included.
     */
    private String b2cgroupId;

    private String brandCode;

    private String classCode;

    /**
     * group and groupMember are plain text, separate from each other.
     */
    private String group;

    private String groupMember;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelChildType() {
        return channelChildType;
    }

    public void setChannelChildType(String channelChildType) {
        this.channelChildType = channelChildType;
    }

    public String getChannelTitleAnim() {
        return channelTitleAnim;
    }

    public void setChannelTitleAnim(String channelTitleAnim) {
        this.channelTitleAnim = channelTitleAnim;
    }

    public String getBusinessNavSwitch() {
        return businessNavSwitch;
    }

    public void setBusinessNavSwitch(String businessNavSwitch) {
        this.businessNavSwitch = businessNavSwitch;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getIntelligenceAssociate() {
        return intelligenceAssociate;
    }

    public void setIntelligenceAssociate(String intelligenceAssociate) {
        this.intelligenceAssociate = intelligenceAssociate;
    }

    public String getResetSwitch() {
        return resetSwitch;
    }

    public void setB2cgroupId(String b2cgroupId) {
        this.b2cgroupId = b2cgroupId;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setGroupMember(String groupMember) {
        this.groupMember = groupMember;
    }

    /** The channels a navigation card offers. */
    private List<ChannelItemEntity> channelItemList;

    /**
     * Returns the held list itself, so changes a caller makes to it show here too. It is null
     * until the field is filled.
     */
    public List<ChannelItemEntity> getChannelItemList() {
        return channelItemList;
    }
}
