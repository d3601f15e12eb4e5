/*
 * Builds and drives the home screen: a header with search, barcode and message buttons above a tab
 * strip and a ViewPager of category pages. Creating the view looks up the views, fits the header
 * to the status bar, registers a connectivity receiver and starts the merged home request (task
 * 8593). onNetResult builds the tabs from that response, or from a cached copy if the request
 * fails. It also handles the high-commission response (task 8850), which shows a dialog now or
 * leaves it pending for the first tab. CMS events, scroll messages and alpha setters change the
 * shared header state, which onPageSelected reads when the tab changes.
 */
package com.mivaro.mobile.snsoda.home;

import android.Manifest;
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
import com.mivaro.mobile.snsoda.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.snsoda.home.adapter.PagerItem;
import com.mivaro.mobile.snsoda.home.bean.ExclusiveHighCommissionBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCMSBean;
import com.mivaro.mobile.snsoda.home.bean.HomeMergeBean;
import com.mivaro.mobile.snsoda.home.bean.HomeTabItemBean;
import com.mivaro.mobile.snsoda.home.event.CmsRequestEvent;
import com.mivaro.mobile.snsoda.home.task.ExclusiveHighCommissionTask;
import com.mivaro.mobile.snsoda.home.task.HomeMergeTask;
import com.mivaro.mobile.snsoda.home.ui.HomeGradientView;
import com.mivaro.mobile.snsoda.home.ui.HomeSubFragment2;
import com.mivaro.mobile.snsoda.home.ui.HomeSubFragment3;
import com.mivaro.mobile.snsoda.home.ui.HomeTabFragment;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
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
 * 首页框架
 *
 */
public class HomeFragment2 extends MainTabFragment implements View.OnClickListener{

    /**
     * Read by the PatchProxy.proxy guards at the top of most methods; when a guard reports the
     * call as supported, the method returns at once (with the proxied result when it returns a
     * value) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled in initViews from getSuningActivity(); the header sizing, receiver registration,
     * navigation and permission requests all use it, so it must be set before any of them run.
     */
    private SuningActivity activity;
    private SmartTabLayout tabLayout;
    private MagicViewPager viewPager;
    private RelativeLayout loadingLayout;
    private RelativeLayout networkTipLayout;
    private FragmentStatePagerItemAdapter pagerAdapter ;
    private TextView searchHint;
    private RelativeLayout searchHeadView;
    private RelativeLayout tabLayoutContainer;
    private LinearLayout barcodeLayout;
    private RelativeLayout newsListLayout;
    private ImageView newsStatusIcon;
    private ImageView alphaBackground;
    private ImageView tabBackground;
    private HomeGradientView gradientView;
    /**
     * Assigned only on API 21 and above in adjustHeaderLayout, so it stays null on older devices;
     * onPageSelected checks for null before resetting the pager margins.
     */
    private RelativeLayout.LayoutParams viewPagerParams;
    /**
     * Last high-commission response; onPageSelected reads its active id when it shows a pending
     * dialog on the first tab.
     */
    private ExclusiveHighCommissionBean highCommissionBean;

