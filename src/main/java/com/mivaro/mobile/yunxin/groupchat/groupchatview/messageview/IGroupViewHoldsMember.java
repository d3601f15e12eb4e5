/*
 * Lets a message view receive the group's members, keyed by sender id, plus one current member.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview;

import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;

import java.util.Map;

/**
 * 持有群成员的消息视图：群成员按发送者 id 存放
 */
public interface IGroupViewHoldsMember {

    void setGroupMembers(Map<String, GroupMemberEntity> membres);

    void setCurrentMember(GroupMemberEntity currentMember);
}
