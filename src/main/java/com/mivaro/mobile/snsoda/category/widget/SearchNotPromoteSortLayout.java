/*
 * Builds a horizontal row of three equally weighted text tabs (comprehensive ranking, price,
 * sales) and tracks which one is selected. Taps and selectTab both go through updateSelection. It
 * compares the tab with selectedTab and sends tabListener one of three events: a select, an
 * unselect of the old tab followed by a select of the new one, or a reselect. tabListener
 * recolours the tabs, keeps the price tab's sort direction in a view tag, reports changes to
 * OnGoodSortListener, and then forwards the event to tabSelectedListener when one is set. Each
 * tab's view id equals its index in sortTitles, and the callbacks use that id to find the tab's
 * title.
 */
package com.mivaro.mobile.snsoda.category.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.CategorySort;

public class SearchNotPromoteSortLayout extends LinearLayout {
    /**
     * Static hook handed to the outer class's PatchProxy.proxy guards; the anonymous listeners and
     * SortTabView each declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tab titles in display order. buildTabs makes one tab per entry and uses the index as the
     * view id, so reordering this array changes the positions passed to OnGoodSortListener; here
     * the price tab is at index 1.
     */
    public static final int[] sortTitles = {R.string.act_search_comprehensive_ranking, R.string.act_search_price,
            R.string.act_search_sales};
    /**
     * Price-tab icons: index 0 is shown while the tag is GOOD_SORT_NONE, 1 with GOOD_SORT_UP and 2
     * with GOOD_SORT_DOWN.
     */
    private final static int[] sortIcons = {R.mipmap.icon_price_sort, R.mipmap.icon_sort_price_up, R.mipmap.icon_price_sort_down};

    /**
     * Null until the first selection, which makes updateSelection fire onTabSelected with no
     * preceding unselect.
     */
    private SortTabView selectedTab;

    /**
     * Outer listener that, when non-null, gets each select, unselect and reselect after
     * tabListener has updated the tab's look and sort tag.
     */
    private OnTabSelectedListener tabSelectedListener;
    private OnGoodSortListener goodSortListener;
    public SearchNotPromoteSortLayout(Context context) {
        this(context, null);
    }

    public SearchNotPromoteSortLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends in init, so the tabs exist as soon as the view is constructed.
     */
    public SearchNotPromoteSortLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Four-argument LinearLayout constructor, present from API 21; it also finishes in init.
     */
    @RequiresApi
    public SearchNotPromoteSortLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void selectTab(int tabIndex) {
        // When PatchProxy.proxy reports isSupported, the method returns at once and skips its
        // body; most methods below open with the same guard, each with its own numeric id.
        if (PatchProxy.proxy(new Object[]{tabIndex}, this, changeQuickRedirect, false, 15145, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // tabIndex is a child index, which equals the view id from buildTabs; selectTab(1) behaves
        // exactly like a tap on the price tab, including the sort-direction handling.
        SortTabView sortTab = (SortTabView) getChildAt(tabIndex);
        updateSelection(sortTab);
    }

    /**
     * Marks tab 0 as selected by state and colour only. Unlike selectTab(0), it calls neither
     * onTabSelected nor goodSortListener, so no sort change is reported. If a different tab was
     * selected, it still gets onTabUnselected, which resets the price tab to GOOD_SORT_NONE and
     * its neutral icon.
     */
    public void selectDefaultTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15146, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SortTabView sortTab = (SortTabView) getChildAt(0);
        if (sortTab != null) {
            sortTab.setSelected(true);
            sortTab.setTextColor(ActivityCompat.getColor(sortTab.getContext(), R.color.color_ff4c42));
        }
        if (selectedTab != null && selectedTab != sortTab) {
            tabListener.onTabUnselected(selectedTab, selectedTab.getId());
        }
        // Recording tab 0 here means a later tap on it is treated as a reselect, not a select.
        selectedTab = sortTab;
    }

    public void setOnGoodSortListener(OnGoodSortListener goodSortListener) {
        this.goodSortListener = goodSortListener;
    }

    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 15147, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tabs sit side by side and buildTabs adds them in order, so child index, view id and
        // sortTitles index all agree.
        setOrientation(HORIZONTAL);
        buildTabs(context);
    }

