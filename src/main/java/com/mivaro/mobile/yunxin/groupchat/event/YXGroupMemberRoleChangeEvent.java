/*
 * Reports role changes for group members as a list of user roles. The no-argument base constructor
 * runs first, so msgId stays unset and only the group action and group id are filled.
 */
package com.mivaro.mobile.yunxin.groupchat.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class YXGroupMemberRoleChangeEvent extends YXGroupMessageEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<GroupConversationInfoEntity.UserRole> userRoles;

    /**
     * Wraps one user id and role into a new one-element list.
     */
    public YXGroupMemberRoleChangeEvent(GroupMsgAction groupMsgAction, String groupId, String userRole, String userId) {
        this.setGroupMsgAction(groupMsgAction);
        this.setGroupId(groupId);
        GroupConversationInfoEntity.UserRole role = new GroupConversationInfoEntity.UserRole();
        role.setUserRole(userRole);
        role.setUserId(userId);
        this.userRoles = new ArrayList();
        this.userRoles.add(role);
    }

    public YXGroupMemberRoleChangeEvent(GroupMsgAction groupMsgAction, String groupId, List<GroupConversationInfoEntity.UserRole> userRoles) {
        this.setGroupMsgAction(groupMsgAction);
        this.setGroupId(groupId);
        // Keeps the caller's list itself, not a copy, so later changes to it show through
        // getUserRoles.
        this.userRoles = userRoles;

    }

    public List<GroupConversationInfoEntity.UserRole> getUserRoles() {
        return userRoles;
    }
}
