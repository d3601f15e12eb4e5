/*
 * Builds a tab page whose ViewPager holds a live video tab, shown unless the "sn_tk_liveSwitch"
 * switch reads "0", followed by a short video tab that is always added. onCreateView inflates the
 * layout and fills pageBean, then onViewCreated calls initTabs, which binds the views, loads the
 * pager items, sizes the tab strip around the status bar and installs the tab click listener. A
 * click on position 1 posts a CommonEvent on the default EventBus. onPause sends page statistics
 * only while the host MainActivity shows this fragment.
 */
package com.mivaro.mobile.snsoda.home;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.snsoda.found.ui.fragment.FoundVideoFragment;
import com.mivaro.mobile.snsoda.found.ui.fragment.LiveVideoFragment;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.adapter.PagerItem;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;

/**
 * 发现页
 */
public class FoundFragment extends MainTabFragment {
    /**
     * Robust redirect consulted by each PatchProxy check in this class; the tab listener has its
     * own copy. When a check reports isSupported, the method returns at once, with the patch's
     * result where it has one, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;
    /**
     * Sent as both the code and the payload of the CommonEvent posted from the tab listener.
     */
    final int tabEventCode = 888;

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentStatePagerItemAdapter pagerAdapter;
    /**
     * Filled in onCreateView and read in onPause, where getPageValue supplies the page value for
     * the pause report.
     */
    private StatisticsPageBean pageBean = new StatisticsPageBean();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 16926, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        rootView = inflater.inflate(R.layout.fragment_found, container, false);
        pageBean.setPgcate("10009");
        pageBean.setPgtitle("\u7d20\u6750");
        pageBean.setPageid("AhF0TrAaaa");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 16927, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initTabs();
    }

    private void initTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16928, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // bindViews has to run first, because viewPager and tabLayout stay null until it looks
        // them up in rootView.
        bindViews();
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        ArrayList<PagerItem> pagerItems = new ArrayList<>();
        // The live tab is added unless the switch value is exactly "0", and the default argument
        // is "1". When the live tab is left out, the short video tab moves to position 0.
        if (!TextUtils.equals("0", SwitchManager.getInstance(getActivity()).getSwitchValue("sn_tk_liveSwitch", "1"))) {
            Bundle liveVideoBundle = new Bundle();
            pagerItems.add(PagerItem.create(getActivity(), getString(R.string.live_video), LiveVideoFragment.class, liveVideoBundle));
        }
        Bundle shortVideoBundle = new Bundle();
        pagerItems.add(PagerItem.create(getActivity(), getString(R.string.found_short_video), FoundVideoFragment.class, shortVideoBundle));
        pagerAdapter.setItems(pagerItems);
        viewPager.setCurrentItem(0);
        tabLayout.setViewPager(viewPager);
        // On API 21 and up the tab strip is made taller by the status bar height and padded by the
        // same amount at the top, so the 44dp band of tabs sits below the status bar. For example,
        // a 72px status bar and a 132px dimension give a 204px strip with 72px top padding. Below
        // 21 the strip is just the dimension's height.
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.getStatusBarHeight(getActivity()) + getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp));
            tabLayout.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
            tabLayout.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp));
            tabLayout.setLayoutParams(params);
        }
        setTabClickListener();
    }

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16929, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        tabLayout = rootView.findViewById(R.id.found_tab_layout);
        viewPager = rootView.findViewById(R.id.found_viewpager);
    }

    private void setTabClickListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16930, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onTabClicked(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16933, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Position 1 is the short video tab only when the live tab is present. With the
                // switch off, the short video tab sits at position 0 and this branch does not
                // match it.
                if (position == 1){
                    EventBus.getDefault().post(new CommonEvent<Integer>(tabEventCode,tabEventCode));
                }
            }


        });
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {

    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16931, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16932, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Statistics are sent only when the host is a MainActivity whose current fragment is a
        // FoundFragment, so pausing while another main tab is showing reports nothing.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).getCurrentFragment() instanceof FoundFragment) {
                // onPageResume is called immediately before onPagePause, so both halves of the
                // page record are sent together at pause time; onResume sends nothing itself. The
                // title argument is the same string set on pageBean in onCreateView.
                StatisticsUtil.onPageResume(getActivity());
                StatisticsUtil.onPagePause(getActivity(), "\u7d20\u6750", "", pageBean.getPageValue(), "");
            }
        }
    }

    /**
     * Returns false; this fragment sends its own page report from onPause instead.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }
}
