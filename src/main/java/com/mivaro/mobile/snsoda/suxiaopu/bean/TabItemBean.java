package com.mivaro.mobile.snsoda.suxiaopu.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One goods group (kind) of the small shop: groupId, groupName and whether it is ticked in a group
 * selector. A bean built with created = true is the "create new kind" entry of the tab strip, not
 * a real group.
 */
public class TabItemBean implements Serializable {
    private int groupId;
    private String groupName;
    private boolean selected;
    private boolean created;

    public TabItemBean() {
    }

    public TabItemBean(boolean created) {
        this.created = created;
    }

    /**
     * A null object gives an empty group (id 0, no name).
     */
    public TabItemBean(JSONObject json) {
        if (json == null) {
            return;
        }
        groupId = json.optInt("groupId");
        groupName = json.optString("groupName");
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCreated() {
        return created;
    }
}
