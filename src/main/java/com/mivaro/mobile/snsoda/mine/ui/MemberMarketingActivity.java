/*
 * Shows three swipeable pages (get volume, send volume and giving records fragments) in a
 * ViewPager linked to a SmartTabLayout. onCreate inflates the layout and calls setupPages.
 * setupPages binds the views, fills the adapter with one PagerItem per fragment, links the tab
 * layout and then attaches the back button listener. showSendVolumeTab lets callers jump to the
 * second page.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.adapter.PagerItem;

import java.util.ArrayList;

/**
 * 营销中心
 */
public class MemberMarketingActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Hook that lets a Robust hot patch replace any of this class's guarded methods.
     */
    public static ChangeQuickRedirect patchRedirect;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentStatePagerItemAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState},this,patchRedirect,false,20242,new Class[]{Bundle.class},Void.TYPE).isSupported){
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_marketing);
        setupPages();
    }

    private void setupPages() {
        if(PatchProxy.proxy(new Object[0],this,patchRedirect,false,20243,new Class[0],Void.TYPE).isSupported){
            return;
        }
        // Must come first, because every following line uses viewPager or tabLayout, which stay
        // null until bindViews runs.
        bindViews();
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        // The list order is the tab order: index 0 is get volume, 1 is send volume and 2 is giving
        // records. showSendVolumeTab relies on index 1.
        ArrayList<PagerItem> items = new ArrayList<>();
        // Each fragment gets its own empty argument bundle.
        Bundle getVolumeBundle = new Bundle();
        items.add(PagerItem.create(this, getString(R.string.member_marketing_get_volume), GetVolumeFragment.class, getVolumeBundle));
        Bundle sendVolumeBundle = new Bundle();
        items.add(PagerItem.create(this, getString(R.string.member_marketing_send_volume), SendVolumeFragment.class, sendVolumeBundle));
        Bundle membersBundle = new Bundle();
        items.add(PagerItem.create(this, getString(R.string.member_marketing_giving_records), MemberGivingRecordsFragment.class, membersBundle));
        pagerAdapter.setItems(items);
        viewPager.setCurrentItem(0);
        // With only three pages, a limit of 3 keeps every page alive once it has been created, so
        // switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(3);
        // The tab layout is linked only after the adapter already holds its items.
        tabLayout.setViewPager(viewPager);
        bindListeners();
    }

    private void bindViews() {
        if(PatchProxy.proxy(new Object[0],this,patchRedirect,false,20244,new Class[0],Void.TYPE).isSupported){
            return;
        }
        tabLayout = (SmartTabLayout)findViewById(R.id.member_marketing_tab_layout);
        viewPager = (ViewPager)findViewById(R.id.member_marketing_viewpager);

    }

    private void bindListeners() {
        if(PatchProxy.proxy(new Object[0],this,patchRedirect,false,20245,new Class[0],Void.TYPE).isSupported){
            return;
        }
        // Clicks on iv_back reach onClick, which finishes the activity.
        findViewById(R.id.iv_back).setOnClickListener(this);
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int i) {

            }
        });
    }
    public void showSendVolumeTab() {
        if(PatchProxy.proxy(new Object[0],this,patchRedirect,false,20246,new Class[0],Void.TYPE).isSupported){
            return;
        }
        // Index 1 is the send volume page, the second item added in setupPages.
        viewPager.setCurrentItem(1);
    }
    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v},this,patchRedirect,false,20247,new Class[]{View.class},Void.TYPE).isSupported){
            return;
        }
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "MemberMarketingActivity";
    }
}
