/*
 * A horizontal bar of sort tabs built from sortLabels, with one SortItemView per label whose view
 * id is set to its index, so getId() also serves as the index into sortLabels. Clicks go through
 * selectItem, which tracks the one selected tab and turns each tap into unselect/select or
 * reselect calls on the internal tabListener. That listener recolors the tabs and moves the price
 * tab through none, up and down states, stored as a view tag with a matching arrow icon. It then
 * reports the sort to OnGoodSortListener and forwards the event to the optional outer tab
 * listener. The commission-price tab is created but hidden.
 */
package com.mivaro.mobile.snsoda.snsoda.search;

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

public class SoDaSearchSortLayout extends LinearLayout{
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Optional outer listener; when non-null, it receives each tab event after the internal
     * handling.
     */
    private OnTabSelectedListener tabSelectedListener;
    private OnGoodSortListener goodSortListener;
    /**
     * The tab currently selected, null until the first selection; selectItem and selectDefault
     * keep it current.
     */
    private SortItemView selectedItem;

    final OnTabSelectedListener tabListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(SortItemView item, int position) {
            if(PatchProxy.proxy(new Object[]{item, new Integer(position)}, this, patchRedirect, false, 24850, new Class[]{SortItemView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // A selected tab always takes the highlight colour, whatever its label.
            item.setSelected(true);
            item.setTextColor(ActivityCompat.getColor(item.getContext(), R.color.color_ff4c42));
            // Tabs other than price report their position with a null sort string.
            if (sortLabels[position] == R.string.act_search_price) {
                if (goodSortListener != null) {
                    String tag = (String) item.getTag(CategorySort.goodSortKey);
                    String sort;
                    // The price tab always carries this tag: addSortItems sets it to
                    // GOOD_SORT_NONE and unselect resets it, so a fresh selection goes from NONE
                    // to UP with the up icon, sortIcons[1].
                    if (tag.equals("GOOD_SORT_NONE")) {
                        sort = "GOOD_SORT_UP";
                    } else {
                        sort = "GOOD_SORT_DOWN";
                    }
                    item.setTag(CategorySort.goodSortKey, sort);

                    goodSortListener.onGoodSort(position, sort);
                }
                item.getTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcons[1], 0);
            } else {
                if (goodSortListener != null) {
                    goodSortListener.onGoodSort(position, null);
                }
            }

            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(item, position);
            }
        }

        @Override
        public void onTabUnselected(SortItemView item, int position) {
            if(PatchProxy.proxy(new Object[]{item, new Integer(position)}, this, patchRedirect, false, 24851, new Class[]{SortItemView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Unselecting restores the normal text colour. For the price tab it also resets the
            // direction to GOOD_SORT_NONE and restores the neutral icon, so the next selection
            // starts again from up.
            item.setSelected(false);
            item.setTextColor(ActivityCompat.getColor(SoDaSearchSortLayout.this.getContext(), R.color.color_333333));

            if (sortLabels[position] == R.string.act_search_price) {
                item.setTag(CategorySort.goodSortKey, "GOOD_SORT_NONE");
                item.getTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIcons[0], 0);
            }

            if (tabSelectedListener != null) {
                tabSelectedListener.onTabUnselected(item, position);
            }
        }

        @Override
        public void onTabReselected(SortItemView item, int position) {
            if(PatchProxy.proxy(new Object[]{item, new Integer(position)}, this, patchRedirect, false, 24852, new Class[]{SortItemView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (sortLabels[position] == R.string.act_search_price) {
                // Tapping the selected price tab again flips its direction: a stored DOWN becomes
                // UP with sortIcons[1], and anything else becomes DOWN with sortIcons[2]. For
                // example, select price (NONE to UP), tap again (UP to DOWN), tap again (DOWN to
                // UP). Reselecting any other tab only forwards the event.
                boolean sortUp = "GOOD_SORT_DOWN".equals(item.getTag(CategorySort.goodSortKey));
                String sort;
                if (sortUp) {
                    sort = "GOOD_SORT_UP";
                } else {
                    sort = "GOOD_SORT_DOWN";
                }
                item.setTag(CategorySort.goodSortKey, sort);
                item.getTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, sortUp ? sortIcons[1] : sortIcons[2], 0);
                if (goodSortListener != null) {
                    goodSortListener.onGoodSort(position, sort);
                }

            }

            if (tabSelectedListener != null) {
                tabSelectedListener.onTabReselected(item, position);
            }

        }
    };

    final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24853, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Each tab is given this listener in addSortItems, and only SortItemViews are added as
            // children, so the cast holds.
            selectItem((SortItemView) v);
        }
    };

    public SoDaSearchSortLayout(Context context) {
        this(context, null);
    }

    public SoDaSearchSortLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoDaSearchSortLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @RequiresApi
    public SoDaSearchSortLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * This order sets both the tab order and each tab's view id, which is its index. Price is
     * index 2, and commission price at index 1 is hidden; positions sent to listeners are these
     * indexes, the hidden one included.
     */
    public static final int[] sortLabels = {
			R.string.act_search_comprehensive_ranking,
			R.string.act_search_commission_price,
			R.string.act_search_price,
			R.string.act_search_sales,
			R.string.act_search_commission_rate
	};

    /**
     * Price arrow icons by state: index 0 is neutral, 1 is up and 2 is down, as tabListener picks
     * them.
     */
    private static final int[] sortIcons = {
            R.mipmap.icon_price_sort,
            R.mipmap.icon_sort_price_up,
            R.mipmap.icon_price_sort_down
    };

    /**
     * position is a child index equal to a sortLabels index, so 0 to 4; the child must exist,
     * because selectItem reads the id of the view it is given.
     */
    public void selectTab(int position) {
        if(PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 24845, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        selectItem((SortItemView) getChildAt(position));
    }

    /**
     * Highlights the first tab directly and skips tabListener's select step, so no sort is
     * reported for it. A different previous tab is still unselected through tabListener, so its
     * colour and price state are reset.
     */
    public void selectDefault() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24846, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SortItemView defaultItem = (SortItemView) getChildAt(0);
        if (null != defaultItem) {
            defaultItem.setSelected(true);
            defaultItem.setTextColor(ActivityCompat.getColor(defaultItem.getContext(), R.color.color_ff4c42));
        }
        if (null != selectedItem) {
            if (selectedItem != defaultItem) {
                tabListener.onTabUnselected(selectedItem, selectedItem.getId());
            }
        }
        selectedItem = defaultItem;
    }



    public void setOnGoodSortListener(OnGoodSortListener listener) {
        goodSortListener = listener;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if(PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, 24847, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tabs are created once, during construction, and laid out left to right.
        setOrientation(HORIZONTAL);
        addSortItems(context);
    }

    private void addSortItems(Context context) {
        if(PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 24848, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // All tabs share one params object with weight 1, so the visible tabs split the width
        // equally; the GONE tab takes no space in the layout.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < sortLabels.length; i++) {
            SortItemView sortItemView = new SortItemView(context);
            // The price tab starts with the neutral arrow, 5dp between text and arrow, and the
            // GOOD_SORT_NONE tag that tabListener reads.
            if (sortLabels[i] == R.string.act_search_price) {
                sortItemView.setEndDrawable(sortIcons[0]);
                sortItemView.getTextView().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp));
                sortItemView.setTag(CategorySort.goodSortKey, "GOOD_SORT_NONE");
            }
            if (sortLabels[i] == R.string.act_search_commission_price) {
                sortItemView.setVisibility(View.GONE);
            }
            // setId(i) makes each tab's id its sortLabels index, which later getId() calls rely
            // on; the setters return the item, so the calls can be chained.
            sortItemView.setText(sortLabels[i]).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14).setTextColor(ActivityCompat.getColor(context, R.color.color_333333)).setId(i);
            sortItemView.setOnClickListener(itemClickListener);

            addView(sortItemView, i, param);
        }
    }

