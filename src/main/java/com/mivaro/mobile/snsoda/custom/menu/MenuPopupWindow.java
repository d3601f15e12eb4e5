/*
 * The popup's content is a ListView built in code, fed by an inner adapter that reads the items
 * list at each count and row request. Setup order is: construct it with the entries, set the click
 * listener, then show it under an anchor, and dismissMenu closes it. It is 140dp wide and as tall
 * as its rows. It is focusable and outside-touchable and has a transparent background, so a touch
 * outside it closes it.
 */
package com.mivaro.mobile.snsoda.custom.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.popularize.bean.MenuPopwindowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar's "more" menu: a list of entries (icon and name) dropped below the menu button.
 * The item click listener gets the entry's MenuPopwindowBean from the list's adapter.
 */
public class MenuPopupWindow extends PopupWindow {

    private final ListView listView;
    private final List<MenuPopwindowBean> items;

    public MenuPopupWindow(Context context, List<MenuPopwindowBean> items) {
        super(context);
        // The list is kept as given, not copied; a null list gives an empty menu.
        this.items = items == null ? new ArrayList<MenuPopwindowBean>() : items;
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new MenuAdapter(context));
        setContentView(listView);
        setWidth((int) dp(context, 140));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Has the same effect as setOnItemClickListener.
     */
    public void setOnMenuItemClickListener(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    /**
     * Shows the menu at the right edge of the window, verticalOffset below the anchor's bottom
     * and horizontalOffset in from the right edge.
     */
    public void show(Activity activity, View anchor, int verticalOffset, int horizontalOffset) {
        // Does not show at all when the activity is missing or finishing, or when there is no
        // anchor.
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // With TOP | RIGHT gravity, x counts in from the right edge and y down from the top. An
        // anchor whose top is at 50 in the window, with height 48 and verticalOffset 10, puts the
        // menu's top at 108.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT,
                horizontalOffset, location[1] + anchor.getHeight() + verticalOffset);
    }

    public void dismissMenu() {
        // Calling this while the menu is hidden does nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    private static float dp(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private class MenuAdapter extends BaseAdapter {

        private final Context context;

        MenuAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MenuPopwindowBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row's position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused row keeps its previous text and icon, so every property is set again below.
            // Setting a null icon clears the one left from the row's previous use.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            int padding = (int) dp(context, 12);
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextColor(Color.DKGRAY);
            row.setCompoundDrawablePadding(padding);
            MenuPopwindowBean bean = getItem(position);
            row.setText(bean.getName());
            Drawable icon = null;
            // An icon id of 0 means no icon. setCompoundDrawables draws with the drawable's own
            // bounds, so these are set to its intrinsic size first.
            if (bean.getIconId() != 0) {
                icon = context.getResources().getDrawable(bean.getIconId());
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            }
            row.setCompoundDrawables(icon, null, null, null);
            return row;
        }
    }
}
