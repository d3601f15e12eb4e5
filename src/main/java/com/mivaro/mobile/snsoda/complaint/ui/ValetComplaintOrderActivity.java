/*
 * Lists valet complaint orders in three tabs, each an OrderPendingFragment whose "order_status"
 * argument equals its tab index (0, 1, 2). A ViewPager and an OrderTabLayout are kept in step by
 * two listeners, and both of them record the position in currentPage. The search button opens the
 * search page with that position as the status and, on the first tab only, the first fragment's
 * order type. onCreate also stretches the toolbar under the status bar before the tabs are built.
 */
package com.mivaro.mobile.snsoda.complaint.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.complaint.view.OrderTabLayout;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.utils.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 代客投诉订单列表，按订单状态分为三个标签页
 */
public class ValetComplaintOrderActivity extends SuningActivity implements View.OnClickListener {

    private OrderTabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout searchLayout;
    /**
     * Starts at 0 to match the pager's initial page and is updated by both the pager and the tab
     * listeners.
     */
    private int currentPage;
    /**
     * Kept as a field because the search click reads its order type.
     */
    private OrderPendingFragment firstFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valet_complaint_order, false);

        StatusBarUtil.setStatusBarStyle(this, true);
        ImmersiveUtils.setImmersive(this, true);
        RelativeLayout toolbarContainer = (RelativeLayout) findViewById(R.id.rl_toolbar_container);
        ViewGroup.LayoutParams layoutParams = toolbarContainer.getLayoutParams();
        // Example: a 72px status bar at density 3 gives 72 + 132 = 204px of height, and the top
        // padding of 72px keeps the toolbar content below the status bar.
        layoutParams.height = DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, 44.0F);
        toolbarContainer.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
        toolbarContainer.setLayoutParams(layoutParams);
        findViewById(R.id.img_icon_back).setOnClickListener(this);
        setSatelliteMenuVisible(false);
        initViews();
    }

    private void initViews() {
        tabLayout = (OrderTabLayout) findViewById(R.id.tab_order);
        viewPager = (ViewPager) findViewById(R.id.vp_order);
        searchLayout = (RelativeLayout) findViewById(R.id.home_a_btn_search_layout);
        searchLayout.setOnClickListener(this);
        // List order is the tab order; position i gets "order_status" i.
        List<SuningBaseFragment> fragmentList = new ArrayList<>();
        firstFragment = new OrderPendingFragment();
        OrderPendingFragment secondFragment = new OrderPendingFragment();
        OrderPendingFragment thirdFragment = new OrderPendingFragment();

        Bundle firstArgs = new Bundle();
        firstArgs.putInt("order_status", 0);
        firstFragment.setArguments(firstArgs);
        fragmentList.add(firstFragment);

        Bundle secondArgs = new Bundle();
        secondArgs.putInt("order_status", 1);
        secondFragment.setArguments(secondArgs);
        fragmentList.add(secondFragment);

        Bundle thirdArgs = new Bundle();
        thirdArgs.putInt("order_status", 2);
        thirdFragment.setArguments(thirdArgs);
        fragmentList.add(thirdFragment);

        viewPager.setAdapter(new OrderPagerAdapter(getFragmentManager(), fragmentList));
        // A limit of 3 covers all three pages, so no fragment is torn down when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe moves the tab highlight to match the page.
                tabLayout.selectTab(position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setOnTabChangeListener(new OrderTabLayout.OnTabChangeLinsten() {
            @Override
            public void onTabChanged(int position) {
                // A tab tap moves the pager, and both paths store the same position.
                viewPager.setCurrentItem(position);
                currentPage = position;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_icon_back:
                finish();
                break;
            case R.id.home_a_btn_search_layout:
                // 跳转搜索页面
                Bundle bundle = new Bundle();
                // The current tab index is passed as the order status; "key_order_type" is added
                // only when the first tab is showing.
                bundle.putInt("key_order_status", currentPage);
                if (null != firstFragment && 0 == currentPage) {
                    bundle.putInt("key_order_type", firstFragment.getOrderType());
                }
                new ActivityNavigator(this).goToComplaintSearch(bundle);
                break;

            default:
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "ValetComplaintOrderActivity";
    }

    /**
     * Maps each position directly onto the fragment list, so the count is always the three
     * fragments built in initViews.
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {

        private List<SuningBaseFragment> fragments;

        public OrderPagerAdapter(FragmentManager fragmentManager, List<SuningBaseFragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
