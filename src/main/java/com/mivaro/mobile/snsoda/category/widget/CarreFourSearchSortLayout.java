/*
 * Horizontal bar of four equal-width sort tabs built from sortTitles; each tab's view id equals
 * its index and is passed as the position in every callback. A click reaches onTabClick, which
 * compares the tab with selectedTab and calls tabSelectedListener to unselect, select or reselect.
 * That listener recolors the tabs. For the price tab it also keeps the sort direction as a String
 * tag under CategorySort.goodSortKey, swaps its arrow icon and reports the direction to
 * goodSortListener. Every other tab reports a null sort when selected. Each callback ends by
 * forwarding to tabListener when it is set.
 */
package com.mivaro.mobile.snsoda.category.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.CategorySort;

/**
 * <p>
 * 商品列表排序部分
 */
public class CarreFourSearchSortLayout extends LinearLayout {
    /**
     * Shared PatchProxy redirect: when a call is reported as supported, the guarded method returns
     * at once and its body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the tab position and, for the price tab, GOOD_SORT_UP or GOOD_SORT_DOWN; other tabs
     * pass null on selection.
     */
    public interface OnGoodSortListener {
        /**
         * 商品列表排序监听
         */
        void onGoodSortChanged(int position, String goodSort);
    }

    /**
     * Holds all selection effects; it is called only from onTabClick and selectFirstTab, never by
     * the views themselves.
     */
    final OnTabSelectedListener tabSelectedListener = new OnTabSelectedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTabSelected(SortTabView tab, int position) {
            if (PatchProxy.proxy(new Object[]{tab, position}, this, changeQuickRedirect, false, 15062,
                    new Class[]{SortTabView.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            tab.setSelected(true);
            tab.setLabelColor(ActivityCompat.getColor(tab.getContext(), R.color.color_ff4c42));
            // The price tab is found by its title resource, not by its position, so reordering
            // sortTitles keeps this check working.
            if (sortTitles[position] == R.string.act_search_price) {
                if (goodSortListener != null) {
                    String sort = "GOOD_SORT_DOWN";
                    // GOOD_SORT_NONE, set in addTabs and onTabUnselected, means the tab was not
                    // active, so the first selection sorts up; any other tag gives down. The tag
                    // is written only while goodSortListener is set.
                    if (((String) tab.getTag(CategorySort.goodSortKey)).equals("GOOD_SORT_NONE")) {
                        sort = "GOOD_SORT_UP";
                    }
                    tab.setTag(CategorySort.goodSortKey, sort);
                    goodSortListener.onGoodSortChanged(position, sort);
                }
                // sortIcons[1] is shown for a newly selected price tab whatever sort was chosen.
                tab.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcons[1], 0);
            } else {
                if (goodSortListener != null) {
                    // Non-price tabs carry no direction, so null is reported.
                    goodSortListener.onGoodSortChanged(position, null);
                }
            }
            if (tabListener != null) {
                tabListener.onTabSelected(tab, position);
            }
        }

        @Override
        public void onTabUnselected(SortTabView tab, int position) {
            if (PatchProxy.proxy(new Object[]{tab, position}, this, changeQuickRedirect, false, 15063,
                    new Class[]{SortTabView.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            tab.setSelected(false);
            tab.setLabelColor(ActivityCompat.getColor(getContext(), R.color.color_333333));
            if (sortTitles[position] == R.string.act_search_price) {
                // Resetting to GOOD_SORT_NONE and the neutral icon makes the next selection of the
                // price tab start at GOOD_SORT_UP again.
                tab.setTag(CategorySort.goodSortKey, "GOOD_SORT_NONE");
                tab.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcons[0], 0);
            }
            if (tabListener != null) {
                tabListener.onTabUnselected(tab, position);
            }
        }

        @Override
        public void onTabReselected(SortTabView tab, int position) {
            if (PatchProxy.proxy(new Object[]{tab, position}, this, changeQuickRedirect, false, 15064,
                    new Class[]{SortTabView.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            if (sortTitles[position] == R.string.act_search_price) {
                // 再次点击价格时在升序与降序之间切换
                String sort = "GOOD_SORT_UP";
                // Trace: after a first selection the tag is UP, so a reselect gives DOWN with
                // sortIcons[2], and another gives UP with sortIcons[1]. Any tag other than DOWN,
                // NONE included, becomes DOWN.
                boolean down = "GOOD_SORT_DOWN".equals(tab.getTag(CategorySort.goodSortKey));
                if (!down) {
                    sort = "GOOD_SORT_DOWN";
                }
                tab.setTag(CategorySort.goodSortKey, sort);
                // The icon follows the new sort: down holds the old state, so an old DOWN now
                // shows the up icon.
                tab.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0, down ? sortIcons[1] :
                        sortIcons[2], 0);
                if (goodSortListener != null) {
                    goodSortListener.onGoodSortChanged(position, sort);
                }
            }
            if (tabListener != null) {
                tabListener.onTabReselected(tab, position);
            }
        }
    };

    /**
     * Set on every tab in addTabs; the cast holds because only SortTabView instances receive this
     * listener.
     */
    final View.OnClickListener clickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15065,
                    new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            onTabClick((SortTabView) v);
        }
    };

    /**
     * 商品列表排序选项titles
     */
    public static final int[] sortTitles = {R.string.act_search_comprehensive_ranking,
            R.string.act_search_commission_price, R.string.act_search_price, R.string.act_search_sales};
    /**
     * 商品列表价格排序图标
     */
    private static final int[] sortIcons = {R.mipmap.icon_price_sort, R.mipmap.icon_sort_price_up, R.mipmap
            .icon_price_sort_down};

    /**
     * Null until setOnGoodSortListener is called; every use checks for null first.
     */
    private OnGoodSortListener goodSortListener;
    /**
     * Optional outer listener; every callback checks it for null before forwarding.
     */
    private OnTabSelectedListener tabListener;
    /**
     * Tab handled by the last onTabClick or selectFirstTab, null until then; onTabClick compares
     * against it by reference to choose between select and reselect.
     */
    private SortTabView selectedTab;

    @RequiresApi
    public CarreFourSearchSortLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * Each constructor leads to exactly one initAttributes call, so the tabs are added once per
     * instance.
     */
    public CarreFourSearchSortLayout(Context context) {
        this(context, null);
    }

    public CarreFourSearchSortLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarreFourSearchSortLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 选择某个TAB
     */
    public void selectTab(int index) {
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 15057,
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // index must name an existing child, from 0 to sortTitles.length - 1; the tab then takes
        // the same path as a click, callbacks included.
        onTabClick((SortTabView) getChildAt(index));
    }

    /**
     * 选择第一个TAB
     */
    public void selectFirstTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15058,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike selectTab, this only recolors tab 0 and records it; onTabSelected is not called,
        // so goodSortListener hears nothing about the new tab.
        SortTabView tab = (SortTabView) getChildAt(0);
        if (tab != null) {
            tab.setSelected(true);
            tab.setLabelColor(ActivityCompat.getColor(tab.getContext(), R.color.color_ff4c42));
        }
        // The old tab is unselected after the new one is marked, which resets a price tag and
        // forwards to tabListener; nothing happens if tab 0 was already the selected tab.
        if (selectedTab != null && selectedTab != tab) {
            tabSelectedListener.onTabUnselected(selectedTab, selectedTab.getId());
        }
        selectedTab = tab;
    }

    /**
     * 设置排序监听
     */
    public void setOnGoodSortListener(OnGoodSortListener onGoodSortListener) {
        goodSortListener = onGoodSortListener;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 15059,
                new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // Horizontal orientation is needed for the zero-width, weighted layout params that addTabs
        // gives each tab.
        setOrientation(LinearLayout.HORIZONTAL);
        addTabs(context);
    }

    /**
     * 添加TAB
     */
    private void addTabs(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 15060,
                new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Width 0 with weight 1 splits the bar into equal widths; this one params object is shared
        // by all four tabs.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F);
        for (int i = 0; i < sortTitles.length; i++) {
            SortTabView tab = new SortTabView(context);
            if (sortTitles[i] == R.string.act_search_price) {
                // Only the price tab gets the neutral arrow, 5dp icon padding and the
                // GOOD_SORT_NONE tag that the listener reads.
                tab.setRightDrawable(sortIcons[0]);
                tab.getLabel().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen
                        .android_public_space_5dp));
                tab.setTag(CategorySort.goodSortKey, "GOOD_SORT_NONE");
            }

            // setId(i) makes the id equal to both the sortTitles index and the child index, which
            // the callbacks use as position; setId returns void, so it must stay last in the
            // chain.
            tab.setLabelText(sortTitles[i])
                    .setLabelSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    .setLabelColor(ActivityCompat.getColor(context, R.color.color_333333))
                    .setId(i);
            tab.setOnClickListener(clickListener);
            addView(tab, i, params);
        }
    }

