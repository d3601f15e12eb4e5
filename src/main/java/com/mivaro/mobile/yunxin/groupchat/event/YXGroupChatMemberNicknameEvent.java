/*
 * Member nickname event keyed by group id; the member is identified by friendId together with
 * appCode, and memberNickname holds the new name, all set after construction.
 */
package com.mivaro.mobile.yunxin.groupchat.event;

/**
 * 成员修改了群昵称（ACTION_GROUP_MEMBER_NICKNAME）
 */
public class YXGroupChatMemberNicknameEvent extends YXGroupMessageEvent {

    private String friendId;
    private String appCode;
    private String memberNickname;

    /**
     * Only the group id is set here; the other fields stay null until their setters run.
     */
    public YXGroupChatMemberNicknameEvent(String groupId) {
        super(GroupMsgAction.ACTION_GROUP_MEMBER_NICKNAME, null);
        this.groupId = groupId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getMemberNickname() {
        return memberNickname;
    }

    public void setMemberNickname(String memberNickname) {
        this.memberNickname = memberNickname;
    }
}
