/*
 * Hosts three reward pages in a tabbed ViewPager, labelled start, in progress and over, each given
 * a "menuReward" argument of 0, 1 or 2. onCreate sets the layout and then calls initTabs, which
 * binds the views and fills the pager; only after that is topView available for the status-bar
 * adjustment. The back button logs a click event and finishes the activity.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.login.LoginStatistics;
import com.mivaro.mobile.login.statistics.LoginEventBuilder;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.adapter.PagerItem;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

import java.util.ArrayList;

public class RewardActivity extends SuningActivity implements View.OnClickListener{

    public static ChangeQuickRedirect changeQuickRedirect;
    private SmartTabLayout tabLayout;
    private RelativeLayout topView;
    private ViewPager viewPager;
    private ImageView backButton;
    /**
     * Built in initTabs and filled once with all three PagerItems.
     */
    private FragmentStatePagerItemAdapter pagerAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20294, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        // initTabs also binds topView, so it must run before the immersive block below reads
        // topView's layout params.
        initTabs();


        // When immersive mode is supported, topView is given exactly the status bar's height and a
        // white background.
        if(ImmersiveUtils.isSupported()){
            StatusBarUtil.setStatusBarStyle(this, true);
            ImmersiveUtils.setImmersive(this, false);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topView.getLayoutParams();
            lp.height = DensityUtils.getStatusBarHeight(this);
            topView.setLayoutParams(lp);
            topView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private void initTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20295, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        bindViews();
        // The adapter is attached to the pager while still empty; setItems fills it further down.
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        ArrayList<PagerItem> pagerItems = new ArrayList<>();
        Bundle beginBun = new Bundle();
        // Each tab's bundle carries "menuReward": 0 here, then 1 and 2. The first and last tabs
        // share RewardFragment, so this int is the only thing that tells them apart.
        beginBun.putInt("menuReward", 0);
        PagerItem beginItem = PagerItem.create(this, getString(R.string.reward_shaky_begin_in), RewardFragment.class,beginBun);
        LoginStatistics.onClickEvent(new LoginEventBuilder().setPageId("APrhOOaAAA").setModuleId("tab").setElementId("start").build());
        pagerItems.add(beginItem);

        Bundle scanningBun = new Bundle();
        scanningBun.putInt("menuReward", 1);
        // Only the middle tab uses RewardListFragment.
        PagerItem progressItem = PagerItem.create(this, getString(R.string.reward_shaky_in_progress), RewardListFragment.class,scanningBun);
        LoginStatistics.onClickEvent(new LoginEventBuilder().setPageId("APrhOOaAAA").setModuleId("tab").setElementId("ongoing").build());
        pagerItems.add(progressItem);

        Bundle endBun = new Bundle();
        endBun.putInt("menuReward", 2);
        PagerItem endItem = PagerItem.create(this, getString(R.string.reward_shaky_already_over), RewardFragment.class,endBun);
        LoginStatistics.onClickEvent(new LoginEventBuilder().setPageId("APrhOOaAAA").setModuleId("tab").setElementId("end").build());
        pagerItems.add(endItem);

        pagerAdapter.setItems(pagerItems);
        // Opens on the middle tab, index 1, rather than on the first.
        viewPager.setCurrentItem(1);
        // With three pages and a limit of 3, every page stays within range of whichever page is
        // current, so none is destroyed when the user swipes.
        viewPager.setOffscreenPageLimit(3);
        // The tab strip is linked after setItems, so it sees all three titles.
        tabLayout.setViewPager(viewPager);
    }

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        tabLayout = findViewById(R.id.member_marketing_tab_layout);
        viewPager = findViewById(R.id.member_marketing_viewpager);
        topView = findViewById(R.id.top_view);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20297, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the back button is registered with this listener, in bindViews.
        if (v.getId() == R.id.iv_back) {
            LoginStatistics.onClickEvent(new LoginEventBuilder().setPageId("APrhOOaAAA").setModuleId("top").setElementId("back").build());
            finish();
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Fixed name used as this screen's statistics title.
        return "rewardActivity";
    }
}
