/*
 * Static checks on group members: whether a member manages the group, and whether two id pairs
 * name the same member.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmember;

import android.text.TextUtils;

import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;

/**
 * 群成员身份判断：角色 0 普通成员，1 管理员，2 群主
 */
public class GroupMemberCheckHelper {

    /**
     * @return 管理员或群主为 true
     */
    public static boolean userIsManager(GroupMemberEntity member) {
        if (member == null) {
            return false;
        }
        String role = member.getGroupMemberRole();
        return "1".equals(role) || "2".equals(role);
    }

    /**
     * 用户 id 与应用编码都相同时是同一个成员
     */
    public static boolean memberEquals(String userId, String appCode, String otherUserId, String otherAppCode) {
        // An empty userId never matches, but app codes compare null-safely, so two null codes
        // count as equal.
        return !TextUtils.isEmpty(userId) && TextUtils.equals(userId, otherUserId) && TextUtils.equals(appCode, otherAppCode);
    }
}
