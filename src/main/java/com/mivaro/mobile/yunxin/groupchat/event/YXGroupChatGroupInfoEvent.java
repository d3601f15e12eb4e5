/*
 * Group profile event carrying only the group id and a settable name; groupName stays null when no
 * name is set.
 */
package com.mivaro.mobile.yunxin.groupchat.event;

/**
 * 群名称等群资料变化（ACTION_GROUP_INFO）
 */
public class YXGroupChatGroupInfoEvent extends YXGroupMessageEvent {

    private String groupName;

    public YXGroupChatGroupInfoEvent(String groupId) {
        super(GroupMsgAction.ACTION_GROUP_INFO, null);
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
