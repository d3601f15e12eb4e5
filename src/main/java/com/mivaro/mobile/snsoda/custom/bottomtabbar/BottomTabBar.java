/*
 * The bar is a vertical layout with three parts: a content frame that takes all the free height, a
 * 1px divider (hidden by default), and the tab host's row. Sizes, font and paddings are read only
 * while addTabItem builds an indicator, so set them before the tabs they should affect. Colors,
 * the enabled flag and both listeners are read later by the tab host, through the package-private
 * getters, on each tap and switch. init must come before the first addTabItem, because adding a
 * tab already uses the fragment manager.
 */
package com.mivaro.mobile.snsoda.custom.bottomtabbar;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The shells' bottom tab bar: the tab fragments fill the space above, the tabs (icon over title)
 * sit in a row at the bottom. Tabs are set up once through the chained init/set.../addTabItem
 * calls; the tab host it holds switches the fragments.
 */
public class BottomTabBar extends LinearLayout {

    /**
     * Told after every tab switch, with the new tab's index and title.
     */
    public interface OnTabChangeListener {
        /**
         * The index is the tab's place in the order the tabs were added, counting from 0.
         */
        void onTabChange(int index, String tabName);
    }

    /**
     * Asked before a tap switches tabs; true keeps the current tab and remembers the tapped one
     * (BottomTabHost.getSavedTabName).
     */
    public interface TabChangerIntercept {
        /**
         * Returning false lets the tap switch tabs as usual.
         */
        boolean intercept(String tabName);
    }

    /**
     * Gets a generated id so the tab host's fragment transactions can use it as their container.
     */
    private final FrameLayout contentView;
    private final View dividerView;
    private final BottomTabHost tabHost;

    private float imgWidth;
    private float imgHeight;
    private float fontSize = 12.0F;
    private float paddingTop;
    private float paddingBottom;
    private float imgPadding;
    private int selectedColor = Color.RED;
    private int unselectedColor = Color.GRAY;
    /**
     * When false, taps on tabs are ignored; setCurrentTab called from code still switches.
     */
    private boolean tabEnabled = true;
    private OnTabChangeListener onTabChangeListener;
    private TabChangerIntercept tabChangerIntercept;

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new FrameLayout(context);
        contentView.setId(View.generateViewId());
        // Height 0 with weight 1: the frame takes whatever height is left after the divider and
        // the tab row.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
        dividerView = new View(context);
        dividerView.setBackgroundColor(Color.LTGRAY);
        dividerView.setVisibility(GONE);
        addView(dividerView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // The host keeps this bar so it can read colors, the enabled flag and the listeners at the
        // time of use.
        tabHost = new BottomTabHost(context, this);
        addView(tabHost, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public BottomTabBar init(FragmentManager fragmentManager) {
        // The host only stores these; they are used first in addTab and at each switch.
        tabHost.setup(fragmentManager, contentView.getId());
        return this;
    }

    /**
     * In px; a value of 0 or less leaves that side at wrap content.
     */
    public BottomTabBar setImgSize(float width, float height) {
        imgWidth = width;
        imgHeight = height;
        return this;
    }

    /**
     * Title size in sp.
     */
    public BottomTabBar setFontSize(float size) {
        fontSize = size;
        return this;
    }

    /**
     * Space above the icon, below the title, and between icon and title, in px.
     */
    public BottomTabBar setTabPadding(float top, float bottom, float imgPadding) {
        paddingTop = top;
        paddingBottom = bottom;
        this.imgPadding = imgPadding;
        return this;
    }

    public BottomTabBar setChangeColor(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        return this;
    }

    public BottomTabBar addTabItem(String name, int selectedIcon, int unselectedIcon, Class fragmentClass) {
        LinearLayout indicator = new LinearLayout(getContext());
        indicator.setOrientation(VERTICAL);
        indicator.setGravity(Gravity.CENTER);
        // The float paddings are cut to whole pixels: 10.7 becomes 10.
        indicator.setPadding(0, (int) paddingTop, 0, (int) paddingBottom);
        ImageView icon = new ImageView(getContext());
        LayoutParams iconParams = new LayoutParams(imgWidth > 0 ? (int) imgWidth : LayoutParams.WRAP_CONTENT,
                imgHeight > 0 ? (int) imgHeight : LayoutParams.WRAP_CONTENT);
        iconParams.bottomMargin = (int) imgPadding;
        indicator.addView(icon, iconParams);
        TextView title = new TextView(getContext());
        title.setText(name);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        title.setGravity(Gravity.CENTER);
        indicator.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The first tab added becomes current at once, which creates its fragment and calls the
        // tab change listener. A listener set after the first addTabItem misses that first call.
        tabHost.addTab(name, indicator, icon, title, selectedIcon, unselectedIcon, fragmentClass);
        return this;
    }

    public BottomTabBar setTabEnabled(boolean enabled) {
        tabEnabled = enabled;
        return this;
    }

    public BottomTabBar setShowDivider(boolean show) {
        // The divider is a 1px light-gray line above the tab row.
        dividerView.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public BottomTabBar setOnTabChangeListener(OnTabChangeListener listener) {
        onTabChangeListener = listener;
        return this;
    }

    public BottomTabBar setTabChangerIntercept(TabChangerIntercept intercept) {
        tabChangerIntercept = intercept;
        return this;
    }

    public BottomTabHost getTabHost() {
        return tabHost;
    }

    boolean isTabEnabled() {
        return tabEnabled;
    }

    int getSelectedColor() {
        return selectedColor;
    }

    int getUnselectedColor() {
        return unselectedColor;
    }

    OnTabChangeListener getOnTabChangeListener() {
        return onTabChangeListener;
    }

    TabChangerIntercept getTabChangerIntercept() {
        return tabChangerIntercept;
    }
}
