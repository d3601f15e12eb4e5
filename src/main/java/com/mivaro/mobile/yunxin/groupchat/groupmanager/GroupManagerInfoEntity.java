/*
 * Plain data holder that bundles a group's info object, its member list, a version string and a
 * member count, with no logic beyond getters and setters.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;

import java.util.List;

public class GroupManagerInfoEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private GroupInfoEntity groupInfoEntity;
    private List<GroupMemberEntity> groupMemberEntities;
    private String groupVersion;
    /**
     * Kept as a String rather than a number, so callers must parse it themselves. It stays null
     * until setGroupMemberNum is called.
     */
    private String groupMemberNum;

    public String getGroupMemberNum() {
        return groupMemberNum;
    }

    public void setGroupMemberNum(String groupMemberNum) {
        this.groupMemberNum = groupMemberNum;
    }

    public String getGroupVersion() {
        return groupVersion;
    }

    public void setGroupVersion(String groupVersion) {
        this.groupVersion = groupVersion;
    }

    public GroupInfoEntity getGroupInfoEntity() {
        return groupInfoEntity;
    }

    public void setGroupInfoEntity(GroupInfoEntity groupInfoEntity) {
        this.groupInfoEntity = groupInfoEntity;
    }

    public List<GroupMemberEntity> getGroupMemberEntities() {
        return groupMemberEntities;
    }

    public void setGroupMemberEntities(List<GroupMemberEntity> groupMemberEntities) {
        this.groupMemberEntities = groupMemberEntities;
    }
}
