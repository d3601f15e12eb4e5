package com.mivaro.mobile.components.view.header;

/**
 * What a screen puts into its header menu: the entry's id, its title and icon (as resources, or as
 * text and picture address when the resource ids are 0) and what a tap on it does.
 */
public class SatelliteMenuActor {

    public interface MenuClickListener {
        void onMenuClick(MenuItem item);
    }

    public final int menuId;
    public final int menuTextResId;
    public final int menuIconResId;
    public final String menuText;
    public final String menuIconUrl;
    public final MenuClickListener menuClickListener;

    public SatelliteMenuActor(int menuId, int menuTextResId, int menuIconResId, MenuClickListener menuClickListener) {
        this(menuId, menuTextResId, menuIconResId, null, null, menuClickListener);
    }

    public SatelliteMenuActor(int menuId, String menuText, String menuIconUrl, MenuClickListener menuClickListener) {
        this(menuId, 0, 0, menuText, menuIconUrl, menuClickListener);
    }

    private SatelliteMenuActor(int menuId, int menuTextResId, int menuIconResId, String menuText, String menuIconUrl,
                               MenuClickListener menuClickListener) {
        this.menuId = menuId;
        this.menuTextResId = menuTextResId;
        this.menuIconResId = menuIconResId;
        this.menuText = menuText;
        this.menuIconUrl = menuIconUrl;
        this.menuClickListener = menuClickListener;
    }
}
