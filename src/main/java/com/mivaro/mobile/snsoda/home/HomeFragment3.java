/*
 * Builds and drives the home screen's tabbed category area: a fixed featured first page followed
 * by one category page per tab item returned by the request with id 8593, with a cached copy used
 * when that request fails. Creating the view wires the header, search row and network tip, sizes
 * the top area for the status bar, registers a connectivity receiver and starts the load;
 * onNetResult then calls setupTabs to build a fresh pager adapter and tab strip. Page selection
 * updates currentTabIndex, which controls the header background alpha and decides which cached
 * page is refreshed. A second request (id 8850) may show a once-per-day dialog, either at once or
 * later through flags on MainActivity. Every method first offers its call to PatchProxy and skips
 * its own body when the proxy reports it as supported.
 */
package com.mivaro.mobile.snsoda.home;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.clipboard.ClipboardHelper;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.version.utils.DownloadUtils2;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.custom.smarttablayout.SmartTabLayout;
import com.mivaro.mobile.snsoda.custom.views.MagicViewPager;
import com.mivaro.mobile.snsoda.home.activity.HomeSelectMenuActivity;
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.adapter.PagerItem;
import com.mivaro.mobile.snsoda.home.bean.ExclusiveHighCommissionBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCMSBeanTestB;
import com.mivaro.mobile.snsoda.home.bean.HomeMergeBean;
import com.mivaro.mobile.snsoda.home.bean.HomeTabItemBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.event.CmsRequestEventTestB;
import com.mivaro.mobile.snsoda.home.task.ExclusiveHighCommissionTask;
import com.mivaro.mobile.snsoda.home.task.HomeMergePreciseTask;
import com.mivaro.mobile.snsoda.home.ui.HomeFeaturedFragment;
import com.mivaro.mobile.snsoda.home.ui.HomeSubFragment4;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.PermissionConfig;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @describe PG首页多Tab类目
 */
public class HomeFragment3 extends MainTabFragment implements View.OnClickListener {

    /**
     * Passed to each PatchProxy.proxy call in this class; whenever the returned result reports
     * isSupported, the method returns that result (or simply returns) instead of running its own
     * body, so that check must stay the first statement.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RelativeLayout searchHeadView;
    private SuningActivity activity;
    private SmartTabLayout tabLayout;
    private MagicViewPager viewPager;
    /**
     * Receives alpha updates sent through postMessageArg; it holds this fragment only weakly, so
     * messages that arrive after the fragment is gone are dropped.
     */
    private Handler handler = new HomeHandler(this);
    private RelativeLayout loadingView;
    /**
     * Stays null until setupTabs runs, which is why refreshFirstTab, resetToFirstTab,
     * setTopBgColor and refreshCurrentTab all check it first.
     */
    private FragmentStatePagerItemAdapter pagerAdapter;
    /**
     * Assigned only on the API 21+ branch of adjustTopLayout.
     */
    private RelativeLayout.LayoutParams viewPagerParams;
    private RelativeLayout networkTipView;

    private TextView hintText;
    /**
     * Last tab data applied by setupTabs, from the network or from the cache; handed to the menu
     * screen when the arrow is tapped, and may still be null if no load has succeeded.
     */
    private HomeMergeBean mergeBean;
    /**
     * Replaced by CmsRequestEventTestB events whose fresh type is not 1; supplies the search
     * default word and the two URLs shown in the commission dialog, and gates
     * requestExclusiveCommission on login.
     */
    private HomeCMSBeanTestB cmsBean;

    private LinearLayout newsListLayout;
    private ImageView arrowView;

    private LinearLayout barcodeLayout;
    private RelativeLayout tabContainer;
    private ImageView topView;
    private ImageView tabBgView;
    /**
     * Alpha last set for the first tab's header background; other tabs force full opacity, so this
     * value is what onPageSelected restores when the user returns to tab 0.
     */
    private int tabBgAlpha = 0;

    /**
     * Pager position of the selected page, kept in step by onPageSelected; 0 is always the fixed
     * featured page.
     */
    private int currentTabIndex = 0;
    /**
     * Result of the 8850 request, kept so a dialog deferred until the home tab is ready can be
     * shown later from onPageSelected.
     */
    private ExclusiveHighCommissionBean commissionBean;

