/*
 * setViewPager rebuilds one tab per adapter page and registers an InternalPageListener on the
 * pager. Page events write TabStrip's position and offset fields, which its onDraw reads to place
 * the sliding line. select recolours the tabs and scrolls the chosen one to the middle. Tab clicks
 * call the OnTabClickListener and then move the pager. The pager needs its adapter before
 * setViewPager is called; otherwise no tabs are made.
 */
package com.mivaro.mobile.snsoda.custom.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs bound to a ViewPager: one tab per page, titled with the adapter's page title.
 * Tapping a tab selects its page (and tells the OnTabClickListener); the selected tab is drawn in
 * the highlight colour with a line under it, and the row scrolls to keep it in sight. Page
 * changes are handed on to the listener given with setOnPageChangeListener.
 */
public class SmartTabLayout extends HorizontalScrollView {

    private static final int SELECTED_COLOR = Color.parseColor("#FF5500");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabClickListener tabClickListener;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport makes the strip at least as wide as this view. With weight 1 on each tab,
        // a few tabs spread evenly over the width, while many tabs keep their natural width and
        // the row scrolls.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed before the checks, so passing null or a pager without an adapter
        // leaves an empty row.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        // Every call adds one more listener to the pager, and each forwards events to this view.
        viewPager.addOnPageChangeListener(new InternalPageListener());
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            tabStrip.addView(createTab(adapter.getPageTitle(i), i),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the pager's current page with no slide offset, so the line starts under it.
        select(viewPager.getCurrentItem(), 0);
    }

    /**
     * The tab view at this position, null when there is none.
     */
    public View getTabAt(int position) {
        return tabStrip.getChildAt(position);
    }

    /**
     * The position is captured when the tab is made, so tabs must be rebuilt if the pages change.
     */
    private TextView createTab(CharSequence title, final int position) {
        TextView tab = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tab.setPadding(padding, padding / 2, padding, padding / 2);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setText(title);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    // The click listener runs before setCurrentItem, so it sees the click before
                    // the page-selected event that the switch brings.
                    tabClickListener.onTabClicked(position);
                }
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        return tab;
    }

    /**
     * Sets the strip's position, colours only the tab at that position as selected, marks it
     * selected, and scrolls it to the middle.
     */
    private void select(int position, float offset) {
        tabStrip.position = position;
        tabStrip.offset = offset;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            }
            child.setSelected(i == position);
        }
        View selected = tabStrip.getChildAt(position);
        if (selected != null) {
            // Centres the tab. For a tab at left 300, width 100, in a row 400 wide, this scrolls
            // to 300 - (400 - 100) / 2 = 150.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
        tabStrip.invalidate();
    }

    private class InternalPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While swiping, only the line moves. Colours and scroll change only when
            // onPageSelected arrives.
            tabStrip.position = position;
            tabStrip.offset = positionOffset;
            tabStrip.invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            select(position, 0);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The tabs' row; draws the line under the selected tab, sliding with the pager.
     */
    private static class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float indicatorHeight;
        /**
         * Written by the outer class and read in onDraw; this is the page the line starts from.
         */
        int position;
        /**
         * The swipe fraction toward the next page, from 0 to just below 1.
         */
        float offset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // A LinearLayout skips onDraw by default, so this is needed for the line to be drawn.
            setWillNotDraw(false);
            indicatorPaint.setColor(SELECTED_COLOR);
            indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View current = getChildAt(position);
            if (current == null) {
                return;
            }
            float left = current.getLeft();
            float right = current.getRight();
            View next = getChildAt(position + 1);
            // Moves each edge toward the next tab by offset. With the current tab at 0–100, the
            // next at 100–260 and offset 0.5, the line spans 50–180.
            if (next != null && offset > 0) {
                left += (next.getLeft() - left) * offset;
                right += (next.getRight() - right) * offset;
            }
            // A bar indicatorHeight (2dp) tall along the strip's bottom edge.
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }

    public interface OnTabClickListener {
        void onTabClicked(int position);
    }
}