    /**
     * 点击选项
     */
    private void onTabClick(SortTabView tab) {
        if (PatchProxy.proxy(new Object[]{tab}, this, changeQuickRedirect, false, 15061,
                new Class[]{SortTabView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Three cases: with no tab yet, select; with a different tab, unselect the old one before
        // selecting the new one; with the same tab, reselect.
        if (selectedTab == null) {
            tabSelectedListener.onTabSelected(tab, tab.getId());
        } else if (selectedTab != tab) {
            tabSelectedListener.onTabUnselected(selectedTab, selectedTab.getId());
            tabSelectedListener.onTabSelected(tab, tab.getId());
        } else {
            tabSelectedListener.onTabReselected(tab, tab.getId());
        }
        selectedTab = tab;
    }

    interface OnTabSelectedListener {
        void onTabSelected(SortTabView tab, int position);

        void onTabUnselected(SortTabView tab, int position);

        void onTabReselected(SortTabView tab, int position);
    }

    /**
     * Tab cell: a FrameLayout holding one centered TextView; the setters return the tab so calls
     * can be chained.
     */
    public static final class SortTabView extends FrameLayout {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final TextView label;

        public SortTabView(Context context) {
            super(context);
            this.label = new TextView(context);
            label.setGravity(Gravity.CENTER_VERTICAL);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(label, params);
        }

        public SortTabView setLabelColor(int color) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 15066,
                    new Class[]{int.class}, SortTabView.class);
            if (result.isSupported) {
                return (SortTabView) result.result;
            }
            label.setTextColor(color);
            return this;
        }

        public SortTabView setLabelSize(int unit, float px) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{unit, px}, this, changeQuickRedirect, false, 15067,
                    new Class[]{int.class, float.class}, SortTabView.class);
            if (result.isSupported) {
                return (SortTabView) result.result;
            }
            label.setTextSize(unit, px);
            return this;
        }

        public TextView getLabel() {
            return label;
        }

        public SortTabView setRightDrawable(@DrawableRes int rightDrawable) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{rightDrawable}, this, changeQuickRedirect, false,
                    15068, new Class[]{int.class}, SortTabView.class);
            if (result.isSupported) {
                return (SortTabView) result.result;
            }
            // From API 17 the icon goes in the end slot, which is the right side only for
            // left-to-right layouts; earlier levels use the absolute right slot.
            if (Build.VERSION.SDK_INT >= 17) {
                label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rightDrawable, 0);
            } else {
                label.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawable, 0);
            }
            return this;
        }

        public SortTabView setLabelText(@StringRes int textRes) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{textRes}, this, changeQuickRedirect, false, 15070,
                    new Class[]{int.class}, SortTabView.class);
            if (result.isSupported) {
                return (SortTabView) result.result;
            }
            label.setText(textRes);
            return this;
        }
    }
}
