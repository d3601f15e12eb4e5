package com.mivaro.mobile.yunxin.ui.bean;

/**
 * 订阅号底部菜单的子按钮: its name and where it leads (a page address, or an action type with its parameter)
 */
public class SubscribeChildHomeMenuEntity {
    private String name;
    private String url;
    private String actionType;
    private String actionParam;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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
}
