/*
 * Sorts group members by numeric role, highest first, so with roles "2", "1" and "0" the "2"
 * member leads.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmember;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;

import java.util.Comparator;

/**
 * 按群成员角色值从大到小排序
 */
public class YXNumComparator implements Comparator<GroupMemberEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int compare(GroupMemberEntity one, GroupMemberEntity two) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{one, two}, this, changeQuickRedirect, false, 29451, new Class[]{GroupMemberEntity.class, GroupMemberEntity.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (one.getGroupMemberRole() == two.getGroupMemberRole()) {
            return 0;
        }
        // Subtracting one's role from two's gives descending order: one "2" and two "1" yields 1 −
        // 2 = −1. A null or non-numeric role makes parseInt throw.
        return Integer.parseInt(two.getGroupMemberRole()) - Integer.parseInt(one.getGroupMemberRole());
    }
}
