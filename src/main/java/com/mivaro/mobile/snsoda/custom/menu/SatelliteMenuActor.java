package com.mivaro.mobile.snsoda.custom.menu;

import android.graphics.drawable.Drawable;

/**
 * What a screen puts into its header menu: the entry's id, title and icon (as resources, or as
 * text and drawable when the resource ids are 0) and what a tap on it does.
 */
public class SatelliteMenuActor {

    public interface MenuClickListener {
        void onMenuClick(SatelliteMenuItem item);
    }

    public final int id;
    public final int titleRes;
    public final int iconRes;
    public String title;
    public Drawable icon;
    public final MenuClickListener listener;

    public SatelliteMenuActor(int id, int titleRes, int iconRes, MenuClickListener listener) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.listener = listener;
    }
}