    private void buildTabs(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 15148, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // WRAP_CONTENT width with weight 1 lets LinearLayout share the spare width equally among
        // the tabs; the same params object is passed to every addView.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
        for (int index = 0; index < sortTitles.length; index++) {
            SortTabView sortTab = new SortTabView(context);
            int sortTitle = sortTitles[index];
            // Only the price tab gets the arrow icon, 5dp of padding between text and icon, and a
            // sort tag that starts at GOOD_SORT_NONE; the other tabs carry no tag under
            // goodSortKey.
            if (sortTitle == R.string.act_search_price) {
                sortTab.setIconRes(sortIcons[0]);
                sortTab.getLabel().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp));
                sortTab.setTag(CategorySort.goodSortKey, "GOOD_SORT_NONE");
            }
            // setId(index) must match the array index, because every callback uses getId() as the
            // position into sortTitles.
            sortTab.setTitle(sortTitles[index])
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP, 14)
                    .setTextColor(ActivityCompat.getColor(context, R.color.color_333333))
                    .setId(index);
            // All tabs share clickListener, which hands the tapped tab to updateSelection.
            sortTab.setOnClickListener(clickListener);
            addView(sortTab, index, lp);
        }
    }

    /**
     * Example: with tab 0 selected, tapping tab 1 calls onTabUnselected(tab0, 0) and then
     * onTabSelected(tab1, 1); tapping tab 1 again calls onTabReselected(tab1, 1).
     */
    private void updateSelection(SortTabView sortTab) {
        if (PatchProxy.proxy(new Object[]{sortTab}, this, changeQuickRedirect, false, 15149, new Class[]{SortTabView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (selectedTab == null) {
            tabListener.onTabSelected(sortTab, sortTab.getId());
        } else if (selectedTab != sortTab) {
            tabListener.onTabUnselected(selectedTab, selectedTab.getId());
            tabListener.onTabSelected(sortTab, sortTab.getId());
        } else {
            tabListener.onTabReselected(sortTab, sortTab.getId());
        }
        // Assigned after the callbacks, so while they run selectedTab still refers to the previous
        // tab.
        selectedTab = sortTab;
    }

    /**
     * Turns selection events into colours, price-tab sort state and outgoing callbacks; apart from
     * buildTabs, it is the only code that writes the price tag.
     */
    final OnTabSelectedListener tabListener = new OnTabSelectedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Highlights the tab. For the price tab, the direction moves from GOOD_SORT_NONE to
        // GOOD_SORT_UP with the up icon; any other tab reports a null sort. Example: selecting
        // price after comprehensive calls onSortChanged(1, "GOOD_SORT_UP").
        @Override
        public void onTabSelected(SortTabView sortTab, int position) {
            if (PatchProxy.proxy(new Object[]{sortTab, position}, this, changeQuickRedirect, false, 15150, new Class[]{SortTabView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            sortTab.setSelected(true);
            sortTab.setTextColor(ActivityCompat.getColor(sortTab.getContext(), R.color.color_ff4c42));
            if (sortTitles[position] == R.string.act_search_price) {
                if (goodSortListener != null) {
                    // buildTabs and onTabUnselected both leave GOOD_SORT_NONE in the tag, so a
                    // fresh selection reads NONE and produces GOOD_SORT_UP; any other stored value
                    // produces GOOD_SORT_DOWN.
                    boolean isUnsorted = ((String) sortTab.getTag(CategorySort.goodSortKey)).equals("GOOD_SORT_NONE");
                    String goodSort = isUnsorted ? "GOOD_SORT_UP" : "GOOD_SORT_DOWN";
                    sortTab.setTag(CategorySort.goodSortKey, goodSort);
                    goodSortListener.onSortChanged(position, goodSort);
                }
                // The up icon is set whether or not goodSortListener is registered.
                sortTab.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcons[1], 0);
            } else {
                if (goodSortListener != null) {
                    goodSortListener.onSortChanged(position, null);
                }
            }
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(sortTab, position);
            }
        }

        // Restores the default colour. For the price tab it also resets the direction to
        // GOOD_SORT_NONE and the neutral icon, so the next selection starts again from
        // GOOD_SORT_UP.
        @Override
        public void onTabUnselected(SortTabView sortTab, int position) {
            if (PatchProxy.proxy(new Object[]{sortTab, position}, this, changeQuickRedirect, false, 15151, new Class[]{SortTabView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            sortTab.setSelected(false);
            sortTab.setTextColor(ActivityCompat.getColor(getContext(), R.color.color_333333));
            if (sortTitles[position] == R.string.act_search_price) {
                sortTab.setTag(CategorySort.goodSortKey, "GOOD_SORT_NONE");
                sortTab.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcons[0], 0);
            }
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabUnselected(sortTab, position);
            }
        }

        // Only the price tab reacts: each repeated tap flips the direction and sets the matching
        // icon. Example: after a select (UP), further taps give DOWN, UP, DOWN, each reported with
        // position 1. Other tabs just forward the reselect.
        @Override
        public void onTabReselected(SortTabView sortTab, int position) {
            if (PatchProxy.proxy(new Object[]{sortTab, position}, this, changeQuickRedirect, false, 15152, new Class[]{SortTabView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (sortTitles[position] == R.string.act_search_price) {
                String goodSort;
                // equals is called on the literal, so a missing tag counts as not down and moves
                // to GOOD_SORT_DOWN.
                boolean isDown = "GOOD_SORT_DOWN".equals(sortTab.getTag(CategorySort.goodSortKey));
                goodSort = isDown ? "GOOD_SORT_UP" : "GOOD_SORT_DOWN";
                sortTab.setTag(CategorySort.goodSortKey, goodSort);
                // isDown holds the state before the flip, so true shows the up icon and false the
                // down icon, which matches the new goodSort.
                sortTab.getLabel().setCompoundDrawablesWithIntrinsicBounds(0, 0, isDown ? sortIcons[1] : sortIcons[2], 0);
                if (goodSortListener != null) {
                    goodSortListener.onSortChanged(position, goodSort);
                }
            }
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabReselected(sortTab, position);
            }
        }
    };

    final View.OnClickListener clickListener = new OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            // buildTabs registers this listener only on SortTabView children, which is what the
            // cast below relies on.
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15153, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            updateSelection((SortTabView) view);
        }
    };

    /**
     * 排序item布局视图
     */
    public final static class SortTabView extends FrameLayout {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The only child of the frame; every text, colour and icon setter acts on it.
         */
        private final TextView label;

        /**
         * Wrapping the label in a FrameLayout centres it both ways while the tab fills its
         * weighted slot.
         */
        public SortTabView(Context context) {
            super(context);
            label = new TextView(context);
            label.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(label, lp);
        }

        public SortTabView setTextColor(@ColorInt int color) {
            // Under the guard, the builders return the proxied result; otherwise they return this,
            // which allows the chained calls in buildTabs.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 15154, new Class[]{Integer.TYPE}, SortTabView.class);
            if (result.isSupported) {
                return (SortTabView) result.result;
            }
            label.setTextColor(color);
            return this;
        }

        public SortTabView setTextSize(int unit, float size) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(unit), new Float(size)}, this, changeQuickRedirect, false, 15155, new Class[]{Integer.TYPE, Float.TYPE}, SortTabView.class);
            if (result.isSupported) {
                return (SortTabView) result.result;
            }
            label.setTextSize(unit, size);
            return this;
        }

        /**
         * Exposed so the layout can set drawable padding and swap the price arrow directly on the
         * TextView.
         */
        public TextView getLabel() {
            return label;
        }

        public SortTabView setIconRes(@DrawableRes int res) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, 15156, new Class[]{Integer.TYPE}, SortTabView.class);
            if (result.isSupported) {
                return (SortTabView) result.result;
            }
            // From API 17 the icon goes in the relative end slot; on older versions it goes on the
            // right.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, res, 0);
            } else {
                label.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
            }
            return this;
        }

        public SortTabView setTitle(@StringRes int title) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(title)}, this, changeQuickRedirect, false, 15158, new Class[]{Integer.TYPE}, SortTabView.class);
            if (result.isSupported) {
                return (SortTabView) result.result;
            }
            label.setText(title);
            return this;
        }

    }

    /**
     * 各个排序tab的点击事件
     */
    interface OnTabSelectedListener {
        /**
         * position is the tab's view id, which is its index in sortTitles.
         */
        void onTabSelected(SortTabView sortTab, int position);
        void onTabUnselected(SortTabView sortTab, int position);
        void onTabReselected(SortTabView sortTab, int position);
    }

    /**
     * 排序方式变化时的回调，非价格排序时 sort 为 null
     */
    public interface OnGoodSortListener {
        /**
         * For the price tab, sort is GOOD_SORT_UP or GOOD_SORT_DOWN; position is the tab's index
         * in sortTitles.
         */
        void onSortChanged(int position, String sort);
    }
}
