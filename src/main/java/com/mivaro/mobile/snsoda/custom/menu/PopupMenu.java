package com.mivaro.mobile.snsoda.custom.menu;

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
 * The header's popup menu: a column of entries (icon, title, badge) shown under the menu
 * button; a tap closes it and reports the entry.
 */
public class PopupMenu {

    public interface OnItemSelectedListener {
        void onItemSelected(SatelliteMenuItem item);
    }

    private final Context context;
    private final List<SatelliteMenuItem> items = new ArrayList<>();
    private final List<String> badges = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;
    private PopupWindow window;

    public PopupMenu(Context context) {
        this.context = context;
    }

    public void clear() {
        items.clear();
        badges.clear();
    }

    public void addItem(int id, int titleRes, int iconRes) {
        addItem(id, context.getString(titleRes), context.getResources().getDrawable(iconRes));
    }

    public void addItem(int id, CharSequence title, Drawable icon) {
        items.add(new SatelliteMenuItem(id, title, icon));
        badges.add(null);
    }

    /**
     * Badge text beside the entry with this id; null or empty hides it.
     */
    public void setBadge(int id, String badge) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                badges.set(i, badge);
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
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            final SatelliteMenuItem item = items.get(i);
            TextView row = new TextView(context);
            String badge = badges.get(i);
            row.setText(TextUtils.isEmpty(badge) ? item.getTitle() : item.getTitle() + "  " + badge);
            row.setTextColor(Color.DKGRAY);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding * 2, padding);
            row.setCompoundDrawablePadding(padding);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                row.setCompoundDrawables(icon, null, null, null);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(item);
                    }
                }
            });
            column.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        window = new PopupWindow(column, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
