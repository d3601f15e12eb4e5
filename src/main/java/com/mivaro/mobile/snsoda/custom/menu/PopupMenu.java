package com.mivaro.mobile.snsoda.custom.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.mivaro.mobile.components.view.header.MenuItem;

/**
 * The header's popup menu of the snsoda screens: the components header menu, its entries
 * reported as SatelliteMenuItem.
 */
public class PopupMenu extends com.mivaro.mobile.components.view.header.PopupMenu {

    public interface OnItemSelectedListener {
        void onItemSelected(SatelliteMenuItem item);
    }

    public PopupMenu(Context context) {
        super(context);
    }

    public void clear() {
        removeAllMenuItems();
    }

    public void addItem(int id, int titleRes, int iconRes) {
        add(id, titleRes, iconRes);
    }

    public void addItem(int id, CharSequence title, Drawable icon) {
        add(id, title, icon);
    }

    /**
     * Badge text beside the entry with this id; null or empty hides it.
     */
    public void setBadge(int id, String badge) {
        updateMessageItem(id, TextUtils.isEmpty(badge) ? null : badge);
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(new com.mivaro.mobile.components.view.header.PopupMenu.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MenuItem item) {
                listener.onItemSelected(new SatelliteMenuItem(item.getItemId(), item.getTitle(), item.getIcon()));
            }
        });
    }
}
