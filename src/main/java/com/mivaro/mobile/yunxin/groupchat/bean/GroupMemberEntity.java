/*
 * Carries one group member between screens as both a Serializable and a Parcelable. Every field is
 * a string except the boolean @-picker flag. The Parcel constructor and writeToParcel handle the
 * same eleven fields in the same order. Adding, removing or reordering a field must change both
 * together, or every later field would be read into the wrong slot.
 */
package com.mivaro.mobile.yunxin.groupchat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群成员: member id and names (pinyin for the A-Z list), portrait, role (number as text; owner and admins first), and whether the @ picker has selected them
 */
public class GroupMemberEntity implements java.io.Serializable, Parcelable {

    private String friendId;

    private String groupId;

    private String appCode;

    private String name;

    private String userName;

    private String groupMemberPortraitUrl;

    /**
     * Public as well as behind a getter and setter, so code can change the role without calling
     * setGroupMemberRole; it is still the seventh value in the Parcel.
     */
    public String groupMemberRole;

    private String firstPinYin;

    private String humpPinyin;

    /**
     * Defaults to false; in the Parcel it becomes a single byte, 1 for true and 0 for false.
     */
    private boolean atSelected;

    /** "1" while an admin has muted the member. */
    private String isMemberForbidden;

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

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setFirstPinYin(String firstPinYin) {
        this.firstPinYin = firstPinYin;
    }

    /**
     * Spelled HumpPinYin, while the getter is getHumpPinyin; both work on the humpPinyin field.
     */
    public void setHumpPinYin(String humpPinyin) {
        this.humpPinyin = humpPinyin;
    }

    public String getIsMemberForbidden() {
        return isMemberForbidden;
    }

    public void setIsMemberForbidden(String isMemberForbidden) {
        this.isMemberForbidden = isMemberForbidden;
    }

    /**
     * Leaves every string null and atSelected false, which is the state a member has before any
     * setter runs.
     */
    public GroupMemberEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A string written as null
     * comes back as null.
     */
    protected GroupMemberEntity(Parcel in) {
        friendId = in.readString();
        groupId = in.readString();
        appCode = in.readString();
        name = in.readString();
        userName = in.readString();
        groupMemberPortraitUrl = in.readString();
        groupMemberRole = in.readString();
        firstPinYin = in.readString();
        humpPinyin = in.readString();
        // Any non-zero byte becomes true, so the 1 written for a selected member reads back as
        // true and 0 reads back as false.
        atSelected = in.readByte() != 0;
        isMemberForbidden = in.readString();
    }

    /**
     * Android uses this to rebuild members, or arrays of members, from a Parcel; it simply
     * delegates to the Parcel constructor.
     */
    public static final Creator<GroupMemberEntity> CREATOR = new Creator<GroupMemberEntity>() {
        @Override
        public GroupMemberEntity createFromParcel(Parcel in) {
            return new GroupMemberEntity(in);
        }

        @Override
        public GroupMemberEntity[] newArray(int size) {
            return new GroupMemberEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(friendId);
        dest.writeString(groupId);
        dest.writeString(appCode);
        dest.writeString(name);
        dest.writeString(userName);
        dest.writeString(groupMemberPortraitUrl);
        dest.writeString(groupMemberRole);
        dest.writeString(firstPinYin);
        dest.writeString(humpPinyin);
        // The boolean goes out as one byte to match readByte on the other side.
        dest.writeByte((byte) (atSelected ? 1 : 0));
        // Written last, so the Parcel constructor must also read it last.
        dest.writeString(isMemberForbidden);
    }
}
