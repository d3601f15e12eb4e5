/*
 * Shows a paged, pull-to-refresh product list for one home-page category, with an optional
 * horizontal tab bar of sub-categories above it. onCreateView reads the arguments and then calls
 * initViews, which builds the tab bar, positions the topmost view, creates the list adapter and
 * sends the first page request. Results of that request (id 8705) become product rows in
 * showProductList, which then asks the shared product controller for sales, coupon and selection
 * state. Refresh, load-more, tab switching and error retry all work through the same pageIndex,
 * goodList and adapter state, and each one except load-more first resets the page to 0 and clears
 * the list. Touch, scroll and event handlers slide the tab bar, toggle a back-to-top button, set
 * the static MagicViewPager.disallowIntercept flag and keep selection flags on the listed goods in
 * step with the controller's maps.
 */
package com.mivaro.mobile.snsoda.home.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.category.widget.DividerDecoration;
import com.mivaro.mobile.snsoda.custom.views.MagicViewPager;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.HomeProductBean;
import com.mivaro.mobile.snsoda.home.bean.HomeTabMenuBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.FloorTabMenus;
import com.mivaro.mobile.snsoda.home.floorframe.cells.HomeProductCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.task.HomepageCategoryPicTask;
import com.mivaro.mobile.snsoda.microshop.event.MicroshopEvent;
import com.mivaro.mobile.snsoda.popularize.event.PopularizeEvent;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The fragment is its own click listener, and also the load and refresh listener for the pull
 * list. Network results arrive through the overridden onNetResult, and bus events arrive through
 * the onSuningEvent overloads.
 */