    /**
     * Filled in onCreateView and read in onPause, where its page value is sent with the pause
     * statistics.
     */
    private StatisticsPageBean pageStats = new StatisticsPageBean();
    private ImageView msgStatusView;
    private ImageView tabShadowView;

    /**
     * Registered with MainActivity in initPageStatistics; request code 50 matches the
     * startActivityForResult call made when the arrow is tapped.
     */
    private MainActivity.FragmentOnResultListener resultListener = new MainActivity.FragmentOnResultListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onActivityResult(final int requestCode, int resultCode, Intent data) {
            if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 17041, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // The arrow tap hid the arrow, tab strip and shadow, so they are restored for any
            // result code, including a cancelled menu.
            if (requestCode == 50) {
                arrowView.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                tabShadowView.setVisibility(View.VISIBLE);
                if (resultCode == Activity.RESULT_OK) {
                    // Missing extra means 0, the featured page; the pager only moves when the
                    // choice differs, and onPageSelected then updates currentTabIndex.
                    int selectMenu = data.getIntExtra("selectMenu", 0);
                    if (currentTabIndex != selectMenu) {
                        viewPager.setCurrentItem(selectMenu);
                    }
                }
            }
        }
    };

    /**
     * Returns false, turning off the base class's pager statistics; this fragment reports its own
     * page data through pageStats and onPause instead.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    /**
     * Order matters: initViews sets activity and ends by starting the tab load, and
     * registerNetworkReceiver needs that activity; pageStats is filled here for later use in
     * onPause.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 17010, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        View v = inflater.inflate(R.layout.fragment_home_testb, container, false);
        initViews(v);
        registerNetworkReceiver();
        pageStats.setPgcate("10001");
        pageStats.setPgtitle(getResources().getString(R.string.home_tab));
        pageStats.setPageid("AGe15jAAaA");
        return v;
    }

    /**
     * Looks up all views, then sizes the top area, starts the header background fully transparent
     * and finishes by starting the data load through initPageStatistics.
     */
    private void initViews(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17011, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        activity = getSuningActivity();
        tabLayout = (SmartTabLayout) v.findViewById(R.id.tab_layout_testb);
        viewPager = (MagicViewPager) v.findViewById(R.id.vp_tab_testb);
        loadingView = (RelativeLayout) v.findViewById(R.id.layout_home_loading_testb);
        networkTipView = (RelativeLayout) v.findViewById(R.id.layout_home_network_tip_testb);
        tabContainer = (RelativeLayout) v.findViewById(R.id.layout_home_tab_testb);
        topView = (ImageView) v.findViewById(R.id.home_top_view);
        arrowView = (ImageView) v.findViewById(R.id.iv_home_arrow);
        tabShadowView = (ImageView) v.findViewById(R.id.iv_home_tab_shadow);
        networkTipView.setOnClickListener(this);
        arrowView.setOnClickListener(this);
        // Must run before adjustTopLayout and the alpha line below, since both read searchHeadView
        // or tabBgView, which are found there.
        initSearchViews(v);
        adjustTopLayout(tabContainer);
        // mutate gives this view its own drawable state, so changing the alpha does not alter
        // other users of the same background drawable; setTabBgAlpha raises it later.
        tabBgView.getBackground().mutate().setAlpha(0);
        initPageStatistics();
    }

    private void initSearchViews(View mainView) {
        if (PatchProxy.proxy(new Object[]{mainView}, this, changeQuickRedirect, false, 17012, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tab background view is looked up from the main view, not from the search header,
        // unlike the other views here.
        searchHeadView = (RelativeLayout) mainView.findViewById(R.id.search_head_view_testb);
        hintText = (TextView) searchHeadView.findViewById(R.id.text_hint02);
        RelativeLayout btnSearchLayout = (RelativeLayout) searchHeadView.findViewById(R.id.home_a_btn_search_layout);
        newsListLayout = (LinearLayout) searchHeadView.findViewById(R.id.layout_news_list);
        barcodeLayout = (LinearLayout) searchHeadView.findViewById(R.id.layout_home_barcode);
        msgStatusView = (ImageView) newsListLayout.findViewById(R.id.msg_read_status);
        tabBgView = (ImageView) mainView.findViewById(R.id.view_hometab_bg_testb);
        btnSearchLayout.setOnClickListener(this);
        barcodeLayout.setOnClickListener(this);
        newsListLayout.setOnClickListener(this);
    }

    /**
     * On API 21 and above the top area grows by the status bar height, and the search header and
     * network tip are pushed down by it; for example a 63px status bar makes the area 63px plus
     * the 85dp dimension tall. Below API 21 only the 85dp dimension is used.
     */
    private void adjustTopLayout(RelativeLayout layout) {
        if (PatchProxy.proxy(new Object[]{layout}, this, changeQuickRedirect, false, 17013, new Class[]{RelativeLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            params.height = StatusBarUtil.getStatusBarHeight(activity) + getResources().getDimensionPixelSize(R.dimen.android_public_space_85dp);
            //拖高顶部区域的时候，布局内容也要相应地下移一些
            RelativeLayout.LayoutParams searchParams = (RelativeLayout.LayoutParams) searchHeadView.getLayoutParams();
            searchParams.setMargins(0, StatusBarUtil.getStatusBarHeight(activity), 0, 0);
            searchHeadView.setLayoutParams(searchParams);
            viewPagerParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            //网络错误提示也要下移一些
            RelativeLayout.LayoutParams networkErrorParams = (RelativeLayout.LayoutParams) networkTipView.getLayoutParams();
            networkErrorParams.setMargins(0, StatusBarUtil.getStatusBarHeight(activity) + getResources().getDimensionPixelSize(R.dimen.android_android_public_space_45dp), 0, 0);
            networkTipView.setLayoutParams(networkErrorParams);
        } else {
            params.height = getResources().getDimensionPixelSize(R.dimen.android_public_space_85dp);
        }
        layout.setLayoutParams(params);
    }

    /**
     * Sets the page name and layer values on the inherited statistics data, hooks the menu result
     * listener, then starts loading.
     */
    private void initPageStatistics() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17014, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getPageStatisticsData().setPageName(getResources().getString(R.string.home_title));
        getPageStatisticsData().setLayer1("10001");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.home_title));
        // With a host that is not MainActivity no listener is added, so a choice made in the menu
        // screen is never applied here.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).addResultListener(resultListener);
        }
        loadHomeData();
    }

    /**
     * The id 8593 is how onNetResult routes the reply; showLoading shows this fragment's own
     * loading layout and showLoadingView the inherited one, and the 8593 branch hides both through
     * hideLoading and onHomeLoaded.
     */
    private void loadHomeData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17015, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showLoading();
        HomeMergePreciseTask task = new HomeMergePreciseTask();
        task.setId(8593);
        task.setLoadingType(0);
        showLoadingView();
        executeNetTask(task);
    }

    /**
     * Description: 加载潜客开讲数据，在Cms结果返回后加载
     */
    public void requestExclusiveCommission() {
        // Fetches the customer number asynchronously and, in the callback, sends the request with
        // id 8850, whose reply onNetResult passes to handleCommission; this class calls it on a
        // login event once cmsBean is held.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17016, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MemberIDController.getInstance().fetchCustNo(activity, new MemberIDController.CustNoCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCustNoResult(String custNum) {
                if (PatchProxy.proxy(new Object[]{custNum}, this, changeQuickRedirect, false, 17042, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ExclusiveHighCommissionTask task = new ExclusiveHighCommissionTask();
                // The same number comes back on the result bean and keys the preference file that
                // limits the dialog to once per day.
                task.setCustNum(custNum);
                task.setLoadingType(0);
                task.setId(8850);
                executeNetTask(task);
            }
        });
    }

    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17017, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17018, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Page 0 is always the featured fragment; each tab item i then becomes page i+1 as a
     * HomeSubFragment4. A null merge leaves only the featured page. Each call builds a new adapter
     * and rebinds the tab strip, so calling it again replaces all pages.
     */
    public void setupTabs(final HomeMergeBean merge, SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{merge, task}, this, changeQuickRedirect, false, 17019, new Class[]{HomeMergeBean.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList<PagerItem> pagerItems = new ArrayList<>();
        pagerItems.add(PagerItem.create(
                activity, activity.getString(R.string.home_first_tab_name),
                HomeFeaturedFragment.class, new Bundle(), 0));//包含精选模块的主类目
        //第一个页面写死了 精选。搜索框里是由cms配置的
        if (merge != null) {
            ArrayList<HomeTabItemBean> tabList = merge.getTabList();
            // An empty list is reported with code tuike-home-1002 and, like a null merge, leaves
            // only the featured page.
            if (tabList.isEmpty()) {
                ErrorReporter.report(MainActivity.class, task.getUrl(), "tuike-home-1002", "\u9996\u9875-\u7c7b\u76ee\u5217\u8868\u6570\u636e\u7f3a\u5931");
            }
            // category_index is the position within the tab list, one less than the pager
            // position; for example the third tab item (i = 2) is page 3.
            for (int i = 0; i < tabList.size(); i++) {
                Bundle homeBundle = new Bundle();
                homeBundle.putString("categorycode", tabList.get(i).getId() + "");
                homeBundle.putInt("category_index", i);
                homeBundle.putString("tabName", tabList.get(i).getName());
                homeBundle.putString("categoryMenu", tabList.get(i).getCateData());
                pagerItems.add(PagerItem.create(activity, tabList.get(i).getName(), HomeSubFragment4.class, homeBundle, tabList.get(i).getTag()));
            }
        }
        ViewGroup parent = (ViewGroup) viewPager.getParent();
        viewPager.setParentView(parent);
        // The adapter is set on the pager before its items are filled, then the pager is reset to
        // the featured page.
        pagerAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setItems(pagerItems);
        viewPager.setCurrentItem(0);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // Bound after the items are in place so the tab strip shows the same titles as the pager.
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabClicked(int i) {
                if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 17043, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The click event code is built from the fixed prefix and the one-based tab
                // number.
                StatisticsTools.setClickEvent(CommonUtil.appendTwoDigitNumber("1000050", i + 1));
                // Index 0 is the fixed featured tab; any other index maps to tab list item i-1, so
                // tapping i = 2 reports label tab3 with the name of list item 1.
                if (i == 0) {
                    StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA", "daohang", "tab" + String.valueOf(i + 1), ABTestUtil.getInstance().getAbMainId(),
                            ABTestUtil.getInstance().getPlanId(), "精选", "", "", "", "", "");
                } else {
                    StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA", "daohang", "tab" + String.valueOf(i + 1), ABTestUtil.getInstance().getAbMainId(),
                            ABTestUtil.getInstance().getPlanId(), merge != null ? merge.getTabList().get(i - 1).getName() : "",
                            "", "", "", "", "");
                }
            }
        });
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17044, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Updated before refreshCurrentTab so that the newly selected page is the one
                // refreshed.
                currentTabIndex = position;
                // Returning to tab 0 restores the header alpha remembered in tabBgAlpha, then
                // shows any commission dialog that handleCommission deferred.
                if (position == 0) {
                    tabBgView.getBackground().mutate().setAlpha(tabBgAlpha);
                    //处理dialog的逻辑
                    if (((MainActivity) activity).pendingLoadRefresh) {
                        if (commissionBean == null || cmsBean == null) {
                            return;
                        }
                        ((MainActivity) activity).showHighCommissionDialog(commissionBean.getActiveId(), cmsBean.getInstitutionsUrl(), cmsBean.getInstitutionsBtnUrl());
                        ((MainActivity) activity).pendingLoadRefresh = false;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && tabBgView.getBackground().getAlpha() != 255) {//修复overlap视图重叠闪屏问题
                    tabBgView.getBackground().mutate().setAlpha(255);
                } else {
                    tabBgView.getBackground().mutate().setAlpha(255);
                }
                refreshCurrentTab();//不同分类之间切换，刷新处于当前位置的fragment
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Wraps the value in a message with what 1001, which HomeHandler turns into an
     * updateTopViewAlpha call.
     */
    public void postMessageArg(int arg) {
        if (PatchProxy.proxy(new Object[]{new Integer(arg)}, this, changeQuickRedirect, false, 17020, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Message msg = new Message();
        msg.arg1 = arg;
        msg.what = 1001;
        handler.sendMessage(msg);
    }

    /**
     * Hides the inherited loading view started by loadHomeData; also called when a reply arrives
     * with a null task or result.
     */
    private void onHomeLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17021, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        hideLoadingView();
    }

    /**
     * Refreshes the visible page, checks for a new version and restores the arrow, tab strip and
     * shadow, which the arrow tap hides while the menu screen is open.
     */
    @Override
    public void onShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17022, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onShow();
        refreshCurrentTab();
        DownloadUtils2.checkVersion(getSuningActivity());
        SuningLog.i("HomeFragment", "onShow");
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(getActivity(), false);
        }
        showOpenPushDialog(true);
        // Initialised with false here, while the news list click initialises it with true just
        // before opening that list.
        Meteor.get().init(false, R.mipmap.icon_default_img);
        arrowView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        tabShadowView.setVisibility(View.VISIBLE);
    }

    /**
     * Statistics are sent only when MainActivity reports this fragment as its current one, so
     * pausing while another main tab is shown records nothing; resume is reported right before
     * pause, using the page value set in onCreateView.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17023, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        if (getActivity() != null) {
            if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getCurrentFragment() instanceof HomeFragment3) {
                StatisticsUtil.onPageResume(getActivity());
                StatisticsUtil.onPagePause(getActivity(), getResources().getString(R.string.home_tab), "", pageStats.getPageValue(), "");
            }
        }
    }

    /**
     * One navigator is built up front for the search and settings cases; the barcode and news
     * cases create their own.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17024, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ActivityNavigator navigator = new ActivityNavigator(getSuningActivity());
        switch (v.getId()) {
            case R.id.home_a_btn_search_layout:
                StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA", "sousuohang", "sousuo", ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "", "", "", "", "", "");
                StatisticsTools.setClickEvent("100001003");
                Bundle bundle = new Bundle();
                // The CMS default word is passed only once a CMS event has supplied cmsBean.
                if (cmsBean != null && cmsBean.getmCmsDefaultWord() != null)
                    bundle.putSerializable("defaultWordBean", cmsBean.getmCmsDefaultWord());
                bundle.putBoolean("IS_HOME", true);
                navigator.goToSearch(bundle);
                break;
            case R.id.layout_home_barcode:
                StatisticsTools.setClickEvent("100001004");
                StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA", "sousuohang", "saoyisao", ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "", "", "", "", "", "");
                // Any exception from the permission request is logged and the capture screen is
                // not opened.
                try {
                    PermissionRequester requester = new PermissionRequester(activity);
                    PermissionRequester.setModuleCodeConverter(new PermissionConfig());
                    // The camera is the only permission asked for, with request code 2; the
                    // capture screen opens for each granted entry in the result list.
                    requester.requestPermissions(new String[]{Manifest.permission.CAMERA}, 2, new SNPermissionCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onPermissionResult(List<PermissionResult> result) {
                            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 17045, new Class[]{List.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            for (int i = 0; i < result.size(); i++) {
                                if (result.get(i) != null && result.get(i).isGranted()) {
                                    ActivityNavigator navigator = new ActivityNavigator(activity);
                                    navigator.goToCapture();
                                }
                            }
                        }

                        @Override
                        public void onDialogAgreeResult(boolean isheckbox) {

                        }

                    });
                } catch (Exception e) {
                    SuningLog.e("CaptureActivity", "checkPermission:" + e.toString());
                }

                break;
            case R.id.layout_news_list:
                StatisticsTools.setClickEvent("100001002");
                // Without a login the user is sent to login instead of the news list.
                if (isLogin()) {
                    StatisticsUtil.trackClickWithAbPlan("AGe15jAAaA", "sousuohang", "xiaoxi", ABTestUtil.getInstance().getAbMainId(), ABTestUtil.getInstance().getPlanId(), "", "", "", "", "", "");
                    Meteor.get().init(true, R.mipmap.icon_default_img);
                    YunXinUtils.launchNewsListActivity(activity);
                } else {
                    new ActivityNavigator(activity).goToLogin();
                }
                break;
            // Tapping the no-network tip opens the system settings screen.
            case R.id.layout_home_network_tip_testb:
                navigator.goToSystemSettings();
                break;
            // Hides the arrow, tabs and shadow while the menu is shown, passes the current tab
            // data and index, and uses request code 50 so resultListener applies the choice;
            // overridePendingTransition(0, 0) turns off the switch animation.
            case R.id.iv_home_arrow:
                arrowView.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                tabShadowView.setVisibility(View.INVISIBLE);
                Intent intent = new Intent();
                Bundle mergeBundle = new Bundle();
                mergeBundle.putSerializable("homeMergeBean", this.mergeBean);
                intent.putExtra("currentTabIndex", currentTabIndex);
                intent.putExtras(mergeBundle);
                intent.setClass(activity, HomeSelectMenuActivity.class);
                activity.startActivityForResult(intent, 50);
                activity.overridePendingTransition(0, 0);
                break;
        }
    }

    /**
     * The base class handles the reply first; a null task or result only clears the inherited
     * loading view.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 17025, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        if (task == null || result == null) {
            onHomeLoaded();
            return;
        }
        switch (task.getId()) {
            // Both loading views are cleared before the result is examined, so they close whether
            // the load succeeded or not.
            case 8593://首页多Tab数据（分类数据）
                onHomeLoaded();
                hideLoading();
                if (result.isSuccess()) {
                    // Null data or data of another type leave only the featured page and, unlike a
                    // failed request, do not read the cache.
                    if (result.getData() == null) {
                        setupTabs(null, task);
                        return;
                    }
                    if (result.getData() instanceof HomeMergeBean == false) {
                        setupTabs(null, task);
                        return;
                    }
                    // On success the tabs are built, the bean is kept for the menu screen and the
                    // same bean is stored under hometabcache for later failures.
                    HomeMergeBean merge = (HomeMergeBean) result.getData();
                    if (merge == null) {
                        setupTabs(null, task);
                        return;
                    }
                    setupTabs(merge, task);
                    mergeBean = merge;
                    //将接口数据作为缓存数据，以应对接口访问失败的情况。
                    SuningSP.getInstance().putPreferencesObj("hometabcache", merge);
                } else {
                    // A failed request is reported with code tuike-home-1001, then the bean cached
                    // by an earlier successful load is used if one exists.
                    ErrorReporter.report(MainActivity.class, task.getUrl(), "tuike-home-1001", "\u9996\u9875-\u83b7\u53d6\u5206\u7c7b\u6570\u636e\u5931\u8d25");
                    //如果缓存数据存在，就使用
                    HomeMergeBean mergeBean = (HomeMergeBean) SuningSP.getInstance().getPreferencesObj("hometabcache");
                    if (mergeBean != null) {
                        setupTabs(mergeBean, task);
                        this.mergeBean = mergeBean;
                    } else {//这种情况下，只有精选模块
                        setupTabs(null, task);
                    }
                }
                break;

            // Only a successful reply carrying an ExclusiveHighCommissionBean is acted on;
            // anything else is ignored.
            case 8850://潜客开讲任务参加
                if (result.isSuccess()) {
                    if (result.getData() == null)
                        return;
                    if (!(result.getData() instanceof ExclusiveHighCommissionBean))
                        return;
                    commissionBean = (ExclusiveHighCommissionBean) result.getData();
                    handleCommission(commissionBean);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Does nothing for an empty active id, and at most once per calendar day per customer number;
     * the time is saved before the dialog is shown, so a second reply the same day is skipped. If
     * MainActivity reports the home tab as ready, the dialog is shown now, otherwise its three
     * parameters and pendingLoadRefresh are stored for onPageSelected.
     */
    private void handleCommission(ExclusiveHighCommissionBean commission) {
        if (PatchProxy.proxy(new Object[]{commission}, this, changeQuickRedirect, false, 17026, new Class[]{ExclusiveHighCommissionBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(commission.getActiveId())) {
            if (shouldShowCommission(commission.getCustNum())) {
                SharedPreferences.Editor editor = PreferenceUtils.getPrefs(commission.getCustNum(), Context.MODE_PRIVATE).edit();
                editor.putLong("lastLoginTime", System.currentTimeMillis());
                editor.commit();
                if (activity instanceof MainActivity && ((MainActivity) activity).isHomeFragmentReady()) {
                    ((MainActivity) activity).showHighCommissionDialog(commission.getActiveId(), cmsBean.getInstitutionsUrl(), cmsBean.getInstitutionsBtnUrl());
                } else {
                    //存到MainActivity中，等到首页加载完成后，再去加载dialog
                    ((MainActivity) activity).pendingLoadRefresh = true;
                    ((MainActivity) activity).setFirstDialogParam(commission.getActiveId());
                    ((MainActivity) activity).setSecondDialogParam(cmsBean.getInstitutionsUrl());
                    ((MainActivity) activity).setThirdDialogParam(cmsBean.getInstitutionsBtnUrl());
                }
            }
        }
    }

    /**
     * True unless the saved time falls on today's year, month and day in the device's default
     * calendar; for example a time saved yesterday at 23:59 returns true just after midnight.
     */
    private boolean shouldShowCommission(String custNum) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{custNum}, this, changeQuickRedirect, false, 17027, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        SharedPreferences sharedPreferences = PreferenceUtils.getPrefs(custNum, Context.MODE_PRIVATE);

        // With no saved value the time is 0, a 1970 date, so the first check for a customer always
        // returns true.
        long lastTime = sharedPreferences.getLong("lastLoginTime", 0l);

        Calendar calendarLast = Calendar.getInstance();
        calendarLast.setTimeInMillis(lastTime);
        Calendar now = Calendar.getInstance();
        return !(calendarLast.get(Calendar.YEAR) == now.get(Calendar.YEAR) && calendarLast.get(Calendar.MONTH) == now.get(Calendar.MONTH) && calendarLast.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Description: 更新CMS搜索发默认词的显示
     */
    private void setSearchHint(String name) {
        // An empty or null name falls back to the default hint string resource.
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 17028, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(name)) {
            hintText.setHint(name);
        } else {
            hintText.setHint(getResources().getString(R.string.fragment_search_fun_good));
        }
    }

    /**
     * Unregisters the receiver added in onCreateView, so the two calls stay paired across view
     * re-creation, and clears the clipboard through ClipboardHelper.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17029, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        unregisterNetworkReceiver();
        ClipboardHelper clipboardHelper = new ClipboardHelper(activity);
        clipboardHelper.clearClipboard();
    }

    /**
     * Registered on the host activity rather than on the fragment, which is why onDestroyView must
     * unregister it.
     */
    private void registerNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17030, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17031, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Created with the fragment, so it exists before registerNetworkReceiver runs; each
     * connectivity broadcast shows the tip when no network is available and hides it otherwise.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 17047, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (action == null)
                return;
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isNetworkAvailable()) {
                    networkTipView.setVisibility(View.GONE);
                } else {
                    networkTipView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Fresh type 1 copies the new default word's name and links into the existing cmsBean and
     * updates the search hint; any other type replaces cmsBean completely. A missing or empty word
     * leaves cmsBean untouched and sets an empty name, which shows the default hint.
     */
    @SuppressWarnings("unused")
    public void onSuningEvent(CmsRequestEventTestB event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 17032, new Class[]{CmsRequestEventTestB.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event == null || event.getCmsBean() == null) {
            return;
        }
        HomeCMSBeanTestB searchBean = event.getCmsBean();
        switch (event.getmFreshType()) {
            case 1:
                String name = "";
                if (searchBean.getmCmsDefaultWord() != null && !TextUtils.isEmpty(searchBean.getmCmsDefaultWord().getName())) {
                    name = searchBean.getmCmsDefaultWord().getName();
                    cmsBean.getmCmsDefaultWord().setName(searchBean.getmCmsDefaultWord().getName());
                    cmsBean.getmCmsDefaultWord().setLinkUrl(searchBean.getmCmsDefaultWord().getLinkUrl());
                    cmsBean.getmCmsDefaultWord().setApsClickUrl(searchBean.getmCmsDefaultWord().getApsClickUrl());
                }
                setSearchHint(name);
                break;

            default:
                cmsBean = event.getCmsBean();
                break;
        }
    }

    /**
     * On a login event the commission request is sent, but only after CMS data has arrived, since
     * its dialog needs cmsBean's URLs.
     */
    @Override
    public void onSuningEvent(UserEvent userEvent) {
        if (PatchProxy.proxy(new Object[]{userEvent}, this, changeQuickRedirect, false, 17033, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSuningEvent(userEvent);
        if (UserEvent.TYPE_LOGIN == userEvent.getEventType()) {
            if (cmsBean != null)
                requestExclusiveCommission();
        }

    }

    /**
     * Reloads coupons only on the cached first page; nothing happens before setupTabs or while
     * that page is not created.
     */
    public void refreshFirstTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17034, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCachedFragment(0);
            if (fragment != null && fragment instanceof HomeFeaturedFragment) {
                ((HomeFeaturedFragment) fragment).reloadCoupon(true);
            }
        }
    }

    /**
     * Changes the message dot's visibility after 2000 ms, using a Handler on the calling thread's
     * looper.
     */
    public void hideMsgStatusDelayed(final boolean hide) {
        if (PatchProxy.proxy(new Object[]{new Byte(hide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17035, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17048, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                msgStatusView.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
            }
        }, 2000);
    }

    /**
     * @param diff：负值缩小，正值增大
     */
    public void updateTopViewAlpha(int diff) {
        // Turns a scroll difference into an alpha for the top view: alpha = 255 + 4 * diff. For
        // example diff -10 gives 215, diff -64 gives -1 and is clamped to 0, and diff 0 gives 255,
        // which is applied after 500 ms; positive diffs give values above 255 that match no branch
        // and leave the alpha unchanged.
        if (PatchProxy.proxy(new Object[]{new Integer(diff)}, this, changeQuickRedirect, false, 17036, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (topView.getBackground() == null)
            return;
        int alpha = 255 - diff * -4;
        if (alpha <= 0) {
            topView.getBackground().mutate().setAlpha(0);
        } else if (alpha > 0 && alpha < 255) {
            topView.getBackground().mutate().setAlpha(alpha);
        } else if (alpha == 255) {
            // Posted on the main looper, so the final opaque alpha is applied on the UI thread
            // after the delay.
            Handler handler = new Handler(activity.getMainLooper());
            handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17049, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    topView.getBackground().mutate().setAlpha(255);
                }
            }, 500);
        }
    }

    /**
     * 设置顶部悬浮Bar（搜索框）的透明度
     */
    public void setTabBgAlpha(int alpha) {
        // Ignored unless the featured tab is selected, because other tabs keep an opaque header;
        // the value is saved in tabBgAlpha so onPageSelected can restore it.
        if (PatchProxy.proxy(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 17037, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (currentTabIndex != 0) {
            return;
        }
        // Values outside 0 to 255 become fully opaque; for example -5 or 300 both set 255.
        if (alpha < 0 || alpha > 255) {
            tabBgView.getBackground().mutate().setAlpha(255);
            tabBgAlpha = 255;
        } else {
            tabBgView.getBackground().mutate().setAlpha(alpha);
            tabBgAlpha = alpha;
        }
    }

    /**
     * 设置出去最顶部悬浮状态栏后的Bar背景颜色
     */
    public void setTopBgColor(String static_color, String dynamic_color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
        // static colour is also passed to the featured page when it is cached.
        if (PatchProxy.proxy(new Object[]{static_color, dynamic_color}, this, changeQuickRedirect, false, 17038, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        topView.setBackgroundColor(Color.parseColor(static_color));
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCachedFragment(0);
            if (fragment != null && fragment instanceof HomeFeaturedFragment) {
                ((HomeFeaturedFragment) fragment).updateTopViewBg(static_color);
            }
        }

    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    /**
     * Description: 跳转到首个Tab页
     */
    public void resetToFirstTab() {
        // Moves the pager to page 0 and scrolls the featured page to its top when it is cached.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17039, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        viewPager.setCurrentItem(0);
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCachedFragment(0);
            if (fragment != null && fragment instanceof HomeFeaturedFragment) {
                ((HomeFeaturedFragment) fragment).scrollToTop();
            }
        }
    }

    /**
     * 刷新处于当前位置的fragment
     */
    private void refreshCurrentTab() {
        // Only a HomeFeaturedFragment at the current index gets onShow; a null or other fragment
        // fails the instanceof check and is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17040, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != pagerAdapter) {
            Fragment fragment = pagerAdapter.getCachedFragment(getCurrentTabIndex());
            if (fragment instanceof HomeFeaturedFragment) {
                ((HomeFeaturedFragment) fragment).onShow();
            }

        }
    }

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it alive after it
     * is released.
     */
    private static class HomeHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<HomeFragment3> fragmentRef;

        public HomeHandler(HomeFragment3 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 17050, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            HomeFragment3 fragment = fragmentRef.get();
            // The fragment may already have been collected, in which case the message is dropped.
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    fragment.updateTopViewAlpha(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

}
