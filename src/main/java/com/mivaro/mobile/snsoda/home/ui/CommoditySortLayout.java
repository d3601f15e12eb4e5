/*
 * Lays out five equal-width sort tabs from sortTitles and tracks which one is selected. A tap or
 * selectTab goes through selectItem. It compares the tab with the previous selection and calls
 * tabListener's selected, unselected or reselected handler. The handlers restyle the tab and store
 * the price tab's direction in a tag under CategorySort.goodSortKey. They also swap its arrow
 * icon, report the sort to OnGoodSortListener and forward the event to tabSelectedListener. The
 * price tab goes to GOOD_SORT_UP when selected, toggles on repeat taps and returns to
 * GOOD_SORT_NONE when another tab is chosen.
 */
package com.mivaro.mobile.snsoda.home.ui;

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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.CategorySort;

public class CommoditySortLayout extends LinearLayout {

    /**
     * Static hook passed to every PatchProxy check in this layout.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A tab's index here is also its view id and the position given to listeners. The price tab is
     * found by matching R.string.home_search_price, not by index.
     */
    public static final int[] sortTitles = new int[]{
            R.string.act_search_comprehensive_ranking,
            R.string.act_search_commission_rate,
            R.string.act_search_commission_price,
            R.string.act_search_sales,
            R.string.home_search_price};
    /**
     * Price tab arrows as the code uses them: index 0 goes with GOOD_SORT_NONE, 1 with
     * GOOD_SORT_UP and 2 with GOOD_SORT_DOWN.
     */
    private final static int[] sortIcons = new int[] {R.mipmap.icon_price_sort,R.mipmap.icon_sort_price_up,R.mipmap.icon_price_sort_down};

    /**商品排序点击事件接口*/
    public interface OnGoodSortListener {
        /**
         * position indexes sortTitles. goodSort is GOOD_SORT_UP or GOOD_SORT_DOWN for the price
         * tab and null for the others.
         */
        void onGoodSortChanged(int position,String goodSort);
    }

    /**
     * Called only from selectItem. It does the styling and sort bookkeeping, then passes each
     * event on to tabSelectedListener.
     */
    final OnTabSelectedListener tabListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(SortTabView tab, int position) {
            // If a patch handles this call, the patch runs and the method returns.
            if (PatchProxy.isSupport(new Object[]{tab, position}, this, changeQuickRedirect, false, 18788, new Class[]{SortTabView.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{tab, position}, this, changeQuickRedirect, false, 18788, new Class[]{SortTabView.class, int.class}, Void.TYPE);
                return;
            }
            // A selected tab turns red. onTabUnselected restores the gray text color.
            tab.setSelected(true);
            tab.setTextColor(ActivityCompat.getColor(tab.getContext(), R.color.color_ff4c42));
            // On a fresh selection of the price tab, GOOD_SORT_NONE becomes GOOD_SORT_UP and any
            // other stored value becomes GOOD_SORT_DOWN.
            if (CommoditySortLayout.sortTitles[position] == R.string.home_search_price) {
                if(goodSortListener != null) {
                    String goodSort = "GOOD_SORT_UP";
                    // initTabs sets this tag on the price tab, so the cast finds a String here.
                    if(((String)tab.getTag(CategorySort.goodSortKey)).equals("GOOD_SORT_NONE")) {
                        goodSort = "GOOD_SORT_UP";
                    } else {
                        goodSort = "GOOD_SORT_DOWN";
                    }
                    tab.setTag(CategorySort.goodSortKey, goodSort);
                    goodSortListener.onGoodSortChanged(position, goodSort);
                }
                tab.getTextView().setCompoundDrawablesWithIntrinsicBounds(0,0,sortIcons[1],0);
            } else {
                if(goodSortListener != null) {
                    // Tabs other than price report a null sort direction.
                    goodSortListener.onGoodSortChanged(position,null);
                }
            }

            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(tab, position);
            }
        }

