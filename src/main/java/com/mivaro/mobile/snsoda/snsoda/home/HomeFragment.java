/*
 * Runs the home tab: a search header, a guest login panel and a pull-to-refresh list whose
 * sections are adapters kept in a comparator-ordered set. Section adapters are added, removed or
 * cleared through public methods, and then refreshAdapter rebuilds the delegating adapter in set
 * order. The presenter, created in onCreateView, is asked for floor data on view creation, on each
 * resume, on pull-to-refresh and on login or logout events. The three login states (guest, new
 * user, returning user) decide header visibility, whether pull-to-load is on, and the page ids
 * sent with tracking. The fragment puts itself and its header on the host activity, and reads the
 * host's bottom tab bar and anchor view to measure screen offsets.
 */
package com.mivaro.mobile.snsoda.snsoda.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mivaro.mobile.base.util.NetworkUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabBar;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.BaseVLayoutAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.config.ItemComparator;
import com.mivaro.mobile.snsoda.snsoda.home.helper.DialogHelper;
import com.mivaro.mobile.snsoda.snsoda.home.helper.ScrollAnimator;
import com.mivaro.mobile.snsoda.snsoda.home.model.LevelUpInfo;
import com.mivaro.mobile.snsoda.snsoda.home.model.SingleLink;
import com.mivaro.mobile.snsoda.snsoda.home.presenter.HomePresenter;
import com.mivaro.mobile.snsoda.snsoda.home.presenter.IFloorPresenter;
import com.mivaro.mobile.snsoda.snsoda.home.presenter.RecommendFloorPresenter;
import com.mivaro.mobile.snsoda.snsoda.home.task.LevelUpTask;
import com.mivaro.mobile.snsoda.snsoda.home.widget.HomeRecyclerViewParent;
import com.mivaro.mobile.snsoda.snsoda.home.widget.RefreshLoadRecyclerViewParent;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

