package com.mivaro.mobile.yunxin.groupchat.bean;

/**
 * 群成员: member id and names (pinyin for the A-Z list), portrait, role (number as text; owner and admins first), and whether the @ picker has selected them
 */
public class GroupMemberEntity implements java.io.Serializable {

    private String friendId;

    private String groupId;

    private String appCode;

    private String name;

    private String userName;

    private String groupMemberPortraitUrl;

    private String groupMemberRole;

    private String firstPinYin;

    private String humpPinyin;

    private boolean atSelected;

    public String getFriendId() {
        return friendId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGroupMemberPortraitUrl() {
        return groupMemberPortraitUrl;
    }

    public void setGroupMemberPortraitUrl(String groupMemberPortraitUrl) {
        this.groupMemberPortraitUrl = groupMemberPortraitUrl;
    }

    public String getGroupMemberRole() {
        return groupMemberRole;
    }

    public void setGroupMemberRole(String groupMemberRole) {
        this.groupMemberRole = groupMemberRole;
    }

    public String getFirstPinYin() {
        return firstPinYin;
    }

    public String getHumpPinyin() {
        return humpPinyin;
    }

    public boolean isAtSelected() {
        return atSelected;
    }

    public void setAtSelected(boolean atSelected) {
        this.atSelected = atSelected;
    }
}