    private void selectItem(SortItemView item) {
        if(PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, 24849, new Class[]{SortItemView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The first selection only selects. A different tab unselects the old one first, so at
        // most one tab is highlighted, and tapping the same tab counts as a reselect. selectedItem
        // is updated last in every case.
        if (null == selectedItem) {
            tabListener.onTabSelected(item, item.getId());
        } else if (selectedItem != item) {
            tabListener.onTabUnselected(selectedItem, selectedItem.getId());
            tabListener.onTabSelected(item, item.getId());
        } else {
            tabListener.onTabReselected(item, item.getId());
        }
        selectedItem = item;
    }

    public interface OnGoodSortListener {
        /**
         * Receives the tab's sortLabels index and the sort string: GOOD_SORT_UP or GOOD_SORT_DOWN
         * for the price tab, null for the others.
         */
        void onGoodSort(int position, String s);
    }


    /**
     * Event contract for tab changes, used by the internal tabListener and, when set, by the outer
     * listener.
     */
    interface OnTabSelectedListener {

        void onTabSelected(SortItemView item, int position);

        void onTabUnselected(SortItemView item, int position);

        void onTabReselected(SortItemView item, int position);
    }

    /**
     * A single tab: a FrameLayout that centres one TextView and offers chainable setters on it.
     */
    public static final class SortItemView extends FrameLayout {
        public static ChangeQuickRedirect patchRedirect;
        private final TextView textView;

        public SortItemView(Context context) {
            super(context);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(textView, lp);
        }

        public SortItemView setTextColor(int color) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(color)}, this, patchRedirect, false, 24854, new Class[]{Integer.TYPE}, SortItemView.class);
            if (proxyResult.isSupported) {
                return (SortItemView) proxyResult.result;
            }
            textView.setTextColor(color);
            return this;
        }

        public SortItemView setTextSize(int unit, float size) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(unit), new Float(size)}, this, patchRedirect, false, 24855, new Class[]{Integer.TYPE, Float.TYPE}, SortItemView.class);
            if (proxyResult.isSupported) {
                return (SortItemView) proxyResult.result;
            }
            textView.setTextSize(unit, size);
            return this;
        }

        public TextView getTextView() {
            return textView;
        }

        public SortItemView setEndDrawable(@DrawableRes int endDrawable) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(endDrawable)}, this, patchRedirect, false, 24856, new Class[]{Integer.TYPE}, SortItemView.class);
            if (proxyResult.isSupported) {
                return (SortItemView) proxyResult.result;
            }
            // On API 17 and later the icon goes in the relative end slot, so it stays after the
            // text in right-to-left layouts; earlier versions put it in the right slot.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, endDrawable, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, endDrawable, 0);
            }
            return this;
        }

        public SortItemView setText(@StringRes int resId) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(resId)}, this, patchRedirect, false, 24858, new Class[]{Integer.TYPE}, SortItemView.class);
            if (proxyResult.isSupported) {
                return (SortItemView) proxyResult.result;
            }
            textView.setText(resId);
            return this;
        }
    }
}
