/*
 * Describes a menu button as plain fields with getters and setters, plus a list of child button
 * entities that the button holds; every value is stored exactly as set.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

/**
 * 订阅号底部菜单按钮: its name, where it leads (a page address, or an action type with its parameter), and the child buttons it pops up
 */
public class SubscribeHomeMenuEntity {
    private String name;
    private String url;
    private String actionType;
    private String actionParam;
    private List<SubscribeChildHomeMenuEntity> subscribeChildHomeMenuEntityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * url and the actionType/actionParam pair are independent fields, and nothing here chooses
     * between them.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public List<SubscribeChildHomeMenuEntity> getSubscribeChildHomeMenuEntityList() {
        return subscribeChildHomeMenuEntityList;
    }

    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list
     * show through the getter; a null list stays null.
     */
    public void setSubscribeChildHomeMenuEntityList(List<SubscribeChildHomeMenuEntity> subscribeChildHomeMenuEntityList) {
        this.subscribeChildHomeMenuEntityList = subscribeChildHomeMenuEntityList;
    }
}
