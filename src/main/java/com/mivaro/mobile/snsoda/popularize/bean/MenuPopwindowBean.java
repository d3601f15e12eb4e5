package com.mivaro.mobile.snsoda.popularize.bean;

/**
 * One entry of the title bar's pop-up menu: its text and icon.
 */
public class MenuPopwindowBean {
    private String name;
    private int iconId;

    public MenuPopwindowBean() {
    }

    public MenuPopwindowBean(int iconId, String name) {
        this.iconId = iconId;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
