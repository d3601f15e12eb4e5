/*
 * Holds one group chat's state as seen by one user: identity, display names, notice, mute and pin
 * flags, version strings and timestamps. Nearly every method is a plain accessor that stores or
 * returns a field without checking it, so null or out-of-range values pass straight through.
 * getPinyin and toString are the only methods that compute anything. Each of them first asks
 * Robust's PatchProxy whether a loaded patch should supply the result, and only runs its own body
 * when it should not.
 */
package com.mivaro.mobile.yunxin.ui.bean.group;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.ui.utils.common.PinYinUtils;

public class GroupInfoEntity {
    /**
     * Static hook shared by every instance and read by each PatchProxy.proxy call in this class;
     * nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String currentUserId;//当前用户
    private String groupId;//群id
    /**
     * Written and read only through its accessors; getPinyin does not read it, so it never changes
     * when the nickname changes.
     */
    private String catalogId;//群id拼音
    private String groupNickName;//群昵称
    private String groupPortraitUrl;//群头像地址
    private String groupMyNickName;//我的群呢成
    private String groupNotice;//群公告
    /**
     * Unlike groupMute and groupIsTop, this flag is a String, so callers must compare it with "0"
     * or "1" as text rather than as a number.
     */
    private String groupNoticeState;//群公告是否开启0 开启 1 关闭
    /**
     * A field that is never set reads as 0, which by the rule beside it means mute is on.
     */
    private int groupMute;//是否开启群消息免打扰0:开启免打扰；1:关闭免打扰
    /**
     * A field that is never set reads as 0, which means not pinned.
     */
    private int groupIsTop;//是否置顶(默认0表示不置顶，1表示置顶)
    /**
     * Stays 0 until a setter runs; no unit or conversion is applied here.
     */
    private long groupCreateTime;//群创建时间
    private String groupSignal;//群标识
    private int groupLevel;//群级别
    private String groupLabel;//群标签
    private int groupState;//群状态
    private String groupAppcode;//群appcode值
    private long groupNoticeChangedTime;//群公告更新时间
    private String groupInAddressBook;//是否保存到通讯录
    /**
     * The int default of 0 means an entity that never had its type set reads as an ordinary group
     * chat rather than a service group.
     */
    private int groupType;//群聊还是客服群 1客服 0群聊
    private String dismiss;
    private String isForbiddenTalk;//  1表示禁言，0表示解除禁言
    private String quit;
    private String groupWelcome;//欢迎语
    private String groupIntro;//群简介
    private String groupMemberVersion;//群成员版本
    /**
     * Held as text, so any count arithmetic needs a parse by the caller, and a non-numeric value
     * is not rejected here.
     */
    private String groupUserNum;//用户个数
    private String historySwitch;//是否允许历史
    private String groupVersions;  //群版本信息
    private String groupMsgVersion;//群消息版本信息
    private String groupServerVersions;//服务端群消息版本号
    /**
     * Set only by its setter; nothing in this class updates it when other fields change.
     */
    private long groupUpdateTime;//群信息从服务端拉去的时间

    public String getHistorySwitch() {
        return historySwitch;
    }

    public void setHistorySwitch(String historySwitch) {
        this.historySwitch = historySwitch;
    }