    /**
     * Created when the fragment is constructed, so it is bound to the looper of that thread;
     * sendScrollMessage posts through it and updateTabAlpha runs on that looper.
     */
    private Handler handler = new MessageHandler( this ) ;
    /**
     * Holds the fragment only through a WeakReference, so messages still in the queue do not keep
     * a destroyed fragment reachable; once the fragment is collected, messages are dropped.
     */
    private static class MessageHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<HomeFragment2> activityRef;
        public MessageHandler (HomeFragment2 activity) {
            activityRef = new WeakReference<>(activity) ;
        }
        @Override
        public void handleMessage(Message msg) {
            if ( PatchProxy.proxy( new Object[]{msg} , this , changeQuickRedirect , false , 17009 , new Class[]{Message.class} , Void.TYPE).isSupported ) {
                return;
            }
            HomeFragment2 activity = activityRef.get() ;
            if (activity != null) {
                // 1001 is the only message kind, posted by sendScrollMessage with the scroll
                // offset in arg1.
                if ( 1001 ==  msg.what ) {
                    activity.updateTabAlpha( msg.arg1 );
                }
            }

        }

    }


    /**
     * Background alpha of the tab strip on the first tab, kept in 0..255 by setBgAlpha and
     * restored by onPageSelected when the user returns to position 0.
     */
    private int bgAlpha = 0;
    /**
     * Pager position of the first HomeSubFragment2 page, set in renderTabs; -1 means none was
     * found, and onSuningEvent skips the CMS push in that case.
     */
    private int recommendTabIndex = -1 ; //推荐楼层index
    /**
     * Updated in onPageSelected; setBgAlpha ignores calls unless it is 0.
     */
    private int currentTabIndex = 0 ; //当前第几个Tab
    /**
     * Latest full CMS data from a CmsRequestEvent; search clicks, the high-commission dialog and
     * default-word refreshes read it, and the login handler only requests the dialog once it is
     * non-null.
     */
    private HomeCMSBean  cmsBean ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 16971, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // The layout is inflated without attaching it to the container, because the fragment
        // system adds the returned view.
        View homeView = inflater.inflate(R.layout.fragment_home_new,container,false);
        initViews(homeView);
        // Registered each time the view is created and unregistered in onDestroyView, so the two
        // calls stay paired with the view's lifetime.
        registerNetworkReceiver();
        return homeView;
    }

    private void initViews(View homeView) {
        if (PatchProxy.proxy(new Object[]{homeView}, this, changeQuickRedirect, false, 16972, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        activity = getSuningActivity();
        tabLayout = (SmartTabLayout) homeView.findViewById(R.id.tab_layout);
        viewPager = (MagicViewPager) homeView.findViewById(R.id.vp_tab);
        loadingLayout = (RelativeLayout) homeView.findViewById(R.id.layout_home_loading);
        networkTipLayout = (RelativeLayout) homeView.findViewById(R.id.layout_home_network_tip);
        tabLayoutContainer = (RelativeLayout) homeView.findViewById(R.id.layout_home_tab);
        networkTipLayout.setOnClickListener(this);

        // initSearchViews must run first: it assigns searchHeadView, gradientView, alphaBackground
        // and tabBackground, which adjustHeaderLayout and the next line dereference.
        initSearchViews(homeView);
        adjustHeaderLayout(tabLayoutContainer);

        // The tab strip background starts fully transparent; setBgAlpha raises it as the first tab
        // scrolls, and other tabs force it to 255.
        tabBackground.getBackground().setAlpha(0);
        // Sets the page statistics fields and then starts the home data request, so the network
        // load begins as soon as the view exists.
        setupPageStatistics();
    }

    private void initSearchViews(View homeView) {
        if (PatchProxy.proxy(new Object[]{homeView}, this, changeQuickRedirect, false, 16973, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        searchHeadView = (RelativeLayout) homeView.findViewById(R.id.search_head_view);
        searchHint = (TextView) searchHeadView.findViewById(R.id.text_hint02);
        RelativeLayout mSearchLayout = (RelativeLayout) searchHeadView.findViewById(R.id.home_a_btn_search_layout);
        newsListLayout = (RelativeLayout) searchHeadView.findViewById(R.id.layout_news_list);
        barcodeLayout = (LinearLayout) searchHeadView.findViewById(R.id.layout_home_barcode);
        newsStatusIcon = (ImageView) newsListLayout.findViewById(R.id.msg_read_status);
        alphaBackground = (ImageView) homeView.findViewById(R.id.iv_home_alphabg);
        tabBackground = (ImageView) homeView.findViewById(R.id.view_hometab_bg);
        gradientView = (HomeGradientView) homeView.findViewById(R.id.home_gradidentView);

        mSearchLayout.setOnClickListener(this);
        barcodeLayout.setOnClickListener(this);
        newsListLayout.setOnClickListener(this);
    }

    /**
     * Sizes the header for the status bar. On API 21 and above, the status bar height is added to
     * the tab container height and to the top margins of the tab strip, search bar, gradient view,
     * alpha background and network tip. Older devices use only the dimension resources.
     */
    private void adjustHeaderLayout(RelativeLayout tabLayoutContainer) {
        // 调整联机适配5.0 高度
        if (PatchProxy.proxy(new Object[]{tabLayoutContainer}, this, changeQuickRedirect, false, 16974, new Class[]{RelativeLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        RelativeLayout.LayoutParams tabLayoutContainerParams = (RelativeLayout.LayoutParams) tabLayoutContainer.getLayoutParams();
        RelativeLayout.LayoutParams searchHeadViewParams = (RelativeLayout.LayoutParams) searchHeadView.getLayoutParams();
        RelativeLayout.LayoutParams gradientParams = (RelativeLayout.LayoutParams) gradientView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            tabLayoutContainerParams.height = StatusBarUtil.getStatusBarHeight( activity ) + getResources().getDimensionPixelSize(R.dimen.android_public_space_85dp); //5.0
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight( activity ), 0, 0);
            tabLayout.setLayoutParams(layoutParams);

            // Worked example: with a 72px status bar and 40dp = 120px at density 3, the search bar
            // top margin becomes 72 + 120 = 192px.
            searchHeadViewParams.setMargins( 0, StatusBarUtil.getStatusBarHeight( activity ) + getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp), 0, 0);
            gradientParams.setMargins( 0, StatusBarUtil.getStatusBarHeight( activity ) + getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp), 0, 0);

            // Captured here so onPageSelected can reset the pager margins later without looking
            // them up again.
            viewPagerParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();

            RelativeLayout.LayoutParams bgparams = (RelativeLayout.LayoutParams) alphaBackground.getLayoutParams();
            bgparams.height = StatusBarUtil.getStatusBarHeight( activity ) +  getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp);
            alphaBackground.setLayoutParams(bgparams);

            RelativeLayout.LayoutParams networkParams = (RelativeLayout.LayoutParams) networkTipLayout.getLayoutParams();
            networkParams.setMargins( 0, StatusBarUtil.getStatusBarHeight( activity ) + getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp), 0, 0);
            networkTipLayout.setLayoutParams(networkParams);
        } else {
            // Below API 21 the status bar is not added, so the header uses only the fixed 85dp and
            // 40dp sizes.
            tabLayoutContainerParams.height = getResources().getDimensionPixelSize(R.dimen.android_public_space_85dp); //5.0以下
            searchHeadViewParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp), 0, 0);
            gradientParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp), 0, 0);
        }
        // Margins were changed on the params objects in place; setting them back triggers a new
        // layout pass with the new values.
        tabLayoutContainer.setLayoutParams(tabLayoutContainerParams);
        searchHeadView.setLayoutParams(searchHeadViewParams);
        gradientView.setLayoutParams(searchHeadViewParams);
    }

    private void setupPageStatistics() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16975, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getPageStatisticsData().setPageName(getResources().getString(R.string.home_title));
        getPageStatisticsData().setLayer1("10001");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.home_title));
        loadHomeData();
    }

    private void loadHomeData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16976, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showLoadingLayout();
        // Both the loading layout and the base class loading view are shown; onNetResult hides
        // both when task 8593 answers, whether it succeeded or not.
        HomeMergeTask homeTabTask = new HomeMergeTask();
        // The id routes the response to the 8593 case in onNetResult; changing it here means
        // changing it there too.
        homeTabTask.setId(8593);
        homeTabTask.setLoadingType(0);
        showLoadingView();
        executeNetTask(homeTabTask);
    }

    /**
     * Two asynchronous steps: MemberIDController first supplies the customer number, then a task
     * with id 8850 is sent, and onNetResult hands its response to handleHighCommission.
     */
    public void requestHighCommission(){  //获取高佣弹框
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16977, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MemberIDController.getInstance().fetchCustNo(activity,new MemberIDController.CustNoCallback() {
            @Override
            public void onCustNoResult(String custNo) {
                if (PatchProxy.proxy(new Object[]{custNo}, this, changeQuickRedirect, false, 17001, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ExclusiveHighCommissionTask highCommissionTask = new ExclusiveHighCommissionTask();
                highCommissionTask.setCustNum(custNo);
                highCommissionTask.setLoadingType(0);
                highCommissionTask.setId(8850);
                executeNetTask(highCommissionTask);
            }
        });
    }

    private void showLoadingLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16978, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoadingLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16979, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the whole pager from the tab list: a new adapter is attached, one page is created
     * for each tab kind, the recommend page is located, and tab click and page change listeners
     * are installed. It is called for fresh data and for the cached fallback.
     */
    public void renderTabs(HomeMergeBean homeMergeBean, SuningJsonTask task) {   //渲染TAB
        if (PatchProxy.proxy(new Object[]{homeMergeBean, task}, this, changeQuickRedirect, false, 16980, new Class[]{HomeMergeBean.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        List<HomeTabItemBean> types = homeMergeBean.getTabList();
        // With no tab list the error is reported and the current pager is left as it was.
        if (null == types || types.isEmpty()) {
            ErrorReporter.report(MainActivity.class, task.getUrl(), "tuike-home-1002", "首页-类目列表数据缺失");
            return ;
        }

        final ViewGroup viewPagerParent = (ViewGroup) this.viewPager.getParent();
        this.viewPager.setParentView(viewPagerParent);
        // A new adapter is created on each call, so fragments cached by an earlier adapter are no
        // longer reachable through pagerAdapter.
        this.pagerAdapter = new FragmentStatePagerItemAdapter(
                getChildFragmentManager(), null);
        this.viewPager.setAdapter(this.pagerAdapter);

        List<PagerItem> items = new ArrayList<PagerItem>();
        // Tab id selects the page class. Example: ids [1, 2, 3, 7] produce three pages:
        // HomeTabFragment, HomeSubFragment2 with category_index 2, and HomeSubFragment3 with
        // categorycode "7" and category_index 3.
        for (int i = 0; i < types.size(); i++) {
            if ( types.get( i ).getId() == 1) {
                items.add(PagerItem.create(activity, types.get( i ) .getName(),
                        HomeTabFragment.class, new Bundle( ) , types.get( i ) .getTag()));

            } else if (types.get( i ).getId() == 2) {
                // Id 2 is only logged and gets no page, so items can be shorter than types, and
                // later pager positions shift down by one.
                SuningLog.d(getClass().getSimpleName(), "tab " + types.get( i ).getId() );

            } else if (types.get( i ).getId() == 3) {
                // category_index is the position in the tab list, not in the pager, so it differs
                // from the pager position once an id 2 tab has been skipped.
                Bundle thirdBundle = new Bundle( ) ;
                thirdBundle.putInt( "category_index" , i ) ;
                thirdBundle.putString( "tabName" , types.get( i ).getName() ) ;
                items.add(PagerItem.create(activity, types.get( i ).getName(),
                        HomeSubFragment2.class, thirdBundle, types.get( i ).getTag()));

            } else {

                Bundle bundle = new Bundle( ) ;
                // The numeric id is passed as a string category code, together with the tab's menu
                // data from getCateData().
                bundle.putString("categorycode", "" + types.get( i ).getId());
                bundle.putInt( "category_index" , i ) ;
                bundle.putString( "tabName" , types.get( i ).getName() ) ;
                bundle.putString( "categoryMenu" , types.get( i ).getCateData() ) ;
                items.add(PagerItem.create(activity, types.get( i ).getName(),
                        HomeSubFragment3.class, bundle, types.get( i ).getTag()));
            }
        }

        // Takes the first page whose class is HomeSubFragment2; its pager position is where
        // onSuningEvent later pushes recommend CMS data.
        for ( int i = 0 ; i < items.size() ; i ++ ) {
            if ( items.get( i ).getClassName().equals( HomeSubFragment2.class.getName() ) ) {
                this.recommendTabIndex = i ;
                break;
            }
        }

        this.pagerAdapter.setItems( items );
        this.viewPager.setCurrentItem( 0 );

        // More than four pages keeps five pages on each side alive; otherwise two, so nearby pages
        // are not recreated as the user swipes.
        if (items.size() > 4) {
            this.viewPager.setOffscreenPageLimit(5);
        } else {
            this.viewPager.setOffscreenPageLimit(2);
        }
        this.tabLayout.setViewPager(this.viewPager);
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {

            @Override
            public void onTabClicked(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 17002, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Positions are 0-based, so the first tab is reported as 1 to both statistics
                // calls.
                int trueTabPosition = position + 1;
                StatisticsTools.setClickEvent(CommonUtil.appendTwoDigitNumber("1000050", trueTabPosition));
                StatisticsUtil.trackClickWithShop("o6Cs", "daohang", "" + trueTabPosition, "", "");
            }
        });

        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 17003, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Stored before anything else so setBgAlpha and getCurrentTab see the new tab at
                // once.
                currentTabIndex = position;
                ((MainActivity) activity).setUnreadFlag(position == recommendTabIndex);
                // Returning to the first tab restores the scroll-driven background alpha and zero
                // pager margins. A high-commission dialog left pending by handleHighCommission is
                // shown here, and the flag is then cleared so it appears only once.
                if (position == 0) {
                    tabBackground.getBackground().setAlpha(bgAlpha);
                    if (viewPagerParams != null) {
                        viewPagerParams.setMargins(0, 0, 0, 0);
                        viewPager.setLayoutParams(viewPagerParams);
                    }
                    if (((MainActivity) activity).pendingLoadRefresh) { //自动打开高佣弹框
                        ((MainActivity) activity).showHighCommissionDialog(highCommissionBean.getActiveId(), cmsBean.getInstitutionsUrl(), cmsBean.getInstitutionsBtnUrl());
                        ((MainActivity) activity).pendingLoadRefresh = false;
                    }
                } else {
                    // Every tab other than the first gets a fully opaque strip background,
                    // whatever the scroll state.
                    if (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) && (tabBackground.getBackground().getAlpha() != 255)) {
                        tabBackground.getBackground().setAlpha(255);
                    } else {
                        tabBackground.getBackground().setAlpha(255);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });



    }
    /**
     * Posts the offset through the handler instead of calling updateTabAlpha directly, so the
     * alpha change runs on the handler's looper.
     */
    public void sendScrollMessage(  int translationY ) {
        if (PatchProxy.proxy(new Object[]{translationY}, this, changeQuickRedirect, false, 16981, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Message msg = new Message();
        msg.arg1 = translationY ;
        msg.what = 1001;
        handler.sendMessage( msg );
    }

    /**
     * Hides only the base class loading view; the full-screen loading layout is hidden separately
     * by hideLoadingLayout.
     */
    private void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16982, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideLoadingView();
    }

    /**
     * Each time the home tab is shown, it checks for a new app version, turns off immersive mode
     * where supported, may show the push-permission dialog, and initialises Meteor with false and
     * the default image.
     */
    @Override
    public void onShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onShow();
        DownloadUtils2.checkVersion(getSuningActivity());
        SuningLog.i("HomeFragment", "onShow");
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(getActivity(), false);
        }
        showOpenPushDialog(false);
        Meteor.get().init(false, R.mipmap.icon_default_img);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    /**
     * Page statistics are paused only when isPagerStatisticsEnable() is true, which this class
     * always returns.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16984, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        SuningLog.i("HomeFragment", "onPause");
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnPause();
        }
    }

    /**
     * A new ActivityNavigator is created on each click; the view id chooses between search,
     * barcode scan, message list and network settings.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16985, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ActivityNavigator navigator = new ActivityNavigator(getSuningActivity());
        switch (view.getId()) {
            case R.id.home_a_btn_search_layout:
                StatisticsUtil.trackClickWithShop("o6Cs", "sousuohang", "sousuo", "", "");
                StatisticsTools.setClickEvent("100001003");  //搜索
                Bundle bundle = new Bundle() ;
                // The CMS default word is passed to search only when both the CMS data and its
                // default word are present; otherwise search opens with an empty bundle.
                if (cmsBean != null && cmsBean.getmCmsDefaultWord() != null) {
                    bundle.putSerializable("defaultWordBean", cmsBean.getmCmsDefaultWord());
                }
                navigator.goToSearch(bundle);
                break;
            case R.id.layout_home_barcode:
                StatisticsTools.setClickEvent("100001004");  //扫一扫
                StatisticsUtil.trackClickWithShop("o6Cs", "sousuohang", "saoyisao", "", "");
                try{
                    // Camera permission is requested with code 2. Any exception from the requester
                    // is caught and logged, so a failure here leaves the home screen running.
                    PermissionRequester permissionRequester = new PermissionRequester(activity);
                    PermissionRequester.setModuleCodeConverter(new PermissionConfig());
                    permissionRequester.requestPermissions(
                            new String[]{Manifest.permission.CAMERA}, 2,
                            new SNPermissionCallBack() {

                                @Override
                                public void onPermissionResult(List<PermissionResult> permissionResultList) {
                                    if (PatchProxy.proxy(new Object[]{permissionResultList}, this, changeQuickRedirect, false, 17004, new Class[]{List.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // Opens the capture screen once for each granted result; null
                                    // entries and denied results are skipped.
                                    for (int i = 0; i < permissionResultList.size(); i++) {
                                        if (null != permissionResultList.get(i)) {
                                            if (permissionResultList.get(i).isGranted()) {
                                                ActivityNavigator activityNavigator = new ActivityNavigator(activity);
                                                activityNavigator.goToCapture();
                                            }
                                        }
                                    }
                                }

                                public void onDialogAgreeResult(boolean agreed) {
                                }
                            });

                }catch(Exception e){
                    SuningLog.e("CaptureActivity", "checkPermission:" + e.toString());
                }
                break;
            case R.id.layout_news_list:
                StatisticsTools.setClickEvent("100001002");

                // Only logged-in users reach the message list; others are sent to login instead.
                if (isLogin()) {
                    StatisticsUtil.trackClickWithShop("o6Cs", "sousuohang", "xiaoxi", "", "");
                    Meteor.get().init(true, R.mipmap.icon_default_img);
                    YunXinUtils.launchNewsListActivity(activity);
                } else {
                    new ActivityNavigator(activity).goToLogin();
                }
                break;
            case R.id.layout_home_network_tip:
                // The network tip bar, shown by networkReceiver when the network is down, opens
                // system settings when tapped.
                navigator.goToSystemSettings();
                break;
            default:
                break;
        }
    }

    /**
     * Routes responses by task id: 8593 builds the tabs, and 8850 stores the high-commission bean
     * and processes it. Other ids are left to the superclass.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 16986, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        // A null task or result still hides the base loading view, but leaves the full loading
        // layout visible.
        if (task == null || result == null) {
            hideLoading();
            return;
        }
        int id = task.getId();
        switch (id) {
            case 8593:
                // Both loading indicators are hidden before the result is checked, so they
                // disappear on success and on failure.
                hideLoading();
                hideLoadingLayout();
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof HomeMergeBean)) {
                        return;
                    }
                    HomeMergeBean home_category_merge_bean = (HomeMergeBean) result.getData();
                    if (home_category_merge_bean == null) {
                        return;
                    }
                    renderTabs(home_category_merge_bean, task);
                    // Each successful response is saved under "hometabcache" so that a later
                    // failed request can still build tabs.
                    SuningSP.getInstance().putPreferencesObj("hometabcache", home_category_merge_bean);

                } else {
                    ErrorReporter.report(MainActivity.class, task.getUrl(), "tuike-home-1001","首页-获取分类数据失败");
                    // On failure the error is reported and the last cached response is rendered;
                    // with no cache the pager stays empty.
                    HomeMergeBean home_category_merge_bean = (HomeMergeBean) SuningSP.getInstance().getPreferencesObj("hometabcache");
                    if(home_category_merge_bean != null) {
                        renderTabs(home_category_merge_bean,task);
                    }
                }
                break;

            case 8850:
                // Failed 8850 responses are ignored, so no dialog is shown.
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof ExclusiveHighCommissionBean)) {
                        return;
                    }
                    highCommissionBean = (ExclusiveHighCommissionBean) result.getData();
                    handleHighCommission(highCommissionBean);
                }
                break;

        }
    }

    /**
     * Shows the high-commission dialog at most once per calendar day per customer, and only when
     * the bean has an active id. If MainActivity reports the home fragment ready, the dialog opens
     * now. Otherwise the active id and CMS URLs are handed to MainActivity with pendingLoadRefresh
     * set, for onPageSelected to show later.
     */
    private void handleHighCommission(ExclusiveHighCommissionBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 16987, new Class[]{ExclusiveHighCommissionBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both conditions are checked before anything is written, so an empty active id does not
        // use up the day.
        if (!TextUtils.isEmpty(bean.getActiveId()) && isNewLoginDay(bean.getCustNum())) {
            SharedPreferences sp = PreferenceUtils.getPrefs(bean.getCustNum(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Saving the current time marks today as used; a second response on the same day then
            // fails isNewLoginDay and shows nothing.
            editor.putLong("lastLoginTime", System.currentTimeMillis());
            editor.commit();
            // The dialog URLs come from cmsBean, which the login path requires to be non-null
            // before it sends the request.
            if (activity instanceof MainActivity && ((MainActivity) activity).isHomeFragmentReady()) {
                ((MainActivity) activity).showHighCommissionDialog(bean.getActiveId(), cmsBean.getInstitutionsUrl(), cmsBean.getInstitutionsBtnUrl());
            } else {
                ((MainActivity) activity).pendingLoadRefresh = true;
                ( (MainActivity) activity ).setFirstDialogParam ( bean.getActiveId());
                ( (MainActivity) activity ).setSecondDialogParam ( cmsBean.getInstitutionsUrl());
                ( (MainActivity) activity ).setThirdDialogParam ( cmsBean.getInstitutionsBtnUrl());
            }
        }
    }

    /**
     * Compares year, month and day of the stored time with now, in the device's default time zone,
     * using the preferences kept for that customer number.
     */
    private boolean isNewLoginDay(String custNum) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{custNum}, this, changeQuickRedirect, false, 16988, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        SharedPreferences sp = PreferenceUtils.getPrefs(custNum, Context.MODE_PRIVATE);
        // With no stored value the default 0 means the epoch, whose year differs from now, so a
        // customer's first check returns true.
        long lastLoginTime = sp.getLong("lastLoginTime", 0);
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastLoginTime);
        Calendar now = Calendar.getInstance();
        // Example: stored 23:50 yesterday and now 00:10 today differ in DATE, so this is a new
        // day; two times on the same date give false.
        boolean isNewDay = !((last.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && last.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                && last.get(Calendar.DATE) == now.get(Calendar.DATE)));
        return isNewDay;
    }


    /**
     * An empty or null keyword falls back to the built-in search hint string, so the box always
     * shows some hint.
     */
    private void setSearchHint(String keyword) {
        if (PatchProxy.proxy(new Object[]{keyword}, this, changeQuickRedirect, false, 16989, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(keyword)) {
            searchHint.setHint(keyword);
        } else {
            searchHint.setHint(getResources().getString(R.string.fragment_search_fun_good));
        }
    }

    /**
     * Unregisters the receiver set up in onCreateView, then asks ClipboardHelper to clear the
     * clipboard.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16990, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        unregisterNetworkReceiver();

        ClipboardHelper clipboardHelper = new ClipboardHelper(activity);
        clipboardHelper.clearClipboard();
    }

    /**
     * CONNECTIVITY_ACTION is delivered on each connectivity change, and networkReceiver toggles
     * the tip bar from it.
     */
    private void registerNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16991, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IntentFilter networkStatusFilter = new IntentFilter();
        networkStatusFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkReceiver, networkStatusFilter);
    }

    private void unregisterNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16992, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The receiver field is set when the fragment is created, so this check passes and each
        // call unregisters once.
        if (null != networkReceiver) {
            activity.unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Shows the network tip bar when isNetworkAvailable() is false and hides it otherwise; other
     * actions are ignored.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() { // 网络监听广播
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 17006, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            String action = intent.getAction();

            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                if (isNetworkAvailable()) {
                    networkTipLayout.setVisibility(View.GONE);
                } else {
                    networkTipLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    };

    /**
     * Handles CMS data. Fresh type 1 updates only the default search word, copying its name, link
     * and click URL into the existing cmsBean and updating the hint. Any other type replaces
     * cmsBean and pushes the recommend part to the recommend page, if that page exists.
     */
    public void onSuningEvent(CmsRequestEvent cmsRequestEvent) {

        if (PatchProxy.proxy(new Object[]{cmsRequestEvent}, this, changeQuickRedirect, false, 16993, new Class[]{CmsRequestEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cmsRequestEvent == null||cmsRequestEvent.getCmsBean() == null) {
            return;
        }
        HomeCMSBean acmsBean = cmsRequestEvent.getCmsBean();
        if (cmsRequestEvent.getmFreshType() != 1) {
            cmsBean = acmsBean ;
            if ( -1 != recommendTabIndex ) {
                // getCachedFragment returns only a page that has already been created; if none
                // exists yet, nothing is pushed.
                Fragment tempFragment = pagerAdapter.getCachedFragment( recommendTabIndex );
                if ( tempFragment != null && tempFragment instanceof HomeSubFragment2 ) {
                    ( (HomeSubFragment2) tempFragment ).onCmsBeanChanged( cmsBean.getRecommendCmsBean() ) ;
                }
            }
        } else {
            // Starts empty so that, when the event has no usable word, setSearchHint shows the
            // default hint.
            String newWord = "";
            if (acmsBean.getmCmsDefaultWord() != null && !TextUtils.isEmpty(acmsBean.getmCmsDefaultWord().getName())) {
                newWord = acmsBean.getmCmsDefaultWord().getName();
                // The word is copied field by field into the held cmsBean, so later search clicks
                // pass the new word.
                cmsBean.getmCmsDefaultWord().setName(acmsBean.getmCmsDefaultWord().getName());
                cmsBean.getmCmsDefaultWord().setLinkUrl(acmsBean.getmCmsDefaultWord().getLinkUrl());
                cmsBean.getmCmsDefaultWord().setApsClickUrl(acmsBean.getmCmsDefaultWord().getApsClickUrl());
            }
            setSearchHint(newWord);
        }
    }
    /**
     * After login the high-commission request is sent only once CMS data exists, because the
     * dialog needs its URLs.
     */
    @Override
    public void onSuningEvent(UserEvent eventObj) {
        if (PatchProxy.proxy(new Object[]{eventObj}, this, changeQuickRedirect, false, 16994, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSuningEvent(eventObj);
        if (UserEvent.TYPE_LOGIN == eventObj.getEventType()) {
            if (cmsBean != null) {
                requestHighCommission();
            }
        }
    }

    /**
     * Only acts when the first page has been created and is a HomeTabFragment, which happens when
     * the first tab has id 1.
     */
    public void refreshFirstTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16995, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if ( pagerAdapter != null ) {
            Fragment fragment = pagerAdapter.getCachedFragment( 0 );
            if ( fragment != null && fragment instanceof HomeTabFragment ) {
                ( (HomeTabFragment) fragment ).showNewCoupon();
            }
        }
    }

    /**
     * After 2000 ms the message dot is hidden when the argument is true and shown when it is
     * false.
     */
    public void setNewsDotVisible( boolean hidden ) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 16996, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Handler msgHandler = new Handler();
        msgHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17007, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                newsStatusIcon.setVisibility( hidden ? View.GONE : View.VISIBLE);

            }
        }, 2000);
    }
    /**
     * 改变上部透明度
     *
     * @param translationY
     */
    public void updateTabAlpha(int translationY) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(translationY)}, this, changeQuickRedirect, false, 16997, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Alpha is 255 + 4 × translationY. Example: -20 gives 175, so the container alpha is
        // 175/255 ≈ 0.69. Any offset of -64 or below gives 0 or less, which makes it fully
        // transparent. Positive offsets give more than 255 and match no branch, so the alpha is
        // left as it was.
        int alpha = 255 - translationY * -4;
        if (alpha <= 0) {
            tabLayoutContainer.setAlpha(0);
        } else if (alpha > 0 && alpha < 255) {
            tabLayoutContainer.setAlpha((float) alpha /
                    255.0F);
        } else if (alpha == 255) {
            // At exactly 255 (offset 0), the container is made fully opaque after a 500 ms delay
            // on the main looper rather than at once.
            Handler toplayoutAlphaHandler = new Handler(activity.getMainLooper());
            toplayoutAlphaHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17008, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    tabLayoutContainer.setAlpha(1);
                }
            }, 500);
        }
    }

    /**
     * Only takes effect on the first tab. The value is stored in bgAlpha so onPageSelected can
     * restore it.
     */
    public void setBgAlpha(int alpha) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(alpha)}, this, changeQuickRedirect, false, 16998, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (currentTabIndex != 0) {
            return;
        }
        // Out-of-range values are treated as opaque: 300 or -5 both set the background and bgAlpha
        // to 255.
        if ( alpha >= 0 && alpha <= 255 ) {
            tabBackground.getBackground().setAlpha(alpha);
            bgAlpha = alpha;
        } else {
            tabBackground.getBackground().setAlpha(255);
            bgAlpha = 255;
        }
    }

    /**
     * Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException for
     * other input; the gradient view gets the same value without the '#'.
     */
    public void setTopBarColor( String baseColor , String bangColor ) {

        if (PatchProxy.proxy(new Object[]{baseColor, bangColor}, this, changeQuickRedirect, false, 16999, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        alphaBackground.setBackgroundColor(Color.parseColor(baseColor));
        if(gradientView != null) {
            String hexColor = baseColor.replace("#", "");
            gradientView.setColorHex( hexColor );
        }
    }

    /**
     * Position most recently reported by onPageSelected; it starts at 0.
     */
    public int getCurrentTab() {
        return currentTabIndex ;
    }

    /**
     * Switches the pager to the first page and, if that page exists and is a HomeTabFragment,
     * scrolls it to the top.
     */
    public void scrollToFirstTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17000, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        viewPager.setCurrentItem(0);
        if ( pagerAdapter != null ) {
            Fragment fragment = pagerAdapter.getCachedFragment( 0 );
            if ( fragment != null && fragment instanceof HomeTabFragment ) {
                ( (HomeTabFragment) fragment ).scrollToTop();
            }
        }
    }


}
