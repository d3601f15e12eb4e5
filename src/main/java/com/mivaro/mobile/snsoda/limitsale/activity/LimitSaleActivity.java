/*
 * Shows the limited-time discount screen: a header with a back icon above a two-tab pager whose
 * pages are a rushing-sale fragment and a preparing fragment. onCreate inflates the layout and
 * styles the status bar, then setupViewPager looks up the views, pushes the header below the
 * status bar, fills the pager, binds the tab strip and registers listeners. The tabLayout and
 * viewPager fields are assigned by initViews, and every later step dereferences them. Taps on the
 * back icon reach onClick, which closes the activity.
 */
package com.mivaro.mobile.snsoda.limitsale.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.adapter.PagerItem;
import com.mivaro.mobile.snsoda.limitsale.preparing.LimitSalePreparingFragment;
import com.mivaro.mobile.snsoda.limitsale.preparing.LimitSaleRushingFragment;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

import java.util.ArrayList;

/**
 * 限时折扣活动页
 *
 */
public class LimitSaleActivity extends SuningActivity implements View.OnClickListener
{
    /**
     * Shared static hook consulted by PatchProxy at the top of each guarded method; when
     * PatchProxy reports the call as supported, that method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19423, new Class[]{Bundle.class}, Void.TYPE).isSupported)
        {
            return;
        }
        // super.onCreate runs before setContentView, and every later step looks up views in the
        // inflated layout, so the order here must be kept.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_sale);
        StatusBarUtil.setStatusBarStyle(this, true);
        // Immersive mode is requested only when ImmersiveUtils reports support, while
        // setupViewPager applies the status-bar-height top margin to the header either way.
        if (ImmersiveUtils.isSupported())
        {
            ImmersiveUtils.setImmersive(this, false);
        }
        setupViewPager();
    }

    /**
     * 初始化标题栏与分页
     */
    private void setupViewPager()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19424, new Class[0], Void.TYPE).isSupported)
        {
            return;
        }
        // initViews must come first: setAdapter, setCurrentItem and setViewPager below all
        // dereference the fields it assigns, and would throw NullPointerException if it ran later.
        initViews();
        RelativeLayout rlHeadTitleLayout = (RelativeLayout) findViewById(R.id.rl_head_title_layout);
        // The top margin is set only when the header's layout params carry margins; requestLayout
        // is needed so the changed margin is applied on the next layout pass.
        if (rlHeadTitleLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
        {
            ((ViewGroup.MarginLayoutParams) rlHeadTitleLayout.getLayoutParams()).setMargins(0, DensityUtils.getStatusBarHeight(this), 0, 0);
            rlHeadTitleLayout.requestLayout();
        }
        // The adapter is attached to the pager while still empty and only receives its pages
        // through setItems further down.
        FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        // 绑定数据源
        viewPager.setAdapter(adapter);
        // 创建PagerView数据源容器
        ArrayList<PagerItem> items = new ArrayList<>();
        // Both pages get an empty Bundle, so neither fragment receives arguments; the order of the
        // list fixes the tab order, rushing at index 0 and preparing at index 1.
        Bundle rushingParams = new Bundle();
        items.add(PagerItem.create(this, getString(R.string.limit_sale_on_robbing), LimitSaleRushingFragment.class, rushingParams));
        Bundle preRobParams = new Bundle();
        items.add(PagerItem.create(this, getString(R.string.limit_sale_pre_rob), LimitSalePreparingFragment.class, preRobParams));
        // 加载数据
        adapter.setItems(items);
        // 设置初始位置
        viewPager.setCurrentItem(0);
        // The tab strip is bound only after setItems, so it is attached to a pager whose adapter
        // already holds both pages, with the rushing page selected.
        tabLayout.setViewPager(viewPager);
        // Listeners are registered last, after the tab strip has been bound to the pager.
        initListeners();
    }

    /**
     * 初始化视图
     */
    private void initViews()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19425, new Class[0], Void.TYPE).isSupported)
        {
            return;
        }
        // Both casts depend on the layout declaring these ids with these view types; a mismatch
        // throws ClassCastException here.
        tabLayout = (SmartTabLayout) findViewById(R.id.limit_sale_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.limit_sale_viewpager);
    }

    /**
     * 设置监听事件
     */
    private void initListeners()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19426, new Class[0], Void.TYPE).isSupported)
        {
            return;
        }
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener()
        {
            @Override
            public void onTabClicked(int position)
            {
            }
        });
        // The activity itself is the click listener, so the back icon's taps are handled in
        // onClick.
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19427, new Class[]{View.class}, Void.TYPE).isSupported)
        {
            return;
        }
        // Only the back icon's id is acted on; clicks from any other view fall to default and do
        // nothing.
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {

    }

    @Override
    public String getStatisticsTitle() {
        // A fixed name is returned for statistics regardless of which tab is showing.
        return "LimitSaleActivity";
    }
}
