package com.mivaro.mobile.snsoda.suxiaopu.bean;

/**
 * One shop group a goods item may belong to, read by Gson; isSelected is 1 when the item is in it.
 */
public class SingleTabItemBean {
    private int groupId;
    private String groupName;
    private int isSelected;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getIsSelected() {
        return isSelected;
    }
}
