/*
 * Reuses GroupMemberAdapter's rows for choosing members to mention, but its isShowCheck override
 * shows the check box regardless of the showCheck the constructor received.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmember;

import android.content.Context;

import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;

import java.util.List;

/**
 * @ 成员选择列表：与群成员列表相同，每行都有选中框
 */
public class GroupAtMemberAdapter extends GroupMemberAdapter {

    public GroupAtMemberAdapter(Context context, List<GroupMemberEntity> list, String isGroupForbidden, boolean showCheck, String viewerRole) {
        super(context, list, isGroupForbidden, showCheck, viewerRole);
    }

    @Override
    protected boolean isShowCheck() {
        return true;
    }
}
