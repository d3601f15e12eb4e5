package com.mivaro.mobile.yunxin.groupchat.event;

/**
 * A member's card changed (user name, group nickname, picture): the open group chat renames the
 * member where a value is given.
 */
public class YXGroupMemberUpdateEvent extends YXGroupMessageEvent {

    private String userId;
    private String userName;
    private String nickName;
    private String avatar;

    public YXGroupMemberUpdateEvent(GroupMsgAction groupMsgAction, String userId) {
        super(groupMsgAction, null);
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
