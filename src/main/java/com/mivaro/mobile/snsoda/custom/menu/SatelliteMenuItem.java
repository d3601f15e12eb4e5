/*
 * A fixed id, title and icon for one header menu entry. PopupMenu builds one from the chosen
 * component entry and hands it to the screen's selection listener.
 */
package com.mivaro.mobile.snsoda.custom.menu;

import android.graphics.drawable.Drawable;

/**
 * One entry of the header's popup menu.
 */
public class SatelliteMenuItem {

    private final int id;
    private final CharSequence title;
    private final Drawable icon;

    public SatelliteMenuItem(int id, CharSequence title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