        @Override
        public void onTabUnselected(SortTabView tab, int position) {
            if (PatchProxy.isSupport(new Object[]{tab, position}, this, changeQuickRedirect, false, 18789, new Class[]{SortTabView.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{tab, position}, this, changeQuickRedirect, false, 18789, new Class[]{SortTabView.class, int.class}, Void.TYPE);
                return;
            }
            tab.setSelected(false);
            tab.setTextColor(ActivityCompat.getColor(getContext(), R.color.color_333333));
            // Leaving the price tab resets it to GOOD_SORT_NONE and the neutral icon, so its next
            // selection starts again at GOOD_SORT_UP.
            if (CommoditySortLayout.sortTitles[position] == R.string.home_search_price) {
                tab.setTag(CategorySort.goodSortKey,"GOOD_SORT_NONE");
                tab.getTextView().setCompoundDrawablesWithIntrinsicBounds(0,0,sortIcons[0],0);
            }

            if (tabSelectedListener != null) {
                tabSelectedListener.onTabUnselected(tab, position);
            }
        }

        @Override
        public void onTabReselected(SortTabView tab, int position) {
            if (PatchProxy.isSupport(new Object[]{tab, position}, this, changeQuickRedirect, false, 18790, new Class[]{SortTabView.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{tab, position}, this, changeQuickRedirect, false, 18790, new Class[]{SortTabView.class, int.class}, Void.TYPE);
                return;
            }
            // Repeat taps on the price tab toggle it. GOOD_SORT_DOWN becomes GOOD_SORT_UP with
            // icon 1, and anything else becomes GOOD_SORT_DOWN with icon 2.
            if (CommoditySortLayout.sortTitles[position] == R.string.home_search_price) {
                // Calling equals on the literal treats a missing tag as not down instead of
                // throwing.
                boolean gooSort = "GOOD_SORT_DOWN".equals(tab.getTag(CategorySort.goodSortKey));
                String goodSort = gooSort ? "GOOD_SORT_UP" : "GOOD_SORT_DOWN";
                tab.setTag(CategorySort.goodSortKey,goodSort);
                tab.getTextView().setCompoundDrawablesWithIntrinsicBounds(0,0, gooSort ?sortIcons[1]: sortIcons[2],0);
                if(goodSortListener != null) {
                    goodSortListener.onGoodSortChanged(position,goodSort);
                }
            }
            // Reselecting a tab other than price changes nothing here and only forwards the event.
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabReselected(tab, position);
            }
        }
    };

