/*
 * Horizontal tab strip with a fixed height that keeps one tab highlighted in step with a
 * ViewPager. Tab views are looked up by id, and each id is treated as the page index, so a child
 * with id 2 stands for page 2. A tab click goes through tabClickListener to updateSelection, where
 * tabSelectListener recolours the tabs and moves the pager. A page change reported by the pager
 * goes through onPageSelected to selectPage, which recolours them the same way. selectedTab is the
 * state both paths share, and setViewPager must run before clicks can change the selection.
 */
package com.mivaro.mobile.snsoda.report.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

public class OrderIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Hook handed to PatchProxy.proxy by each guarded method; when the result is supported, the
     * method returns without running its own body.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * The tab currently drawn as selected, or null before the first selection; it is compared by
     * reference to detect reselection.
     */
    private View selectedTab;
    /**
     * Set by setViewPager. Selecting a tab moves this pager, and while it is null a click does
     * nothing beyond the statistics call.
     */
    private ViewPager viewPager;
    public OrderIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 22798, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, redirect, false, 22799, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The width follows the parent's spec, but the height is forced to exactly
        // DensityUtils.dip2px of 42.0F, so layout params cannot change it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(getContext(), 42.0F), MeasureSpec.EXACTLY));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, redirect, false, 22800, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The page index doubles as the tab view id in selectPage.
        selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    /**
     * Applies the visual change: the selected TextView gets color_fa163d, the one losing selection
     * gets color_333333, and reselection changes nothing.
     */
    final OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        public static ChangeQuickRedirect redirect;

        @Override
        public void onTabSelected(View tab, int position) {
            if (PatchProxy.proxy(new Object[]{tab, Integer.valueOf(position)}, this, redirect, false, 22804, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(ActivityCompat.getColor(getContext(), R.color.color_fa163d));

            }
            // Moving the pager to a new page is reported back through onPageSelected into
            // selectPage.
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onTabUnselected(View tab, int position) {
            if (PatchProxy.proxy(new Object[]{tab, Integer.valueOf(position)}, this, redirect, false, 22805, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(ActivityCompat.getColor(getContext(), R.color.color_333333));
            }
        }

        @Override
        public void onTabReselected(View tab, int position) {

        }
    };

    final View.OnClickListener tabClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect redirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 22806, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
             // The event code is the tab id offset by 800001001, so the tab with id 2 logs
             // "800001003".
             StatisticsTools.setClickEvent(String.valueOf(v.getId()+800001001));
            if (OrderIndicator.this.viewPager != null) {
                // The clicked view's id is passed on as the page position.
                updateSelection(v, v.getId());
            }
        }
    };

    /**
     * 改变选中状态
     */
    private void updateSelection(View selectedTabView, int position) {
        if (PatchProxy.proxy(new Object[]{selectedTabView, Integer.valueOf(position)}, this, redirect, false, 22801, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Uses reference equality, so clicking the tab that is already selected reaches
        // onTabReselected instead of recolouring anything.
        if (selectedTabView == selectedTab) {
            tabSelectListener.onTabReselected(selectedTabView, position);
        } else {
            if (selectedTab != null) {
                // The previous tab is reported with its own id as its position.
                tabSelectListener.onTabUnselected(selectedTab, selectedTab.getId());
            }
            tabSelectListener.onTabSelected(selectedTabView, position);
        }
        selectedTab = selectedTabView;
    }

    public void selectPage(int position) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, redirect, false, 22802, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Finds the tab whose id equals the position; if no child has that id, the selection stays
        // unchanged.
        View tabView = findViewById(position);

        if (tabView != null) {
            // Unlike updateSelection, selecting the current tab again triggers no callback here.
            if (tabView != selectedTab) {
                if (selectedTab != null) {
                    tabSelectListener.onTabUnselected(selectedTab, selectedTab.getId());
                }
                // onTabSelected calls setCurrentItem on viewPager, so changing the selection needs
                // setViewPager to have run first.
                tabSelectListener.onTabSelected(tabView, position);
            }
            selectedTab = tabView;
        }
    }

    /**
     * Hands the indicator the pager its tabs select, and lets it follow the pager's page changes.
     */
    public void setViewPager(ViewPager viewPager) {
        if (PatchProxy.proxy(new Object[]{viewPager}, this, redirect, false, 22803, new Class[]{ViewPager.class}, Void.TYPE).isSupported) {
            return;
        }
        this.viewPager = viewPager;
        // Registers this view so page changes made by swiping reach onPageSelected and selectPage.
        viewPager.addOnPageChangeListener(this);
    }

    interface OnTabSelectListener {

        /**
         * Called when a tab enters the selected state.
         *
         * @param tab      The tab that was selected
         * @param position The tab position
         */
        void onTabSelected(View tab, int position);

        /**
         * Called when a tab exits the selected state.
         *
         * @param tab      The tab that was unselected
         * @param position The tab position
         */
        void onTabUnselected(View tab, int position);

        /**
         * Called when a tab that is already selected is chosen again by the user.
         *
         * @param tab      The tab that was reselected.
         * @param position The tab position
         */
        void onTabReselected(View tab, int position);
    }
}