public class HomeSubFragment3 extends SuningBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    /**
     * Every method passes this field to PatchProxy.proxy along with a numeric id. When the
     * returned result reports isSupported, the method returns at once and skips its own body;
     * methods that return a value hand back the proxy's result instead.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Made visible in initFloorAdapter just before the first request, and hidden again at the
     * start of every network result, including results that belong to the product controller.
     */
    View loadingView;
    /**
     * 当前页面的根布局
     */
    private View rootView;
    /**
     * 滑动父布局
     */
    private RefreshLoadRecyclerView refreshRecyclerView;
    /**
     * 内容列表
     */
    private RecyclerView contentRecyclerView;
    /**
     * 楼层管理类
     */
    private FloorAdapter<BaseFloorCell> floorAdapter;
    /**
     * 分割线
     */
    private DividerDecoration dividerDecoration;
    /**
     * 页码
     */
    private int pageIndex = 0;
    private boolean pending = false;
    /**
     * 商品集合
     */
    private ArrayList<FloorItemGoodBean> goodList = new ArrayList<>();
    /**
     * 分类编码
     */
    private String categoryCode = "0";
    /**
     * 服务类
     */
    private HomeProductController productController;
    /**
     * 标签名
     */
    private String tabName;
    /**
     * 顶部标签栏的标签
     */
    private List<HomeTabMenuBean> tabMenus;
    /**
     * 已被选择的标签
     */
    private HomeTabMenuBean selectedTab;
    /**
     * 顶部的标签列表
     */
    private RecyclerView tabMenuRecyclerView;
    /**
     * 顶部标签栏适配器
     */
    private FloorAdapter<BaseFloorCell> tabMenuAdapter;
    /**
     * 内容list
     */
    private List<BaseFloorCell> floorItems;
    /**
     * 统计需要的名字
     */
    private String pagerName;
    /**
     * 是否有滑动
     */
    private boolean scrollingDown = false;
    /**
     * 是否已请求过数据
     */
    private boolean hasLoaded = false;
    /**
     * Read from the "category_index" argument. It feeds the statistics codes: 5 is added to it
     * before it is appended to "1", and the plain value is used for layer7.
     */
    private int categoryIndex = 0;
    /**
     * Created in initViews and handed to every HomeProductCell. onDestroyView destroys it and sets
     * it to null, so a repeated call to onDestroyView skips the release.
     */
    private ImageLoader imageLoader;
    /**
     * The host activity, taken once in initViews. It serves as the context for the image loader,
     * the tab and product cells, and the fly-in animation.
     */
    private SuningActivity activity;
    /**
     * 顶部标签栏
     */
    private LinearLayout tabMenuLayout;
    /**
     * 返回顶部的按钮
     */
    private ImageView backTopView;
    /**
     * 标签栏是否可见
     */
    private boolean tabMenuVisible = true;
    /**
     * 是否有标签栏
     */
    private boolean hasTabMenus = false;
    /**
     * 根据标签栏或内容栏的显示情况来决定的内容栏距顶的高度基准，单位像素
     */
    private int topMarginBase;
    /**
     * The Y position of the last ACTION_DOWN seen by touchListener, rounded to whole pixels.
     * ACTION_MOVE and ACTION_UP measure their distances from this value.
     */
    int touchDownY = 0;
    /**
     * 请求失败的覆盖层
     */
    private LinearLayout subTabErrorLayout;
    /**
     * showState always sets this to GONE, whatever arguments it receives.
     */
    private RelativeLayout noDataLayout;
    /**
     * 网络异常时的刷新按钮
     */
    private TextView networkErrorRefresh;
    /**
     * Shown and hidden together with subTabErrorLayout, following showState's errorVisible
     * argument.
     */
    private RelativeLayout networkErrorLayout;
    /**
     * The vertical layout manager of the content list. updatePagerScrollable reads the item count
     * and the first and last item views from it.
     */
    private LinearLayoutManager contentLayoutManager;
    /**
     * A new image view is created each time an add animation finishes, then flown toward the micro
     * shop tab.
     */
    private ImageView flyImage;
    /**
     * Holds one FloorTabMenus cell per tab bean. buildTabMenus reuses the same list by clearing it
     * before refilling it.
     */
    private List<BaseFloorCell> tabMenuCells;
    /**
     * 监听touch事件
     */
    RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        // This listener only watches gestures. Every unpatched path returns false, so the list
        // still scrolls normally. Example: a finger that goes down at y 800 and moves to 550 gives
        // deltaY -250, which is more than 200 upward, so a visible tab bar is hidden.
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{rv, e}, this, patchRedirect, false, 19037, new Class[]{RecyclerView.class, MotionEvent.class}, Boolean.TYPE);
            if (patchResult.isSupported) {
                return (Boolean) patchResult.result;
            }
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Adding 0.5 before the int cast rounds a non-negative coordinate to the
                    // nearest pixel; for example, 412.6 becomes 413.
                    touchDownY = (int) (e.getY() + 0.5f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int currentY = (int) (e.getY() + 0.5f);
                    int deltaY = currentY - touchDownY;
                    if (deltaY < 0) {//向上滑动
                        // hideTabMenu sets tabMenuVisible to false right away, so the rest of a
                        // long drag does not start the animation again. showTabMenu does the same
                        // in the other direction.
                        if (hasTabMenus && tabMenuVisible && (-deltaY) > 200) {//标签栏还显示着
                            hideTabMenu();
                            return false;
                        }
                    } else {//向下滑动
                        if (hasTabMenus && !tabMenuVisible && deltaY > 200) {//标签栏没有显示
                            showTabMenu();
                            return false;
                        }
                    }
                    break;
                // scrollingDown becomes true when the finger moves any distance between down and
                // up, in either direction. It becomes false only for a touch that ends at its
                // starting Y.
                case MotionEvent.ACTION_UP:
                    int upY = (int) (e.getY() + 0.5f);
                    int dist = Math.abs(upY - touchDownY);
                    if (dist > 0) {
                        scrollingDown = true;
                    } else {
                        scrollingDown = false;
                    }
                    break;
            }
            return false;
        }

        // Passes the current static MagicViewPager.disallowIntercept value to this listener's own
        // onRequestDisallowInterceptTouchEvent.
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if(PatchProxy.proxy(new Object[]{rv, e}, this, patchRedirect, false, 19038, new Class[]{RecyclerView.class, MotionEvent.class}, Void.TYPE).isSupported){
                return;
            }
            onRequestDisallowInterceptTouchEvent(MagicViewPager.disallowIntercept);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    };
    /**
     * 监听recyclerview滑动的变化
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // When a drag starts, scrollingDown is recomputed from the list's scrollY, and then the
        // pager flag is updated.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if(PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 19039, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported){
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            int scrollState = newState;
            if (RecyclerView.SCROLL_STATE_DRAGGING == scrollState) {
                scrollingDown = (recyclerView.getScrollY() >= 0) ? true : false;
                updatePagerScrollable();

            }
        }

        // A positive dy sets scrollingDown and a zero or negative dy clears it, before the pager
        // flag is updated. The back-to-top button appears once the offset goes above 1000 px while
        // the button is GONE, and goes back to GONE below 1000 px. At exactly 1000 px, or when the
        // button is INVISIBLE, nothing changes.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if(PatchProxy.proxy(new Object[]{recyclerView,new Integer(dx),new Integer(dy)}, this, patchRedirect, false, 19040, new Class[]{ RecyclerView.class, int.class, int.class}, Void.TYPE).isSupported){
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            scrollingDown = (dy <= 0) ? false : true;
            updatePagerScrollable();
            int scrollHeight = CommonUtil.getScrollOffset(
                    (LinearLayoutManager) contentRecyclerView.getLayoutManager());
            if (scrollHeight > 1000 && backTopView.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopView,View.VISIBLE);
            } else if (scrollHeight < 1000 &&  backTopView.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopView,View.GONE);
            }
        }
    };
    /**
     * 顶部标签栏点击事件
     */
    FloorTabMenus.onMenuSelectListener menuSelectListener = new FloorTabMenus.onMenuSelectListener() {
        // A tab can be selected only when the tab bar exists, and buildTabMenus always sets
        // selectedTab before that, so selectedTab is non-null here. Bean positions are used as
        // indexes into tabMenus. Choosing the tab that is already selected is ignored.
        @Override
        public void onSelect(HomeTabMenuBean bean) {
            if(PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 19043, new Class[]{HomeTabMenuBean.class}, Void.TYPE).isSupported){
                return;
            }
            if (bean.getPosition() == selectedTab.getPosition()) {
                return;
            }
            tabMenus.get(selectedTab.getPosition()).setSelect(false);
            selectedTab = bean;
            tabMenus.get(selectedTab.getPosition()).setSelect(true);
            tabMenuAdapter.notifyDataSetChanged();
            // Resets the page to 0 and empties both the adapter and goodList. With the adapter
            // empty, showProductList takes its setData path for the new tab's first page.
            pageIndex = 0;
            floorAdapter.clearData();
            goodList.clear();
            // The click code is built from categoryIndex + 5 and from the tab's one-based
            // position. For example, the second tab adds 2.
            StatisticsTools.setClickEvent(CommonUtil.appendTwoDigitNumber(
                    CommonUtil.appendTwoDigitNumber("1", categoryIndex + 5) + "0010",
                    selectedTab.getPosition() + 1));
            requestFloorData();
        }
    };
    /**
     * 添加商品的飞入动画
     */
    AddMicroAnimation.AddGoodAnimCallBack addGoodCallback = new AddMicroAnimation.AddGoodAnimCallBack() {
        // Reads the window location of the view the animation started from, then flies the icon
        // from there to the micro shop tab view and location supplied by the host. The cast
        // requires the host activity to be a MainActivity.
        @Override
        public void onAnimationFinished(View startView) {
            if(PatchProxy.proxy(new Object[]{startView}, this, patchRedirect, false, 19047, new Class[]{View.class}, Void.TYPE).isSupported){
                return;
            }
            int[] startLocation = new int[2];
            startView.getLocationInWindow(startLocation);
            flyImage = new ImageView(activity);
            flyImage.setImageResource(R.mipmap.icon_add_to_fly);
            AddMicroAnimation addMicroAnimation = new AddMicroAnimation(activity);
            addMicroAnimation.playFlyAnimation(flyImage, ((MainActivity) getActivity()).getMicroShopTabView(),
                    startLocation, ((MainActivity) getActivity()).getMicroShopTabLocation());
        }
    };

    /**
     * parseArguments must run before initViews, because initViews reads tabName and tabMenus to
     * set the statistics names and build the tab bar.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 19007, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        rootView = inflater.inflate(R.layout.fragment_home_sub, container, false);
        parseArguments();
        initViews();
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19008, new Class[0], Void.TYPE).isSupported){
            return;
        }
        activity = getSuningActivity();
        imageLoader = new ImageLoader(activity);
        loadingView = rootView.findViewById(R.id.layout_loading_progress);
        refreshRecyclerView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_sub_home);
        // Replaces the id from the layout with a value taken from this instance's root view hash
        // code, so the id no longer matches the shared layout id.
        refreshRecyclerView.setId(rootView.hashCode());
        contentRecyclerView = (RecyclerView) refreshRecyclerView.getContentView();
        // Pull-down refresh is on and pull-up load is on, but automatic loading is off, so the
        // next page loads only on a deliberate pull. showProductList later turns pull-up load off
        // when a page comes back empty.
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);
        ((RecyclerView) (refreshRecyclerView.getContentView())).setFocusable(false);
        contentLayoutManager = new LinearLayoutManager(getSuningActivity());
        contentRecyclerView.setLayoutManager(contentLayoutManager);
        contentRecyclerView.setOnScrollListener(scrollListener);
        //设置分割线
        dividerDecoration = new DividerDecoration();
        // Each divider uses the common divider drawable, inset by 15dp.
        dividerDecoration.setDividerDrawable(getResources().getDrawable(R.drawable.common_divider));
        dividerDecoration.setDividerInset(getResources().getDimensionPixelSize(
                R.dimen.android_public_space_15dp));
        dividerDecoration.setDividerEnabled(true);
        contentRecyclerView.addItemDecoration(dividerDecoration);
        tabMenuLayout = (LinearLayout) rootView.findViewById(R.id.layout_tab_menus);
        backTopView = (ImageView) rootView.findViewById(R.id.iv_back_top);
        subTabErrorLayout = (LinearLayout) rootView.findViewById(R.id.layout_sub_tab_error);
        networkErrorLayout = (RelativeLayout) subTabErrorLayout.findViewById(R.id.layout_sub_tab_error_network);
        networkErrorRefresh = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) subTabErrorLayout.findViewById(R.id.layout_sub_tab_error_no_data);
        networkErrorRefresh.setOnClickListener(this);
        backTopView.setOnClickListener(this);
        getPageStatisticsData().setPageName(getResources().getString(R.string.home_statistics) + tabName);
        getPageStatisticsData().setLayer1("10001");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.home_statistics) + tabName);
        // initTabMenu has to run before buildTabMenus, because buildTabMenus fills the tab adapter
        // that initTabMenu creates.
        initTabMenu();
        buildTabMenus();
        // The top margin goes to the tab bar when there is one, and to the list itself otherwise,
        // so that the topmost view sits below the header area.
        View topView = hasTabMenus ? tabMenuLayout : refreshRecyclerView;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        // On API 21 and above, the status bar height is added to 85dp. For example, a 72 px status
        // bar plus 85dp at 3x density (255 px) gives topMarginBase = 327. On older versions only
        // the 85dp is used.
        if (Build.VERSION.SDK_INT >= 21) {
            topMarginBase = StatusBarUtil.getStatusBarHeight((Context) activity) + getResources().getDimensionPixelSize(R.dimen.android_public_space_85dp);
        } else {
            topMarginBase = getResources().getDimensionPixelSize(R.dimen.android_public_space_85dp);
        }
        layoutParams.setMargins(0, topMarginBase, 0, 0);
        topView.setLayoutParams(layoutParams);
        // Comes last so the list adapter exists before the loading view is shown and the first
        // request is sent.
        initFloorAdapter();

    }

    @Override
    public void onResume() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19009, new Class[0], Void.TYPE).isSupported){
            return;
        }
        super.onResume();
        // isPagerStatisticsEnable always returns true in this class, so page statistics resume
        // here every time.
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnResume();
        }
    }

    @Override
    public void onPause() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19010, new Class[0], Void.TYPE).isSupported){
            return;
        }
        super.onPause();
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnPause();
        }
    }

    /**
     * Sets up the tab bar as a horizontal list with its own FloorAdapter. The adapter stays empty
     * until buildTabMenus supplies the cells.
     */
    private void initTabMenu() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19011, new Class[0], Void.TYPE).isSupported){
            return;
        }
        tabMenuRecyclerView = (RecyclerView) rootView.findViewById(R.id.tab_menu);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabMenuRecyclerView.setLayoutManager(layoutManager);
        tabMenuAdapter = new FloorAdapter<>();
        tabMenuRecyclerView.setAdapter(tabMenuAdapter);
    }

    /**
     * Without a bundle, categoryCode keeps its default "0". tabMenus stays null when the
     * "categoryMenu" string is null or empty, and in that case buildTabMenus shows no tab bar.
     */
    private void parseArguments() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19012, new Class[0], Void.TYPE).isSupported){
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryCode = bundle.getString("categorycode");
            categoryIndex = bundle.getInt("category_index");
            tabName = bundle.getString("tabName");
            String cateString = bundle.getString("categoryMenu");
            if (!TextUtils.isEmpty(cateString)) {
                tabMenus = new HomeTabMenuBean().getCateList(cateString);
            }
        }
    }

    /**
     * Removes the divider decoration from the list and releases the image loader.
     */
    @Override
    public void onDestroyView() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19013, new Class[0], Void.TYPE).isSupported){
            return;
        }
        super.onDestroyView();
        contentRecyclerView.removeItemDecoration(dividerDecoration);
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }

    }

    /**
     * 初始化FloorManager
     */
    private void initFloorAdapter() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19014, new Class[0], Void.TYPE).isSupported){
            return;
        }
        floorAdapter = new FloorAdapter<>();
        contentRecyclerView.setAdapter(floorAdapter);
        loadingView.setVisibility(View.VISIBLE);
        requestFloorData();
    }

    /**
     * 请求楼层模板需要的数据
     */
    private void requestFloorData() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19015, new Class[0], Void.TYPE).isSupported){
            return;
        }
        HomepageCategoryPicTask task = new HomepageCategoryPicTask();
        task.setParams(selectedTab == null ? categoryCode : selectedTab.getCateId(), pageIndex, 10, 300);
        task.setId(8705);
        executeNetTask(task);
    }

    /**
     * 返回商品数据管理类
     */
    public HomeProductController getProductController() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19016, new Class[0], HomeProductController.class);
        if (patchResult.isSupported) {
            return (HomeProductController) patchResult.result;
        }
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    /**
     * 构建标签栏
     */
    private void buildTabMenus() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19017, new Class[0], Void.TYPE).isSupported){
            return;
        }
        if (tabMenus == null || tabMenus.isEmpty()) {
            hasTabMenus = false;
            return;
        }
        if (tabMenuCells == null) {
            tabMenuCells = new ArrayList<>();
        } else {
            tabMenuCells.clear();
        }
        tabMenuLayout.setVisibility(View.VISIBLE);
        hasTabMenus = true;
        for (int i = 0; i < tabMenus.size(); i++) {
            HomeTabMenuBean bean = tabMenus.get(i);
            // Every tab bean gets setPgInterface(false) before it is wrapped in a cell.
            bean.setPgInterface(false);
            if (i == 0) {
                StatisticsTools.setClickEvent(CommonUtil.appendTwoDigitNumber(
                        "1", categoryIndex + 5) + "001001");
                selectedTab = bean;
                bean.setSelect(true);
            }
            FloorTabMenus menu = new FloorTabMenus(activity, bean, 6, floorAdapter,
                    menuSelectListener);
            tabMenuCells.add(menu);
        }
        tabMenuAdapter.clearData();
        tabMenuAdapter.setData(tabMenuCells);
    }

    /**
     * 隐藏顶部的标签栏,将向上移动，至不可见
     */
    private void hideTabMenu() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19018, new Class[0], Void.TYPE).isSupported){
            return;
        }
        tabMenuVisible = false;
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabMenuLayout.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(0, tabMenuLayout.getMeasuredHeight());
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 19041, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported){
                    return;
                }
                int animatorValue = (int) animation.getAnimatedValue();
                layoutParams.topMargin = topMarginBase - animatorValue;
                tabMenuLayout.setLayoutParams(layoutParams);
            }
        });
        animator.start();
    }

    /**
     * 显示顶部的标签栏，将向下移动，至恢复其原本的位置
     */
    private void showTabMenu() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19019, new Class[0], Void.TYPE).isSupported){
            return;
        }
        if (!hasTabMenus) {
            return;
        }
        if (!tabMenuVisible) {
            tabMenuVisible = true;
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabMenuLayout.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofInt(tabMenuLayout.getMeasuredHeight(), 0);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 19042, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported){
                        return;
                    }
                    int animatorValue = (int) animation.getAnimatedValue();
                    layoutParams.topMargin = topMarginBase - animatorValue;
                    tabMenuLayout.setLayoutParams(layoutParams);
                }
            });
            animator.start();
        }
    }

    /**
     * Resumes page statistics when the page is shown.
     */
    @Override
    public void onShow() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19020, new Class[0], Void.TYPE).isSupported){
            return;
        }
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnResume();
        }
    }

    /**
     * 显示商品及楼层模板内容
     */
    private void showProductList(HomeProductBean bean) {
        if(PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 19021, new Class[]{HomeProductBean.class}, Void.TYPE).isSupported){
            return;
        }
        if (floorItems == null) {
            floorItems = new ArrayList<>();
        } else {
            floorItems.clear();
        }
        if (goodList == null || goodList.isEmpty()) {
            if (floorAdapter.getItemCount() == 0) {
                setLoadMoreEnabled(false);
                refreshRecyclerView.setVisibility(View.VISIBLE);
                floorItems.add(new NoDataCell(new FloorNoMoreBean(), 6));
                floorAdapter.addData(floorItems);
            } else {
                setLoadMoreEnabled(false);
                refreshRecyclerView.setVisibility(View.VISIBLE);
                floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                floorAdapter.addData(floorItems);
            }
            return;
        }
        showState(false, true);
        hasLoaded = true;
        List<FloorItemGoodBean> pgGoodList = new ArrayList<>();
        for (int i = 0; i < goodList.size(); i++) {
            BaseBean baseBean = goodList.get(i);
            // Builds the row statistics codes. layer6 is "1" with categoryIndex + 5 and "0"
            // appended, and the tab position + 2 is appended later (0 without tabs). layer7 joins
            // categoryIndex with the one-based tab index (0 without tabs). The value 214 is the
            // level that the PopularizeEvent handler matches.
            String layer6 = CommonUtil.appendTwoDigitNumber("1", categoryIndex + 5) + "0";
            int indexTab = selectedTab == null ? 0 : selectedTab.getPosition() + 1;
            String layer7 = CommonUtil.appendTwoDigitNumber("", categoryIndex) +
                    CommonUtil.appendTwoDigitNumber("", indexTab);
            HomeProductCell productCell = new HomeProductCell(activity, imageLoader,
                    baseBean, 5, floorAdapter, getProductController(),
                    CommonUtil.appendTwoDigitNumber(layer6, selectedTab == null ? 0 : selectedTab.getPosition() + 2),
                    214,
                    addGoodCallback, layer7);
            productCell.setSoldOutImageUrl(bean.getFlagUrl());
            floorItems.add(productCell);
            // Goods flagged by isPgGood are collected here. The sales-count query is sent only
            // when at least one such good exists.
            if (goodList.get(i).isPgGood()) {
                pgGoodList.add(goodList.get(i));
            }
        }
        if (floorAdapter.getItemCount() == 0) {
            floorAdapter.setData(floorItems);
        } else {
            floorAdapter.addData(floorItems);
        }
        if (!pgGoodList.isEmpty()) {
            getProductController().querySalesCount(this, pgGoodList);
        }
        // The listener is set again on every page. Each of its callbacks rebinds every row in the
        // content adapter.
        getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
            @Override
            public void onCouponItemUpdated() {
                if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19044, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                    floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                }
            }

            @Override
            public void onMySelectedUpdated() {
                if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19045, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                    floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                }
            }

            @Override
            public void onSalesUpdated() {
                if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19046, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                    floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                }
            }
        });
        // Coupon and selection queries cover only the goods of the page just received, not the
        // rows appended earlier.
        getProductController().queryCouponCount(this, getProductController().buildPriceParam(goodList));
        getProductController().queryMySelectedState(this, goodList);
    }

    /**
     * 更新当前页面是否可切换滑动
     */
    private void updatePagerScrollable() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19022, new Class[0], Void.TYPE).isSupported){
            return;
        }
        if (contentLayoutManager == null) {
            return;
        }
        int totalCount = contentLayoutManager.getItemCount();
        if (totalCount == 0) {
            MagicViewPager.disallowIntercept = false;
            return;
        }
        if (contentRecyclerView == null) {
            return;
        }
        if (contentRecyclerView.getChildCount() == 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = contentRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View firstItem = layoutManager.findViewByPosition(0);
        if (firstItem == null) {
            return;
        }
        View lastItem = contentLayoutManager.findViewByPosition(totalCount - 1);
        if (firstItem.getTop() - contentRecyclerView.getPaddingTop() >= -10 && lastItem == null) {
            if (MagicViewPager.pagingEnabled) {
                MagicViewPager.disallowIntercept = !scrollingDown;
            } else {
                MagicViewPager.disallowIntercept = false;
            }
        } else if (firstItem.getTop() - contentRecyclerView.getPaddingTop() >= -10) {
            if (lastItem.getBottom() - contentRecyclerView.getPaddingBottom() - contentRecyclerView.getHeight() >= 0) {
                if (MagicViewPager.pagingEnabled) {
                    MagicViewPager.disallowIntercept = !scrollingDown;
                } else {
                    MagicViewPager.disallowIntercept = false;
                }
            } else {
                MagicViewPager.disallowIntercept = false;
            }
        } else {
            MagicViewPager.disallowIntercept = true;
        }
    }

    /**
     * The page number is raised before the request. A failed result lowers it again in
     * onNetResult.
     */
    @Override
    public void onLoad(Object o) {
        if(PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 19023, new Class[]{Object.class}, Void.TYPE).isSupported){
            return;
        }
        pageIndex++;
        requestFloorData();
    }

    /**
     * Clearing hasLoaded means that a failed refresh shows the full error overlay instead of a
     * toast.
     */
    @Override
    public void onRefresh(Object o) {
        if(PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 19024, new Class[]{Object.class}, Void.TYPE).isSupported){
            return;
        }
        pageIndex = 0;
        hasLoaded = false;
        floorAdapter.clearData();
        goodList.clear();
        requestFloorData();
    }

    /**
     * Falls back to a fixed label when pagerName is empty, and stores that label in pagerName so
     * later calls return it directly.
     */
    @Override
    public String getPagerStatistics() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19025, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (TextUtils.isEmpty(pagerName)) {
            pagerName = "全部";
        }
        return pagerName;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    /**
     * Every result is passed to the product controller first. For 8705, both pull states are
     * ended. A successful HomeProductBean replaces goodList and is rendered. On failure, the page
     * number is rolled back unless it is already 0. The error overlay appears if nothing has
     * loaded yet; otherwise a network error toast is shown.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if(PatchProxy.proxy(new Object[]{task,result}, this, patchRedirect, false, 19027, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported){
            return;
        }
        loadingView.setVisibility(View.GONE);
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        getProductController().onTaskResult(task, result, this);
        switch (task.getId()) {
            case 8705:
                finishRefreshLoad();
                if (result.isSuccess() && result.getData() != null && result.getData() instanceof HomeProductBean) {
                    HomeProductBean bean = (HomeProductBean) result.getData();
                    goodList = bean.getProductList();
                    showProductList(bean);
                } else {
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    if (!hasLoaded) {
                        if(!isNetworkAvailable()){
                            showState(true, false);
                        }else {
                            showState(true, true);
                        }

                    } else {
                        displayToast(R.string.network_error_title);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ends both the header (refresh) and footer (load) states, whichever of the two gestures
     * started the request.
     */
    private void finishRefreshLoad() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19028, new Class[0], Void.TYPE).isSupported){
            return;
        }
        refreshRecyclerView.loadCompleted(true);
        refreshRecyclerView.refreshCompleted(true);
    }

    /**
     * Turns pull-up load-more on or off for the pull list.
     */
    private void setLoadMoreEnabled(boolean isEnabled) {
        if(PatchProxy.proxy(new Object[]{new Byte(isEnabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 19029, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported){
            return;
        }
        refreshRecyclerView.setPullLoadEnabled(isEnabled);
    }

    /**
     * After a logout, every row is rebound. After a login, the goods of all product cells
     * currently in the list are collected, and their selection state is queried again if there are
     * any.
     */
    @Override
    public void onSuningEvent(UserEvent userEvent) {
        if(PatchProxy.proxy(new Object[]{userEvent}, this, patchRedirect, false, 19030, new Class[]{UserEvent.class}, Void.TYPE).isSupported){
            return;
        }
        super.onSuningEvent(userEvent);
        if (UserEvent.TYPE_LOGOUT == userEvent.getEventType()) {
            //登出
            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
        } else if (UserEvent.TYPE_LOGIN == userEvent.getEventType()) {
            //登录
            List<FloorItemGoodBean> beanList = new ArrayList<>();
            List<BaseFloorCell> floors = floorAdapter.getData();
            for (BaseFloorCell cell : floors) {
                if (cell instanceof HomeProductCell) {
                    beanList.add((FloorItemGoodBean) cell.data);
                }
            }
            if (!beanList.isEmpty()) {
                getProductController().queryMySelectedState(this, beanList);
            }
        }

    }

    /**
     * The event count is used as the adapter position, and the cell at that position is cast to
     * HomeProductCell. The event only takes effect when the level is 214 and the cell's commodity
     * code equals the event label. The good is then marked selected, and so is the controller's
     * entry for that code, which is inserted if it is missing. Only that row is refreshed.
     */
    public void onSuningEvent(final PopularizeEvent statusEvent) {
        if(PatchProxy.proxy(new Object[]{statusEvent}, this, patchRedirect, false, 19031, new Class[]{PopularizeEvent.class}, Void.TYPE).isSupported){
            return;
        }
        if (statusEvent.getInfo() == null) {
            return;
        }
        final PopularizeEvent.PopularizeInfo info = statusEvent.getInfo();
        SuningLog.i(TAG, "--- onSuningEvent updateSelection:" + info.getLevel());
        if (214 == info.getLevel()) {
            final int count = info.getCount();
            HomeProductCell productCell = (HomeProductCell) floorAdapter.getData().get(count);
            if (productCell.data instanceof FloorItemGoodBean && TextUtils.equals(((FloorItemGoodBean) productCell.data).getCommodityCode(), info.getLabel())) {
                ((FloorItemGoodBean) productCell.data).setSelected(true);
                if (getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) productCell.data).getCommodityCode()) != null) {
                    ((FloorItemGoodBean) getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) productCell.data).getCommodityCode())).setSelected(true);
                } else {
                    getProductController().getMySelectedGoodsMap().put(((FloorItemGoodBean) productCell.data).getCommodityCode(), (FloorItemGoodBean) productCell.data);
                }
                floorAdapter.notifyItemChanged(count);
            }

        }

    }

    /**
     * Type 0 clears every product row that is selected, either by its own flag or by the
     * controller's map. For these rows it also clears the controller's entry and removes the code
     * from the ordered goods map. Other types clear only the rows whose codes are in the event's
     * goods map, and the loop stops once the number of matches equals the map size. For example, a
     * map of 3 codes ends the loop after the third matching row.
     */
    public void onSuningEvent(final MicroshopEvent event) {
        if(PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 19032, new Class[]{MicroshopEvent.class}, Void.TYPE).isSupported){
            return;
        }
        if (event.getType() == 0) {
            List<BaseFloorCell> floorCells = floorAdapter.getData();
            for (int i = 0; i < floorCells.size(); i++) {
                if (floorCells.get(i) instanceof HomeProductCell) {
                    HomeProductCell itemCell = (HomeProductCell) floorCells.get(i);
                    if ((itemCell.data instanceof FloorItemGoodBean && ((FloorItemGoodBean) itemCell.data).isSelected()) || isItemSelected(itemCell)) {
                        ((FloorItemGoodBean) itemCell.data).setSelected(false);
                        if (getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) itemCell.data).getCommodityCode()) != null) {
                            ((FloorItemGoodBean) getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) itemCell.data).getCommodityCode())).setSelected(false);
                            getProductController().getOrderedGoodsMap().remove(((FloorItemGoodBean) itemCell.data).getCommodityCode());
                        }
                        floorAdapter.notifyItemChanged(i);
                    }
                }
            }
        } else {
            if (event.getData() == null) {
                return;
            }
            MicroshopEvent.MicroshopEventData data = event.getData();
            List<BaseFloorCell> floorCells = floorAdapter.getData();
            LinkedHashMap<String, FloorItemGoodBean> sourceList = data.getGoodsMap();
            int removeCount = 0;
            for (int i = 0; i < floorCells.size(); i++) {
                if (floorCells.get(i) instanceof HomeProductCell) {
                    HomeProductCell itemCell = (HomeProductCell) floorCells.get(i);
                    if ((itemCell.data instanceof FloorItemGoodBean && sourceList.containsKey(((FloorItemGoodBean) itemCell.data).getCommodityCode()))) {
                        ((FloorItemGoodBean) itemCell.data).setSelected(false);
                        if (getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) itemCell.data).getCommodityCode()) != null) {
                            ((FloorItemGoodBean) getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) itemCell.data).getCommodityCode())).setSelected(false);
                            getProductController().getOrderedGoodsMap().remove(((FloorItemGoodBean) itemCell.data).getCommodityCode());
                        }
                        floorAdapter.notifyItemChanged(i);
                        removeCount++;
                        if (removeCount == sourceList.size()) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the controller's selected map holds a bean for this cell's commodity
     * code and that bean is marked selected. A missing entry counts as not selected.
     */
    private boolean isItemSelected(HomeProductCell productCell) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{productCell}, this, patchRedirect, false, 19033, new Class[]{HomeProductCell.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        if (getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) productCell.data).getCommodityCode()) != null) {
            if (((FloorItemGoodBean) getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) productCell.data).getCommodityCode())).isSelected()) {
                return true;
            } else return false;
        }

        return false;
    }

    /**
     * Back-to-top jumps to the first row and brings back the tab bar. The retry button hides the
     * error overlay, resets paging, clears the list and requests page 0 again.
     */
    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 19034, new Class[]{View.class}, Void.TYPE).isSupported){
            return;
        }
        int id = v.getId();

        if (id == R.id.iv_back_top) {
            contentRecyclerView.scrollToPosition(0);
            showTabMenu();

        } else if (id == R.id.tv_network_error_refresh) {
            ViewUtils2.setVisibility(subTabErrorLayout, View.INVISIBLE);
            pageIndex = 0;
            floorAdapter.clearData();
            goodList.clear();
            requestFloorData();

        }
    }


    /**
     * 控制异常提示
     */
    private void showState(boolean errorVisible, boolean networkVisible) {
        if(PatchProxy.proxy(new Object[]{new Byte(errorVisible? (byte) 1 : (byte) 0),new Byte(networkVisible? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 19035, new Class[]{boolean.class, boolean.class}, Void.TYPE).isSupported){
            return;
        }
        refreshRecyclerView.setVisibility(errorVisible ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(subTabErrorLayout, errorVisible ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, errorVisible ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

}
