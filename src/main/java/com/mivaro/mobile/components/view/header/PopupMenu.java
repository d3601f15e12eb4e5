/*
 * Builds and shows the header's pop-up menu. Callers fill the entry list with the add overloads
 * and may set badges with updateMessageItem and a listener. They then call show(anchor), which
 * builds a fresh column of text rows from the list as it stands and drops it below the anchor in a
 * new PopupWindow kept in window. A tap on a row closes that window before reporting its MenuItem.
 * isShowing and dismiss look only at the window from the latest show.
 */
package com.mivaro.mobile.components.view.header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The header's pop-up menu: a column of entries (icon, title, badge) dropped below the menu
 * button; a tap closes it and reports the entry to the OnItemSelectedListener.
 */
public class PopupMenu {

    public interface OnItemSelectedListener {
        void onItemSelected(MenuItem item);
    }

    private final Context context;
    /**
     * Entries in insertion order; rows are built from this list only inside show, so any change
     * here appears on the next show.
     */
    private final List<MenuItem> items = new ArrayList<MenuItem>();
    private OnItemSelectedListener onItemSelectedListener;
    private PopupWindow window;

    public PopupMenu(Context context) {
        this.context = context;
    }

    public void removeAllMenuItems() {
        items.clear();
    }

    public void add(int id, int titleRes, int iconRes) {
        // Resolves the title and drawable from resources at once, through the context given to the
        // constructor.
        items.add(new MenuItem(id, context.getString(titleRes), context.getResources().getDrawable(iconRes), null));
    }

    public void add(int id, CharSequence title, Drawable icon) {
        items.add(new MenuItem(id, title, icon, null));
    }

    /**
     * An entry given by its text; its picture address is kept on the item (no picture is loaded
     * here).
     */
    public void add(int id, CharSequence title, String iconUrl) {
        items.add(new MenuItem(id, title, null, iconUrl));
    }

    /**
     * Hands out the field itself, so adding or removing through the returned list changes what the
     * next show displays.
     */
    public List<MenuItem> getMenuItems() {
        return items;
    }

    /**
     * Sets the badge of the entry with this id: null hides it, "" shows a plain mark, other text
     * shows the text.
     */
    public void updateMessageItem(int id, String badge) {
        // Every entry with this id gets the badge, and with no match nothing changes. A menu
        // already on screen keeps its old text until it is shown again.
        for (MenuItem item : items) {
            if (item.getItemId() == id) {
                item.setBadge(badge);
            }
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void show(View anchor) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        // 12dp in pixels, e.g. 24 px at density 2; the right side of each row gets twice this, 48
        // px at that density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        for (final MenuItem item : items) {
            TextView row = new TextView(context);
            String badge = item.getBadge();
            CharSequence title = item.getTitle();
            if (badge != null) {
                // Example: title "Messages" reads "Messages ●" with badge "" and "Messages  3"
                // with badge "3"; a null badge leaves the title as it is.
                title = TextUtils.isEmpty(badge) ? title + " \u25CF" : title + "  " + badge;
            }
            row.setText(title);
            row.setTextColor(Color.DKGRAY);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding * 2, padding);
            row.setCompoundDrawablePadding(padding);
            Drawable icon = item.getIcon();
            if (icon != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so the
                // intrinsic size is set here first.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                row.setCompoundDrawables(icon, null, null, null);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window is closed before the listener runs, so a listener that calls show
                    // again gets a new window rather than a second one on top.
                    dismiss();
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(item);
                    }
                }
            });
            column.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        window = new PopupWindow(column, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that, together with outside-touchable and the focusable
        // flag passed above, a touch outside the menu or the back key closes it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        // False before the first show, and false again once the latest window has been dismissed.
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            window.dismiss();
        }
    }
}
