package com.mivaro.mobile.components.view.header;

import android.graphics.drawable.Drawable;

/**
 * One entry of the header's pop-up menu: its id, title, icon (a drawable, or the address of a
 * picture) and the badge text shown beside it (null for none).
 */
public class MenuItem {

    private final int itemId;
    private final CharSequence title;
    private final Drawable icon;
    private final String iconUrl;
    private String badge;

    public MenuItem(int itemId, CharSequence title, Drawable icon, String iconUrl) {
        this.itemId = itemId;
        this.title = title;
        this.icon = icon;
        this.iconUrl = iconUrl;
    }

    public int getItemId() {
        return itemId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBadge() {
        return badge;
    }

    void setBadge(String badge) {
        this.badge = badge;
    }
}