    /**
     * Built afresh from groupNickName on every call and never cached, so a later setGroupNickName
     * changes the next result.
     */
    public String getPinyin() {
        // If a patch is loaded and PatchProxy marks it as supporting this method, the patched
        // value is returned and the local conversion below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30560, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Conversion is left entirely to PinYinUtils, including how a null or empty nickname is
        // treated.
        return PinYinUtils.getPingYin(groupNickName);
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getGroupMemberVersion() {
        return groupMemberVersion;
    }

    public void setGroupMemberVersion(String groupMemberVersion) {
        this.groupMemberVersion = groupMemberVersion;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

    public String getGroupPortraitUrl() {
        return groupPortraitUrl;
    }

    public void setGroupPortraitUrl(String groupPortraitUrl) {
        this.groupPortraitUrl = groupPortraitUrl;
    }

    public String getGroupMyNickName() {
        return groupMyNickName;
    }

    public void setGroupMyNickName(String groupMyNickName) {
        this.groupMyNickName = groupMyNickName;
    }

    public String getGroupNotice() {
        return groupNotice;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public String getGroupNoticeState() {
        return groupNoticeState;
    }

    public void setGroupNoticeState(String groupNoticeState) {
        this.groupNoticeState = groupNoticeState;
    }

    public String getGroupWelcome() {
        return groupWelcome;
    }

    public void setGroupWelcome(String groupWelcome) {
        this.groupWelcome = groupWelcome;
    }

    public int getGroupMute() {
        return groupMute;
    }

    public void setGroupMute(int groupMute) {
        this.groupMute = groupMute;
    }

    public int getGroupIsTop() {
        return groupIsTop;
    }

    public void setGroupIsTop(int groupIsTop) {
        this.groupIsTop = groupIsTop;
    }

    public long getGroupCreateTime() {
        return groupCreateTime;
    }

    public void setGroupCreateTime(long groupCreateTime) {
        this.groupCreateTime = groupCreateTime;
    }

    public String getGroupSignal() {
        return groupSignal;
    }

    public void setGroupSignal(String groupSignal) {
        this.groupSignal = groupSignal;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    public String getGroupLabel() {
        return groupLabel;
    }

    public void setGroupLabel(String groupLabel) {
        this.groupLabel = groupLabel;
    }

    public int getGroupState() {
        return groupState;
    }

    public void setGroupState(int groupState) {
        this.groupState = groupState;
    }

    public String getGroupAppcode() {
        return groupAppcode;
    }

    public void setGroupAppcode(String groupAppcode) {
        this.groupAppcode = groupAppcode;
    }

    public long getGroupNoticeChangedTime() {
        return groupNoticeChangedTime;
    }

    public void setGroupNoticeChangedTime(long groupNoticeChangedTime) {
        this.groupNoticeChangedTime = groupNoticeChangedTime;
    }

    public String getGroupMsgVersion() {
        return groupMsgVersion;
    }

    public void setGroupMsgVersion(String groupMsgVersion) {
        this.groupMsgVersion = groupMsgVersion;
    }

    public String getGroupVersions() {
        return groupVersions;
    }

    public void setGroupVersions(String groupVersions) {
        this.groupVersions = groupVersions;
    }

    public String getGroupServerVersions() {
        return groupServerVersions;
    }

    public void setGroupServerVersions(String groupServerVersions) {
        this.groupServerVersions = groupServerVersions;
    }

    public long getGroupUpdateTime() {
        return groupUpdateTime;
    }

    public void setGroupUpdateTime(long groupUpdateTime) {
        this.groupUpdateTime = groupUpdateTime;
    }

    public String getGroupInAddressBook() {
        return groupInAddressBook;
    }

    public void setGroupInAddressBook(String groupInAddressBook) {
        this.groupInAddressBook = groupInAddressBook;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getDismiss() {
        return dismiss;
    }

    public void setDismiss(String dismiss) {
        this.dismiss = dismiss;
    }

    public String getIsForbiddenTalk() {
        return isForbiddenTalk;
    }

    public void setIsForbiddenTalk(String isForbiddenTalk) {
        this.isForbiddenTalk = isForbiddenTalk;
    }

    public String getQuit() {
        return quit;
    }

    public void setQuit(String quit) {
        this.quit = quit;
    }

    public String getGroupUserNum() {
        return groupUserNum;
    }

    public void setGroupUserNum(String groupUserNum) {
        this.groupUserNum = groupUserNum;
    }

    public String getGroupIntro() {
        return groupIntro;
    }

    public void setGroupIntro(String groupIntro) {
        this.groupIntro = groupIntro;
    }

    @Override
    public String toString() {
        // The same patch check as in getPinyin: a supported patch result replaces the built
        // string.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30561, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // String fields are wrapped in single quotes and int or long fields are printed bare, so
        // groupId "g1" and groupMute 0 give groupId='g1', groupMute=0, and a null String field
        // prints as 'null'.
        return "GroupInfoEntity{" +
                "currentUserId='" + currentUserId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupNickName='" + groupNickName + '\'' +
                ", groupPortraitUrl='" + groupPortraitUrl + '\'' +
                ", groupMyNickName='" + groupMyNickName + '\'' +
                ", groupNotice='" + groupNotice + '\'' +
                ", groupNoticeState='" + groupNoticeState + '\'' +
                ", groupMute=" + groupMute +
                ", groupIsTop=" + groupIsTop +
                ", groupCreateTime=" + groupCreateTime +
                ", groupSignal='" + groupSignal + '\'' +
                ", groupLevel=" + groupLevel +
                ", groupLabel='" + groupLabel + '\'' +
                ", groupState=" + groupState +
                ", groupAppcode='" + groupAppcode + '\'' +
                ", groupNoticeChangedTime=" + groupNoticeChangedTime +
                ", groupMsgVersion='" + groupMsgVersion + '\'' +
                ", groupVersions='" + groupVersions + '\'' +
                ", groupServerVersions='" + groupServerVersions + '\'' +
                ", groupUpdateTime=" + groupUpdateTime +
                ", groupInAddressBook='" + groupInAddressBook + '\'' +
                ", groupType=" + groupType +
                ", dismiss='" + dismiss + '\'' +
                ", isForbiddenTalk='" + isForbiddenTalk + '\'' +
                ", quit='" + quit + '\'' +
                ", groupUserNum='" + groupUserNum + '\'' +
                ", historySwitch='" + historySwitch + '\'' +
                '}';
    }
}