    final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18791, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 18791, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // This listener is attached only to tabs built in initTabs, so v is a SortTabView.
            selectItem((SortTabView) v);
        }
    };

    /**
     * position is a child index, and it matches the sortTitles index because initTabs adds tabs in
     * that order. It runs the same handlers as a tap.
     */
    public void selectTab(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18783, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{position}, this, changeQuickRedirect, false, 18783, new Class[]{int.class}, Void.TYPE);
        } else {
            selectItem((SortTabView) getChildAt(position));
        }
    }

    /**
     * Every constructor path reaches initAttributes exactly once, so the tabs are built once per
     * instance.
     */
    public CommoditySortLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Available only from API 21, like the four-argument LinearLayout constructor it calls.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommoditySortLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * Optional receiver of selection events, called after this layout has handled each one.
     */
    private OnTabSelectedListener tabSelectedListener;
    private OnGoodSortListener goodSortListener;

    public CommoditySortLayout(Context context) {
        this(context, null);
    }

    public CommoditySortLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setGoodSortListener(OnGoodSortListener listener) {
        this.goodSortListener = listener;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, 18785, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, attrs}, this, changeQuickRedirect, false, 18785, new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // Horizontal orientation lets the weighted tabs share the width.
        setOrientation(LinearLayout.HORIZONTAL);

        initTabs(context);
    }

    private void initTabs(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18786, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 18786, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Weight 1 with wrap-content width splits the spare width evenly across the tabs, and the
        // height fills the bar.
        final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
        for (int i = 0, size = sortTitles.length; i < size; i++) {
            final SortTabView tabView = new SortTabView(context);
            // Only the price tab gets the neutral arrow, a 5dp gap before the icon, and the
            // starting GOOD_SORT_NONE tag.
            if(sortTitles[i] == R.string.home_search_price) {
                tabView.setIconResource(sortIcons[0]);
                tabView.getTextView().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp));
                tabView.setTag(CategorySort.goodSortKey,"GOOD_SORT_NONE");
            }
            // The id set to i is what selectItem later passes as position.
            tabView.setText(sortTitles[i])
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP, 14)
                    .setTextColor(ActivityCompat.getColor(context, R.color.color_333333))
                    .setId(i);
            tabView.setOnClickListener(clickListener);
            addView(tabView, i, params);
        }
    }

    /**
     * The last tab passed to selectItem, or null before the first selection. It decides which
     * handler runs.
     */
    private SortTabView selectedItem;

    /**
     * With no earlier selection, only select runs. For a different tab, the old one is unselected
     * first, so an old price tab resets before the new tab reports. For the same tab, reselect
     * runs.
     */
    private void selectItem(SortTabView currentItem) {
        if (PatchProxy.isSupport(new Object[]{currentItem}, this, changeQuickRedirect, false, 18787, new Class[]{SortTabView.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{currentItem}, this, changeQuickRedirect, false, 18787, new Class[]{SortTabView.class}, Void.TYPE);
            return;
        } else if (selectedItem == null) {
            tabListener.onTabSelected(currentItem, currentItem.getId());
        } else if (selectedItem != currentItem) {
            tabListener.onTabUnselected(selectedItem, selectedItem.getId());
            tabListener.onTabSelected(currentItem, currentItem.getId());
        } else {
            tabListener.onTabReselected(currentItem, currentItem.getId());
        }
        // Recorded in every non-patched case, so the next call compares against this tab.
        selectedItem = currentItem;
    }

    interface OnTabSelectedListener {
        void onTabSelected(SortTabView tab, int position);
        void onTabUnselected(SortTabView tab, int position);
        void onTabReselected(SortTabView tab, int position);
    }

    /**
     * A FrameLayout holding one centered TextView. The setters return this so they can be chained,
     * as initTabs does.
     */
    public static final class SortTabView extends FrameLayout{
        public static ChangeQuickRedirect changeQuickRedirect;
        private final TextView textView;

        public SortTabView(Context context){
            super(context);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER_VERTICAL);

            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(textView, params);
        }

        public SortTabView setTextColor(int textColor) {
            if (PatchProxy.isSupport(new Object[]{new Integer(textColor)}, this, changeQuickRedirect, false, 18792, new Class[]{Integer.TYPE}, SortTabView.class)) {
                return (SortTabView) PatchProxy.accessDispatch(new Object[]{new Integer(textColor)}, this, changeQuickRedirect, false, 18792, new Class[]{Integer.TYPE}, SortTabView.class);
            }
            textView.setTextColor(textColor);
            return this;
        }

        public SortTabView setTextSize(int unit, float size) {
            if (PatchProxy.isSupport(new Object[]{new Integer(unit), new Float(size)}, this, changeQuickRedirect, false, 18793, new Class[]{Integer.TYPE, Float.TYPE}, SortTabView.class)) {
                return (SortTabView) PatchProxy.accessDispatch(new Object[]{new Integer(unit), new Float(size)}, this, changeQuickRedirect, false, 18793, new Class[]{Integer.TYPE, Float.TYPE}, SortTabView.class);
            }
            textView.setTextSize(unit, size);
            return this;
        }

        public TextView getTextView() {
            return this.textView;
        }

        public SortTabView setIconResource(@DrawableRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 18794, new Class[]{Integer.TYPE}, SortTabView.class)) {
                return (SortTabView) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 18794, new Class[]{Integer.TYPE}, SortTabView.class);
            }
            // From API 17 the icon goes in the end slot, which follows layout direction. Older
            // versions put it on the right.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,resId,0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0,0,resId,0);
            }

            return this;
        }

        public SortTabView setText(@StringRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 18796, new Class[]{Integer.TYPE}, SortTabView.class)) {
                return (SortTabView) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 18796, new Class[]{Integer.TYPE}, SortTabView.class);
            }
            textView.setText(resId);
            return this;
        }
    }
}
