package com.mivaro.mobile.snsoda.share.main;

/**
 * One channel button of the share sheet: its title, icon and share type (the channel code of
 * the "shareWays" list, e.g. 1 WeChat, 101 poster), which a tap reports.
 */
public class ShareItem {
    private String title;
    private int iconRes;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconResId() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /** The share type, which identifies the button. */
    public int getId() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
