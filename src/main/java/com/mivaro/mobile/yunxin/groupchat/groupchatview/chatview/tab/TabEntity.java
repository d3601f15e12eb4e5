/*
 * Plain holder for a group chat tab: its display name and its activity type, both Strings that
 * stay null until set.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab;

/**
 * 群聊 tab 标题：名称与活动类型
 */
public class TabEntity {

    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