//首页fragment
public class HomeFragment extends MainTabFragment implements
        View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    /**
     * 搜索栏（正常）
     */
    private View searchLayout;

    /**
     * 搜索栏提示文字
     */
    private TextView titleText;

    /**
     * 搜索按钮
     */
    private TextView searchText;

    /**
     * 红点提醒
     */
    private ImageView redPoint;

    /**
     * 游客登录模式布局
     */
    private ViewStub loginLayout;

    /**
     * 空白填充区域
     */
    private View emptyView;

    /**
     * 上下拉
     */
    private RefreshLoadRecyclerViewParent refreshView;

    /**
     * 跟布局
     */
    private View rootView;

    /**
     * 页面统计
     */
    private StatisticsPageBean pageBean;
    /**
     * 精致模块的集合（内部带序列）
     */
    private Set<BaseVLayoutAdapter> cells = new TreeSet<>(new ItemComparator());
    /**
     * Reused list that refreshAdapter clears and refills from cells on each rebuild, because
     * setAdapters takes a List rather than the set.
     */
    private List<DelegateAdapter.Adapter> layoutHelpers = new ArrayList<>();
    /*常用变量*/
    private HomeRecyclerViewParent recyclerView;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private HomePresenter presenter;
    /**
     * Comes from the host activity rather than being built here, so this list's scroll events
     * drive a helper that the activity owns.
     */
    private ScrollAnimator homeScrollHelper;

    //首页底部tabbar 点击事件，最后点击时间，判断300ms内的事件回到顶部
    private long lastTabClickTime = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is a HomeActivity and registers this fragment on it, so the activity
        // can reach the home tab.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.homeTabFragment = HomeFragment.this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Created before any view work because updateLoginState, requestFloorData and the tracking
        // methods all query it.
        presenter = new HomePresenter(this);
        rootView = inflater.inflate(R.layout.layout_fragment_home, container, false);
        initViews(rootView);
        bindListeners(rootView);

        // Must run before refreshAdapter is ever called, since that method uses the
        // delegateAdapter and recyclerView built here.
        initRecyclerView();
        requestFloorData(true);
        // Runs only here, not in onResume, so the level-up check is made once per created view.
        loadGrowthLevel();
        return rootView;
    }

    private void initViews(View rootView) {
        this.emptyView = rootView.findViewById(R.id.empty_view);
        this.searchLayout = rootView.findViewById(R.id.search_layout);
        this.redPoint = (ImageView) rootView.findViewById(R.id.red_point);
        this.refreshView = (RefreshLoadRecyclerViewParent) rootView.findViewById(R.id.refresh_view);
        this.loginLayout = (ViewStub) rootView.findViewById(R.id.login_layout);
        this.searchText = (TextView) rootView.findViewById(R.id.text_search);
        this.titleText = (TextView) rootView.findViewById(R.id.text);
    }

    private void bindListeners(View rootView) {
        searchLayout.setOnClickListener(this);
        searchText.setOnClickListener(this);
        // R.id.text_search is the same view that searchText holds, so this sets the same listener
        // again.
        rootView.findViewById(R.id.text_search).setOnClickListener(this);
        rootView.findViewById(R.id.message).setOnClickListener(this);
    }


    private void initRecyclerView() {
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);

        // The refresh container's content view is expected to be the home list, which gets a back
        // reference to this fragment.
        recyclerView = (HomeRecyclerViewParent) refreshView.getContentView();
        recyclerView.setHomeFragment(this);
        homeScrollHelper = ((HomeActivity)getActivity()).getHomePresenter();
        recyclerView.addOnScrollListener(homeScrollHelper.scrollListener);

        /*添加缓存池*/
        RecyclerView.RecycledViewPool viewPool= new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0,1);
        viewPool.setMaxRecycledViews(100,1);
        viewPool.setMaxRecycledViews(200,1);
        viewPool.setMaxRecycledViews(300,1);
        viewPool.setMaxRecycledViews(400,5);
        viewPool.setMaxRecycledViews(500,5);
        viewPool.setMaxRecycledViews(600,1);
        viewPool.setMaxRecycledViews(700,1);
        viewPool.setMaxRecycledViews(800,1);
        viewPool.setMaxRecycledViews(900,1);
        viewPool.setMaxRecycledViews(1000,1);
        viewPool.setMaxRecycledViews(1100,1);
        viewPool.setMaxRecycledViews(1200,3);
        viewPool.setMaxRecycledViews(1300,1);
        viewPool.setMaxRecycledViews(1500,1);

        // The delegating adapter is bound to this layout manager, so each section adapter supplies
        // its own layout helper while sharing one list.
        layoutManager = new VirtualLayoutManager(getActivity());
        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);

        // Publishes the search header as the activity's top view; when the host is another
        // activity type, this step is skipped.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).topView = searchLayout;
        }
    }

    /**
     * Emptying the spacer works only while the network is up; offline, the spacer keeps its last
     * height but the visibility rules below still apply.
     */
    public void updateLoginState() {
        if (NetworkUtils.isNetworkAvailable()) {
            ViewGroup.LayoutParams emptyLayoutParams = emptyView.getLayoutParams();
            //更新emptyView以及搜索框的显示
            if (presenter.isLoggedIn() && !presenter.isNewUser()) {
                // Returning users get a status-bar-high spacer above the list; guests and new
                // users get a zero-height spacer.
                emptyLayoutParams.height = DensityUtils.getStatusBarHeight(getActivity());
            } else {
                emptyLayoutParams.height = DensityUtils.dip2px(getActivity(), 0.0F);
            }
            emptyView.setLayoutParams(emptyLayoutParams);
        }
        if (!presenter.isLoggedIn()) {
            searchLayout.setVisibility(View.GONE);
            // Making the ViewStub visible inflates it, which is why the login button can only be
            // found and wired after this call.
            loginLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.login).setOnClickListener(this);
            // Guests and new users may pull to load only when the presenter reports double
            // commission; returning users never can.
            refreshView.setPullLoadEnabled(presenter.hasDoubleCommission());
        } else if (presenter.isNewUser()) {
            searchLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.GONE);
            refreshView.setPullLoadEnabled(presenter.hasDoubleCommission());
        } else {
            searchLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            refreshView.setPullLoadEnabled(false);
        }
    }

    public void showTitle(SingleLink keywordHint) {
        // A null hint or an empty name leaves the previous hint text in place.
        if(keywordHint != null && !TextUtils.isEmpty(keywordHint.name)) {
            titleText.setText(keywordHint.name);
        }
    }

    /**
     * 加载首页楼层数据
     * @param isRefresh 是否作为一次重新请求
     */
    private void requestFloorData(boolean isRefresh){
        presenter.requestHome(isRefresh);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DialogHelper.getInstance().enqueue(getSuningActivity(), 5);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Passes false, so a resume asks for data without the full reload that view creation,
        // pull-to-refresh and login events ask for.
        requestFloorData(false);
        //统计页面
        pageBean = new StatisticsPageBean();
        pageBean.setPgcate("10001");
        String pageTitle, pageId;
        // The same three-way login ladder appears in trackTabClick, so both send the same page id
        // for a given state.
        if(!presenter.isLoggedIn()) {
            pageTitle = "游客首页";
            pageId = "AU02qgaaAa";
        } else if(presenter.isNewUser()) {
            pageTitle = "新用户首页";
            pageId = "AUyjbFaAAA";
        } else {
            pageTitle = "老用户首页";
            pageId = "AUykBTaaAa";
        }
        pageBean.setPageid(pageId);
        pageBean.setPgtitle(pageTitle);
        StatisticsUtil.onPageResume(getActivity());
        StatisticsUtil.onPagePause(getActivity(), pageTitle, "", pageBean.getPageValue(), "");

        // Exposure events (click=false) for each visible element; the login button is reported
        // only to guests, because only they see it.
        if(!presenter.isLoggedIn()) trackLoginClick(false);
        trackTabClick(false, 0);
        trackTabClick(false, 1);
        trackTabClick(false, 2);
        trackTabClick(false, 3);
        trackSearchBar(false);
        trackSearchButton(false);
        trackMessageClick(false);
    }

    @Override
    public void onRefresh(Object parent) {
        // Stops the refresh indicator at once rather than when data arrives, then resets all
        // floors before the full request.
        refreshView.finishRefresh(true);
        presenter.refreshAllFloors();
        requestFloorData(true);
    }

    @Override
    public void onLoad(Object parent) {
        // Matches updateLoginState, where pull-to-load can only be enabled for guests and new
        // users; for returning users this does nothing.
        if (!presenter.isLoggedIn() || presenter.isNewUser()) {
            presenter.refreshDoubleCommission();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both search targets open the same search screen with the same bundle and differ only
            // in the tracked element.
            case R.id.search_layout: {
                trackSearchBar(true);
                Bundle bundle = new Bundle();
                // The default-word extra is put only when the presenter has home info, so the
                // search screen may receive an empty bundle.
                if(presenter.getHomeInfo() != null){
                    bundle.putSerializable("defaultWordBean", presenter.getHomeInfo());
                }
                new ActivityNavigator(getActivity()).goToSoDaSearch(bundle);
                break;
            }
            case R.id.text_search: {
                trackSearchButton(true);
                Bundle bundle = new Bundle();
                if(presenter.getHomeInfo() != null){
                    bundle.putSerializable("defaultWordBean", presenter.getHomeInfo());
                }
                new ActivityNavigator(getActivity()).goToSoDaSearch(bundle);
                break;
            }
            case R.id.message: {
                trackMessageClick(true);
                if(presenter.isLoggedIn()) {
                    //消息中心
                    Meteor.get().init(true, R.mipmap.icon_default_img);
                    YunXinUtils.launchNewsListActivity(getActivity());
                } else {
                    new ActivityNavigator(getActivity()).goToLogin();
                }
                break;
            }
            case R.id.login: {
                trackLoginClick(true);
                new ActivityNavigator(getActivity()).goToLogin();
                break;
            }
        }
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        // Login, auto-login and logout all force a full refetch so the floors match the new user
        // state; other event types are ignored.
        if(event.getEventType() == UserEvent.TYPE_AUTO_LOGIN || event.getEventType() == UserEvent.TYPE_LOGIN) {
            Log.d("HomeFragment", "receive a login event");
            requestFloorData(true);
        } else if(event.getEventType() == UserEvent.TYPE_LOGOUT) {
            requestFloorData(true);
        }
    }

    public void addCell(BaseVLayoutAdapter cell) {
        this.cells.add(cell);
    }

    public void removeCell(BaseVLayoutAdapter cell) {
        this.cells.remove(cell);
    }

    public void clearCells() {
        this.cells.clear();
    }

    /**
     * Rebuilds from scratch: the set's comparator order becomes the section order, and then a full
     * data change and relayout are requested.
     */
    public void refreshAdapter() {
        //refresh adapter
        layoutHelpers.clear();
        layoutHelpers.addAll(cells);
        delegateAdapter.clear();
        delegateAdapter.setAdapters(layoutHelpers);
        delegateAdapter.notifyDataSetChanged();
        recyclerView.requestLayout();
    }

    public void setPullRefreshing(boolean refreshing) {
        // Forwards the flag to finishLoad, so it ends a pull-to-load rather than a
        // pull-to-refresh.
        refreshView.finishLoad(refreshing);
    }

    /**
     * 获取可视区域高度
     */
    public int getViewportHeight() {
        // Subtracts 44 dp and 42 dp from the header-to-tab distance. For example, with an offset
        // of 1700 px at density 3, the result is 1700 - 132 - 126 = 1442 px.
        return getTabBarOffset() - DensityUtils.dip2px(getActivity(), 44) - DensityUtils.dip2px(getActivity(), 42);
    }

    /**
     * 获取tab 位置离顶部bar 偏离量
     */
    public int getTabBarOffset() {
        // Both positions are on-screen coordinates, so the result is the vertical pixel distance
        // from the search header's top to the current tab view's top; for example, a tab at y=1800
        // and a header at y=100 give 1700.
        BottomTabBar tabBar = ((HomeActivity)getActivity()).getBottomTabBar();
        int[] headerPos = new int[2];
        searchLayout.getLocationOnScreen(headerPos);

        int[] tabPos = new int[2];
        tabBar.getTabHost().getCurrentTabView().getLocationOnScreen(tabPos);
        return tabPos[1] - headerPos[1];
    }

    /**
     * If the activity has no bottomView, ancorPos stays at {0, 0} and the result is negative. For
     * example, with the header at y = 200 px and 44 dp = 132 px, it returns -332.
     */
    public int getStickyOffset() {
        HomeActivity activity = (HomeActivity)getActivity();
        View anchor = activity.bottomView;
        int[] ancorPos = new int[2];

        if(anchor != null) {
            Log.e("HomeFragment", "tab layout: " + anchor.hashCode());
            anchor.getLocationOnScreen(ancorPos);
        }

        Log.d("HomeFragment", "pos[0]=" + ancorPos[0] + " --- pos[1]=" + ancorPos[1]);
        if(anchor != null) {
            Log.d("HomeFragment", "left: " + anchor.getLeft() + " --- top: " + anchor.getTop());
        }

        int[] headerPos = new int[2];
        searchLayout.getLocationOnScreen(headerPos);
        return ancorPos[1] - headerPos[1] - DensityUtils.dip2px(activity, 44);
    }

    /**
     * 获取楼层为RECOMMEND的fragment
     * @return 找不到时返回null
     */
    public HomeRecommendFragment getRecommendFloor() {
        // Looked up by a string key; a missing floor or one of another presenter type gives null,
        // as does a floor with no view yet.
        IFloorPresenter floor = presenter.getPresenter("RecommendFloorPresenter");
        if(!(floor instanceof RecommendFloorPresenter)) return null;
        return ((RecommendFloorPresenter)floor).getFloorView();
    }

    /**
     * 首页底部导航栏位置点击事件
     */
    public static class TabClickEvent {
        /**
         * Read by trackTabClick, where positions 0 to 3 have labels and any other position is sent
         * with an empty label.
         */
        int position;
        public TabClickEvent(int position) {
            this.position = position;
        }
    }

    public void onSuningEvent(TabClickEvent tabClickEvent) {
        trackTabClick(true, tabClickEvent.position);
    }

    /**
     * 首页底部tabbar 指定该首页tab
     */
    public static class HomeTabClickEvent {
    }

    public void onSuningEvent(HomeTabClickEvent tabEvent) {
        //连续点击首页tab 回到首页头部
        long currentClickTime = System.currentTimeMillis();

        // The first tap only records the time, so at least two taps are needed before any scroll.
        if (lastTabClickTime == -1) {
            Log.d("HomeFragment", "first click");
            lastTabClickTime = currentClickTime;
            return;
        }

        Log.d("HomeFragment", "duration: " + (currentClickTime - lastTabClickTime));
        // For example, taps at 1000 and 1250 ms are 250 apart, so the list jumps to the top. A
        // further tap at 1600 ms is 350 after the previous one and only moves the stored time.
        if (currentClickTime - lastTabClickTime < 300) {
            recyclerView.scrollToPosition(0);
            //首页位置回正常位置
            homeScrollHelper.resetScroll();
        }
        lastTabClickTime = currentClickTime;
    }

    /**
     * Each tracker builds a detail from a fixed page id and element codes; click=true reports a
     * click and false an exposure.
     */
    private void trackSearchBar(boolean click) {
        CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder(
                "AUykBTaaAa", "ss", "mrssc").build();
        StatisticsUtil.trackBeanEvent(commodityDetail, click);
    }

    private void trackSearchButton(boolean click) {
        CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder(
                "AUykBTaaAa", "ss", "ssan").build();
        StatisticsUtil.trackBeanEvent(commodityDetail, click);
    }

    private void trackMessageClick(boolean click) {
        CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder(
                "AUykBTaaAa", "xxzx", "xxzx").build();
        StatisticsUtil.trackBeanEvent(commodityDetail, click);
    }

    private void trackTabClick(boolean click, int position) {
        Log.d("HomeFragment", "position=" + position + " isClick=" + click);
        String pageId;
        if(!presenter.isLoggedIn()) {
            pageId = "AU02qgaaAa";
        } else if(presenter.isNewUser()) {
            pageId = "AUyjbFaAAA";
        } else {
            pageId = "AUykBTaaAa";
        }
        String label = "";
        // Positions 0 to 3 each get a fixed label; any other position keeps the empty string.
        if (position == 0) {
            label = "sy";
        } else if (position == 1) {
            label = "zqbb";
        } else if (position == 2) {
            label = "czgl";
        } else if (position == 3) {
            label = "grzx";
        }
        CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder(
                pageId, "dbdh", label).build();
        StatisticsUtil.trackBeanEvent(commodityDetail, click);
    }

    private void trackLoginClick(boolean click) {
        CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder(
                "AU02qgaaAa", "dl", "dl").build();
        StatisticsUtil.trackBeanEvent(commodityDetail, click);
    }

    /**
     * 获取成长值升级数据
     */
    private void loadGrowthLevel() {
        LevelUpTask levelUpTask = new LevelUpTask();
        levelUpTask.setLoadingType(1);
        levelUpTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A dialog appears only when the server reports a level-up to level 1, 2 or 3.
                // Other levels, failures, empty data and an answer after the fragment has left
                // show nothing.
                if (isAdded() && result.isSuccess() && result.getData() != null) {
                    LevelUpInfo levelUpInfo = (LevelUpInfo) result.getData();
                    if (levelUpInfo.isLevelUp()) {
                        // Level-up results for levels other than 1 to 3 fall through the switch
                        // without showing anything.
                        switch (levelUpInfo.getCurrentLevel()) {
                            case 1:
                                showMessage(getString(R.string.growth_long_level_1));
                                break;
                            case 2:
                                showMessage(getString(R.string.growth_long_level_2));
                                break;
                            case 3:
                                showMessage(getString(R.string.growth_long_level_3));
                                break;
                        }
                    }
                }
            }
        });
        levelUpTask.execute();
    }

    private void showMessage(String message) {
        // When the host is not a HomeActivity, the message is dropped.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).showPromotionDialog(message);
        }
    }
}
