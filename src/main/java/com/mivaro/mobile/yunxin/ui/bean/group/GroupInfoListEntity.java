/*
 * Wraps one page of group results together with the total page count; the list stays null until
 * set, while totalPage starts at 0.
 */
package com.mivaro.mobile.yunxin.ui.bean.group;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class GroupInfoListEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored by reference, as passed to the setter.
     */
    private List<GroupInfoEntity> groupInfoEntityList;

    private int totalPage = 0;

    public List<GroupInfoEntity> getGroupInfoEntityList() {
        return groupInfoEntityList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setGroupInfoEntityList(List<GroupInfoEntity> groupInfoEntityList) {
        this.groupInfoEntityList = groupInfoEntityList;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
