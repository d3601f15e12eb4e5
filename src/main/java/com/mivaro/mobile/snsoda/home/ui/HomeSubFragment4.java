/*
 * Shows one second-level category as a paged product list, with a horizontal tab-menu bar, a sort
 * bar, a grid/list toggle and a back-to-top button. Pulls, sort changes and retries all go through
 * requestProducts, which sends a task with id 8705; onNetResult passes a successful page to
 * showProducts, which builds floor cells and hands them to refreshAdapter. The state shared across
 * these steps is pageIndex, sortCode, resultFlag, hasMore and isVerticalList. onCreateView must
 * read the arguments before building views, because the tab menus and the top margin depend on
 * them. Touch and scroll listeners hide or show the tab bar and set MagicViewPager's static flags,
 * which decide whether the outer pager or this list takes a drag.
 */
package com.mivaro.mobile.snsoda.home.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.CommodityInfo;
import com.mivaro.mobile.snsoda.bean.CommodityInfoList;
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
import com.mivaro.mobile.snsoda.home.floorframe.cells.FloorTabMenusTestB;
import com.mivaro.mobile.snsoda.home.floorframe.cells.HomeProductCell2;
import com.mivaro.mobile.snsoda.home.floorframe.cells.LoadMoreCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.task.RecommendCategoryPicTask;
import com.mivaro.mobile.snsoda.home.event.RefreshListEvent;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：首页二级分类栏目频道Fragment
 */

public class HomeSubFragment4 extends SuningBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener, CommoditySortLayout.OnGoodSortListener {

    /**
     * Passed to every PatchProxy.proxy call below. When the proxy reports isSupported, the method
     * returns the proxy's result and its own body does not run; most methods here start with this
     * check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Made visible by initFloorAdapter and hidden at the start of every onNetResult call, whatever
     * the task or result.
     */
    View loadingProgress;
    private View rootView;
    /** 列表数据集合 */
    private List<BaseFloorCell> floorCells;
    /**下拉刷新组件*/
    private RefreshLoadRecyclerView refreshLayout;
    /**列表视图*/
    private RecyclerView recyclerView;

    /**适配器*/
    private FloorAdapter<BaseFloorCell> floorAdapter;/**网格布局管理器*/
    /**
     * Grid with two spans. The span lookup gives a product cell one span in grid mode and two in
     * list mode, and gives every other cell both spans.
     */
    private MyHomeGrideLayoutManager gridLayoutManager;
    /**表格item间距*/
    private HomeListSpacingDecoration itemDecoration;
    /** 图片加载器*/
    private ImageLoader imageLoader;
    /**商品数据控制器*/
    private HomeProductController productController;
    /**上下文*/
    private SuningActivity suningActivity;

    /**
     * Zero-based page sent with each request. Refresh, a sort change and the error-screen retry
     * reset it to 0, load-more and onRetry add one, and a failed 8705 response takes one back but
     * never below 0. For example, a load of page 2 that fails returns it to 1, so the next pull
     * asks for page 2 again.
     */
    private int pageIndex = 0;
    private boolean loadFlag = false;
    /**二级页面分类ID*/
    private String categoryCode = "0";
    /**二级页面Tab 索引*/
    private int categoryIndex = 0;
    /*标签菜单的集合*/
    private List<HomeTabMenuBean> tabMenus;
    /*按下时的Y坐标*/
    int touchStartY = 0;
    /*判断是否向下滑动*/
    private boolean scrolledDown = false;
    /*是否有更多数据(更多楼层or 商品)*/
    private boolean hasMore = false;
    /*标签菜单是否显示*/
    private boolean tabMenuShown = true;
    /*标签菜单是否可用*/
    private boolean hasTabMenus = false;
    /*标签菜单的布局*/
    private LinearLayout tabMenuLayout;
    /*标签菜单的上边距*/
    private int tabMenuTopMargin;

    /**
     * Horizontal strip that holds one FloorTabMenusTestB cell per tab menu bean.
     */
    private RecyclerView tabMenuRecycler;
    /**
     * Reused between builds: buildTabMenus clears it rather than allocating a new list.
     */
    private List<BaseFloorCell> tabMenuCells;
    /**
     * Created empty in initTabMenu and filled by buildTabMenus, so initTabMenu has to run first.
     */
    private FloorAdapter<BaseFloorCell> tabMenuAdapter;

    /*选中的二级标签对象*/
    private HomeTabMenuBean selectedTabMenu;

    /**
     * A new image is created every time an add-to-shop animation finishes; the field holds only
     * the latest one.
     */
    private ImageView addGoodImage;

    /**
     * Container for the network-error and no-data layouts; showState switches it against the list,
     * sort bar and tab bar.
     */
    private LinearLayout errorLayout;
    private RelativeLayout networkErrorLayout;
    private RelativeLayout noDataLayout;
    private TextView networkRetryText;
    /**
     * Copied from each successful product response and sent back with the next request; it starts
     * as an empty string.
     */
    private String resultFlag = "";

    private RelativeLayout sortLayout;
    private ImageView sortIcon;
    /**
     * True means one product per row (span 2, view type 2222), false means two per row (span 1,
     * view type 1111). Set from the "0neRowAndTwoColumns" switch, where any value other than "0"
     * means list mode, and written back by toggleListMode.
     */
    private boolean isVerticalList = false;
    private CommoditySortLayout sortBar;

    /**
     * Holds only the products of the most recently shown page. Each showProducts call replaces it,
     * and the 8992 response is matched against it.
     */
    private ArrayList<FloorItemGoodBean> productList;
    /**
     * Last chosen sort code, reused by load-more, refresh and retry. Comprehensive ranking maps to
     * "1", commission rate to "5", commission price to "6", sales to "2", and price to "3" when
     * descending or "4" otherwise.
     */
    private String sortCode = "1";
    /**
     * A single instance, so onRetry can remove it from both lists by identity, and the post-layout
     * checks in showProducts can append it.
     */
    private LoadMoreCell noMoreCell = null;

    /**
     * Shown once the scroll offset goes above 1000 and hidden once it drops below 1000.
     */
    private ImageView backTopView;
    private String tabName;

    /**
     * Not assigned anywhere in this class, so getPagerStatistics fills it with its fallback label
     * on the first call.
     */
    private String pagerName;

    RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener headPullListener = new RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener() {
        @Override
        public void onPullDistanceChanged(int pullDistant) {

        }
    };

    /**
     * Measures vertical drags from the down point to hide or show the tab bar. It returns false,
     * so it never takes the gesture and the list keeps scrolling normally.
     */
    RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rv, e}, this, changeQuickRedirect, false, 19085, new Class[]{RecyclerView.class, MotionEvent.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Adding 0.5 before the int cast rounds a non-negative coordinate to the
                    // nearest pixel, so 412.6 becomes 413.
                    touchStartY = (int) (e.getY() + 0.5f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int lastY = (int) (e.getY() + 0.5f);
                    // A negative delta means the finger moved up. Starting at 800 and now at 550
                    // gives -250, which is past the 200-pixel threshold, so the bar hides if it is
                    // showing and both more data and menus exist.
                    int delta = lastY - touchStartY;
                    if (delta < 0) {
                        // hideTabMenu clears tabMenuShown first, so later MOVE events of the same
                        // drag fail this test and do not start a second animation.
                        if (hasMore && hasTabMenus && tabMenuShown && -delta > 200) {
                            hideTabMenu();
                        }
                    } else if (hasMore && hasTabMenus && (!tabMenuShown) && delta > 200) {
                        showTabMenu();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    int lastY1 = (int) (e.getY() + 0.5f);
                    // Any nonzero distance between down and up counts, including an upward one.
                    scrolledDown = Math.abs(lastY1 - touchStartY) > 0;
                    break;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (PatchProxy.proxy(new Object[]{rv, e}, this, changeQuickRedirect, false, 19086, new Class[]{RecyclerView.class, MotionEvent.class}, Void.TYPE).isSupported) {
                return;
            }
            onRequestDisallowInterceptTouchEvent(MagicViewPager.disallowIntercept);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    };
    /**
     * Keeps scrolledDown and the pager's intercept flag current while the list moves, and shows or
     * hides the back-to-top button.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 19087, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                // When a drag starts, scrolledDown is recomputed and the pager flag is evaluated
                // again before any scroll delta arrives.
                scrolledDown = recyclerView.getScrollY() >= 0;
                updatePagerScrollable();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 19088, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // A positive dy means the content moved toward its end, which is what
            // updatePagerScrollable treats as scrolled down.
            scrolledDown = dy > 0;
            updatePagerScrollable();
            // The cast holds because the manager is a GridLayoutManager subclass (it accepts
            // setSpanSizeLookup), and GridLayoutManager extends LinearLayoutManager.
            int offset = CommonUtil.getScrollOffset((LinearLayoutManager) HomeSubFragment4.this.recyclerView.getLayoutManager());
            // The visibility checks make the change happen only when the offset crosses the
            // threshold. An offset of exactly 1000 changes neither state.
            if (offset > 1000 && backTopView.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopView, View.VISIBLE);
            } else if (offset < 1000 && backTopView.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopView, View.GONE);
            }
        }
    };
    /**
     * On a tab tap, the selected flag moves to the tapped bean and the second-category screen
     * opens with its id and name; this list is not reloaded here.
     */
    FloorTabMenusTestB.onMenuSelectListener menuSelectListener = new FloorTabMenusTestB.onMenuSelectListener() {
        @Override
        public void onSelect(HomeTabMenuBean tabMenuBean) {
            if (PatchProxy.proxy(new Object[]{tabMenuBean}, this, changeQuickRedirect, false, 19092, new Class[]{HomeTabMenuBean.class}, Void.TYPE).isSupported) {
                return;
            }
            // Needs selectedTabMenu to be non-null, which buildTabMenus ensures by selecting the
            // first menu. Each bean's getPosition is used as its index into tabMenus.
            tabMenus.get(selectedTabMenu.getPosition()).setSelect(false);
            selectedTabMenu = tabMenuBean;
            tabMenus.get(selectedTabMenu.getPosition()).setSelect(true);
            // Set on both the passed bean and the list entry at its position, since the two may be
            // different objects.
            selectedTabMenu.setSelect(true);
            ActivityNavigator navigator = new ActivityNavigator(suningActivity);
            Bundle bundle = new Bundle();
            bundle.putString("second_categorycode", tabMenuBean.getCateId());
            bundle.putString("tabName", tabMenuBean.getCateName());
            navigator.goToSecondCategory(bundle);
        }
    };


    /**
     * readArguments must run before initViews: buildTabMenus and the choice of which view gets the
     * top margin both read tabMenus.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 19049, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        rootView = inflater.inflate(R.layout.fragment_home_sub_testb, container, false);
        readArguments();
        initViews();
        return rootView;
    }

    /**
     * The order matters here. The tab adapter exists before buildTabMenus fills it, the margin
     * target is chosen only after hasTabMenus is known, the span lookup is set before the manager
     * is attached, and initFloorAdapter runs last.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19050, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        suningActivity = getSuningActivity();
        imageLoader = new ImageLoader(suningActivity);
        sortLayout = (RelativeLayout) rootView.findViewById(R.id.layout_home_sort);
        loadingProgress = rootView.findViewById(R.id.layout_loading_progress);

        refreshLayout = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_sub_home);
        refreshLayout.setId(rootView.hashCode());
        recyclerView = (RecyclerView) refreshLayout.getContentView();
        refreshLayout.setPullRefreshEnabled(true);
        // Load-more works only through an explicit pull, not automatically at the end of the list;
        // enableLoadMore turns it off once the last page arrives.
        refreshLayout.setPullAutoLoadEnabled(false);
        refreshLayout.setPullLoadEnabled(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        recyclerView.setFocusable(false);
        gridLayoutManager = new MyHomeGrideLayoutManager(getSuningActivity(), 2);
        // The two spacings are given in dp and converted to pixels for the current screen density.
        itemDecoration = new HomeListSpacingDecoration(DensityUtils.dip2px(SuningApplication.initServices(), 6.0f), DensityUtils.dip2px(SuningApplication.initServices(), 12.0f));

        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.addOnItemTouchListener(touchListener);
        tabMenuLayout = (LinearLayout) rootView.findViewById(R.id.layout_tab_menus);
        backTopView = (ImageView) rootView.findViewById(R.id.iv_back_top);

        errorLayout = (LinearLayout) (rootView
                .findViewById(R.id.layout_sub_tab_error));
        networkErrorLayout = (RelativeLayout) errorLayout
                .findViewById(R.id.layout_sub_tab_error_network);
        networkRetryText = (TextView) networkErrorLayout
                .findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout
                .findViewById(R.id.layout_sub_tab_error_no_data);

        // One transparent-background footer cell built up front and reused for every end-of-list
        // state.
        this.noMoreCell = new LoadMoreCell(new FloorNoMoreBean(), this);
        this.noMoreCell.setBgColor(getResources().getColor(R.color.transparent));


        sortIcon = (ImageView) rootView.findViewById(R.id.iv_home_sort);
        sortBar = (CommoditySortLayout) rootView.findViewById(R.id.ssl_home_tab);
        sortBar.setGoodSortListener(this);


        networkRetryText.setOnClickListener(this);
        backTopView.setOnClickListener(this);
        sortIcon.setOnClickListener(this);

        initTabMenu();
        buildTabMenus();

        RelativeLayout.LayoutParams params;
        // When menus exist, the tab bar is the top element and gets the margin; otherwise the list
        // itself does, so the first visible content always sits below the header.
        if (hasTabMenus) {
            params = (RelativeLayout.LayoutParams) tabMenuLayout.getLayoutParams();
        } else {
            params = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        }

        // From API 21 the margin adds the status bar height to the 85dp dimension. For example, a
        // 63 px status bar plus 255 px (85dp at 3x density) gives 318 px. Below API 21 only the
        // dimension is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tabMenuTopMargin = StatusBarUtil.getStatusBarHeight((Context) suningActivity) + getResources().getDimensionPixelSize(R.dimen.android_public_space_85dp);
        } else {
            tabMenuTopMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_85dp);
        }

        params.setMargins(0, tabMenuTopMargin, 0, 0);
        if (hasTabMenus) {
            tabMenuLayout.setLayoutParams(params);
        } else {
            refreshLayout.setLayoutParams(params);
        }
        // With the default "0" the screen opens in two-column grid mode, and any other stored
        // value opens list mode.
        isVerticalList = !TextUtils.equals("0", SwitchManager.getInstance(suningActivity).getSwitchValue("0neRowAndTwoColumns", "0"));
        if (isVerticalList) {
            sortIcon.setImageResource(R.mipmap.icon_list_vertical);
        } else {
            sortIcon.setImageResource(R.mipmap.icon_list_horizontal);
        }
        itemDecoration.setFullWidth(isVerticalList);

        // In grid mode a product cell returns 1, so two of them share the two spans of a row.
        // Empty-page and end-of-list cells return 2 and take a full row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 19089, new Class[]{Integer.TYPE}, Integer.TYPE);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                // isVerticalList is read on every call, so flipping it takes effect at the next
                // layout pass.
                if (floorAdapter.getDataList().get(position) instanceof HomeProductCell2) {
                    return isVerticalList ? 2 : 1;
                }
                // 其余楼层占满一行
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        initFloorAdapter();
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19051, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19052, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
    }

    /**
     * Sets up the tab strip as a horizontal list with an empty adapter; buildTabMenus adds the
     * cells later.
     */
    private void initTabMenu() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19053, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        tabMenuRecycler = (RecyclerView) rootView.findViewById(R.id.tab_menu);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(suningActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabMenuRecycler.setLayoutManager(linearLayoutManager);
        tabMenuAdapter = new FloorAdapter<>();
        tabMenuRecycler.setAdapter(tabMenuAdapter);
    }

    /**
     * Reads the category code, tab index, tab name and a cached menu string. If the string is
     * empty or missing, tabMenus stays null and buildTabMenus records that there are no menus.
     */
    private void readArguments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19054, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When arguments exist, Bundle.getString returns null for a missing key, which
            // replaces the "0" default.
            categoryCode = arguments.getString("categorycode");
            categoryIndex = arguments.getInt("category_index");
            tabName = arguments.getString("tabName");
            String menuCache = arguments.getString("categoryMenu");
            if (!TextUtils.isEmpty(menuCache)) {
                tabMenus = new HomeTabMenuBean().getCateList(menuCache);
            }
        }
    }

    /**
     * Releases the image loader and sets it to null, so a second destroy does not call destory on
     * it again.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19055, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        recyclerView.removeItemDecoration(itemDecoration);
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }


    /**
     * A new adapter is attached for each created view. The loading spinner shows until the first
     * network result arrives, and the sort bar is put back on its first tab.
     */
    private void initFloorAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19056, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);
        loadingProgress.setVisibility(View.VISIBLE);
        if (sortBar != null) {
            sortBar.selectTab(0);
        }
    }

    /**
     * Removes the reusable footer from both the adapter and the batch list, then asks for the next
     * page in append mode (tag 2). Offline, it only stops the pull animations and shows a toast,
     * leaving pageIndex unchanged. The tapped view is made clickable again either way.
     */
    public void onRetry(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19057, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isNetworkAvailable()) {
            if (floorAdapter.getDataList().contains(noMoreCell)) {
                floorAdapter.getDataList().remove(noMoreCell);
            }
            if (floorCells.contains(noMoreCell)) {
                floorCells.remove(noMoreCell);
            }
            pageIndex++;
            requestProducts(sortCode, 2);
        } else {
            finishRefresh();
            displayToast(R.string.network_error_tips);
        }
        view.setClickable(true);
    }

    /**
     * The second parameter is the first tab menu's cateId, or an empty string when the list is
     * null or empty, its first entry is null, or that id is blank. Id 8705 routes the response to
     * the product branch of onNetResult. The tag tells it to clear the list first (1) or to append
     * (2).
     */
    private void requestProducts(String sort, int dataMode) {
        if (PatchProxy.proxy(new Object[]{sort, new Integer(dataMode)}, this, changeQuickRedirect, false, 19058, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RecommendCategoryPicTask task = new RecommendCategoryPicTask();
        task.setParams(categoryCode, tabMenus == null || tabMenus.isEmpty() ||
                tabMenus.get(0) == null || TextUtils.isEmpty(tabMenus.get(0).getCateId())
                ? "" : tabMenus.get(0).getCateId(), pageIndex, 10, 640, resultFlag,
                sort, categoryCode);
        task.setId(8705);
        task.setTag(dataMode);
        executeNetTask(task);
    }

    /**
     * Created on first use, so every caller shares one controller and one update listener.
     */
    public HomeProductController getProductController() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19059, new Class[0], HomeProductController.class);
        if (proxyResult.isSupported) {
            return (HomeProductController) proxyResult.result;
        }
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    /**
     * Builds one menu cell per bean and marks the first bean as selected, also storing it as
     * selectedTabMenu. A click statistic is recorded only for that first entry, after which the
     * strip's data is replaced.
     */
    private void buildTabMenus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19060, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Without menus, hasTabMenus stays false, so gestures and showTabMenu() never move the menu bar.
        if (tabMenus == null || tabMenus.isEmpty()) {
            hasTabMenus = false;
            return;
        } else {
            if (tabMenuCells == null) {
                tabMenuCells = new ArrayList();
            } else {
                tabMenuCells.clear();
            }
            tabMenuLayout.setVisibility(View.VISIBLE);
        }

        hasTabMenus = true;
        HomeTabMenuBean tabMenu;
        for (int i = 0; i < tabMenus.size(); i++) {
            tabMenu = tabMenus.get(i);
            tabMenu.setPgInterface(false);
            if (i == 0) {
                // The statistic code is made from categoryIndex offset by 5, followed by a fixed
                // suffix.
                StatisticsTools.setClickEvent(CommonUtil.appendTwoDigitNumber("1", categoryIndex + 5) + "001001");
                selectedTabMenu = tabMenu;
                tabMenu.setSelect(true);
            }
            tabMenuCells.add(new FloorTabMenusTestB(suningActivity, tabMenu, 6, floorAdapter, menuSelectListener));
        }
        // clearData runs before setDataList so that cells from an earlier build are dropped and
        // not kept next to the new ones.
        tabMenuAdapter.clearData();
        tabMenuAdapter.setDataList(tabMenuCells);
    }

    /**
     * Slides the bar up by its own measured height over 500 ms by lowering topMargin from
     * tabMenuTopMargin to tabMenuTopMargin minus that height. With a 318 px margin and a 120 px
     * bar, it ends at 198. Before the first measure pass the height is 0 and the animation moves
     * nothing.
     */
    private void hideTabMenu() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19061, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        tabMenuShown = false;
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabMenuLayout.getLayoutParams();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, tabMenuLayout.getMeasuredHeight());
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19090, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                int value = (int) animation.getAnimatedValue();
                // The captured params object belongs to the layout itself, and calling
                // setLayoutParams on each frame triggers the relayout.
                params.topMargin = tabMenuTopMargin - value;
                tabMenuLayout.setLayoutParams(params);
            }
        });
        valueAnimator.start();
    }

    private void showTabMenu() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19062, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Makes this method safe to call from the back-to-top button, even when the screen has no
        // menus or the bar is already down.
        if (!hasTabMenus || tabMenuShown) {
            return;
        }
        tabMenuShown = true;
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabMenuLayout.getLayoutParams();
        // The reverse of hideTabMenu(): the margin returns from tabMenuTopMargin minus the height to
        // tabMenuTopMargin.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(tabMenuLayout.getMeasuredHeight(), 0);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19091, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                int value = (int) animation.getAnimatedValue();
                params.topMargin = tabMenuTopMargin - value;
                tabMenuLayout.setLayoutParams(params);
            }
        });
        valueAnimator.start();
    }

    /**
     * When the add animation on an item ends, a new icon flies from that item's on-screen position
     * to the shop tab. The host is cast to MainActivity, so that cast fails under any other
     * activity.
     */
    AddMicroAnimation.AddGoodAnimCallBack addGoodCallback = new AddMicroAnimation.AddGoodAnimCallBack() {
        @Override
        public void onAnimationFinished(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19084, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            int[] start_location = new int[2];
            view.getLocationInWindow(start_location);
            addGoodImage = new ImageView(suningActivity);
            addGoodImage.setImageResource(R.mipmap.icon_home_sub_add_testb);
            AddMicroAnimation addMicroAnimation = new AddMicroAnimation(suningActivity);
            addMicroAnimation.playFlyAnimation(addGoodImage, ((MainActivity) getActivity()).getMicroShopTabView(), start_location, ((MainActivity) getActivity()).getMicroShopTabLocation());
        }
    };

    /**
     * 加载商品
     *
     * @param productBean
     */
    private void showProducts(final HomeProductBean productBean) {
        if (PatchProxy.proxy(new Object[]{productBean}, this, changeQuickRedirect, false, 19063, new Class[]{HomeProductBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // floorCells buffers only the current page's cells; refreshAdapter appends this batch to
        // whatever the adapter already holds.
        if (floorCells == null) {
            floorCells = new ArrayList<>();
        } else {
            floorCells.clear();
        }
        // 如果之前是空页，需要移除
        if (floorAdapter.getItemCount() == 1 && floorAdapter.getDataList().get(0) instanceof NoDataCell) {
            floorAdapter.clearData();
        }

        productList = productBean.getProductList();
        // The full empty page is shown only when this page is empty and the adapter has nothing
        // either, which is the case on a first load or after a tag-1 clear. Load-more is turned
        // off there.
        if (CollectionUtils.isEmpty(productList) && floorAdapter.getItemCount() == 0) {
            // 没有数据了
            hasMore = false;
            this.enableLoadMore(false);
            refreshLayout.setVisibility(View.VISIBLE);
            // 空页面
            floorCells.add(new NoDataCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "\u6682\u65e0\u5546\u54c1\u6570\u636e", "\u8d76\u7d27\u53bb\u63a8\u5e7f\u5176\u4ed6\u5546\u54c1\u5427\uff5e"), 6));
            this.floorAdapter.addDataList(floorCells);

            return;
        }
        Log.d(TAG, "售罄商品是否有下一页字段" + productBean.getIsLastPage());
        // A last-page flag of 1 turns off load-more. If that page is also empty, an end-of-list
        // cell is added right away; otherwise it is appended after the products further down.
        if (1 == productBean.getIsLastPage()) {
            // 没有数据了
            hasMore = false;
            this.enableLoadMore(false);
            refreshLayout.setVisibility(View.VISIBLE);
            floorCells.clear();
            if (CollectionUtils.isEmpty(productList)) {
                floorCells.add(new NoMoreDataCell(new FloorNoMoreBean()));
                this.floorAdapter.addDataList(floorCells);
            }
            Log.d(TAG, "售罄商品无下一页字段" + productBean.getIsLastPage());
        }
        // An empty page that is not the first one only schedules a check after layout and then
        // returns, so hasMore and the existing rows stay as they are.
        if (CollectionUtils.isEmpty(productList)) {
            final int resultType = productBean.getIsLastPage();
            System.out.println("售罄商品1111");
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19093, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    /*判断是否滑动到最后一条*/
                    if (resultType == 0 && gridLayoutManager.findLastCompletelyVisibleItemPosition() == floorAdapter.getItemCount() - 1) {
                        enableLoadMore(false);
                        refreshLayout.setVisibility(View.VISIBLE);
                        floorCells.clear();
                        floorCells.add(noMoreCell);
                        refreshAdapter();
                    }
                }
            });
            return;
        }
        // A page with products reveals the tab bar, sort bar and list and hides the error layouts.
        showState(false, true);
        hasMore = true;
        ArrayList<FloorItemGoodBean> products = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            BaseBean productBase = productList.get(i);
            String jsonContent = "";
            if (selectedTabMenu == null) {
                jsonContent = "";
            } else {
                jsonContent = selectedTabMenu.getCateName();
            }
            int posInt = 0;
            if (selectedTabMenu == null) {
                posInt = 0;
            } else {
                posInt = selectedTabMenu.getPosition() + 1;
            }
            // Column label made of two two-digit parts: categoryIndex plus 2, and the selected
            // tab's position plus 1 (0 when no tab is selected).
            String floorCloumn = CommonUtil.appendTwoDigitNumber("", categoryIndex + 2) + CommonUtil.appendTwoDigitNumber("", posInt);

            HomeProductCell2 productCell = new HomeProductCell2(suningActivity, productBase, this.floorAdapter, getProductController(), CommonUtil.appendTwoDigitNumber(CommonUtil.appendTwoDigitNumber("1", categoryIndex + 5) + "0", selectedTabMenu == null ? 0 : selectedTabMenu.getPosition() + 2), 221, addGoodCallback, floorCloumn, new StringBuilder(tabName)
                    .append("-").append(jsonContent).toString());
            // The view type follows the current mode, so cells created after a toggle match the
            // existing ones.
            productCell.setViewType(this.isVerticalList ? 2222 : 1111);
            productCell.setSoldOutUrl(productBean.getFlagUrl());
            floorCells.add(productCell);

            // Only goods whose isPgGood is true are collected for the sales-count query.
            if (productList.get(i).isPgGood()) {
                products.add(productList.get(i));
            }
        }
        if (1 == productBean.getIsLastPage()) {
            floorCells.add(new NoMoreDataCell(new FloorNoMoreBean()));
        }
        refreshAdapter();
        final int resultType = productBean.getIsLastPage();
        // The same post-layout footer check as above, run after this page's rows are in the
        // adapter.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19094, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                /*判断是否滑动到最后一条*/
                if (resultType == 0 && gridLayoutManager.findLastCompletelyVisibleItemPosition() == floorAdapter.getItemCount() - 1) {
                    enableLoadMore(false);
                    refreshLayout.setVisibility(View.VISIBLE);
                    floorCells.clear();
                    floorCells.add(noMoreCell);
                    refreshAdapter();
                }
            }
        });

        if (!products.isEmpty()) {
            /*销量*/
            getProductController().querySalesCount(this, products);
        }
        // Each callback rebinds every row. The listener is replaced on each page, so only the
        // latest registration takes effect.
        getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {

            @Override
            public void onMySelectedUpdated() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19081, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                    floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                }
            }

            @Override
            public void onSalesUpdated() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19082, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                    floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                }
            }

            @Override
            public void onCouponItemUpdated() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19080, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                    floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                }
            }
        });
        // The "new_coupon_switch" value defaults to "1". With "1", coupon status is queried with
        // the price parameters; with any other value, commodity status is queried instead. The
        // code-based status and selected-state queries follow in both cases.
        if (TextUtils.equals(SwitchManager.getInstance(this.getActivity()).getSwitchValue("new_coupon_switch", "1"), "1")) {
            getProductController().queryCouponStatus(this, getProductController().buildPriceParam(productList));
        } else {
            getProductController().queryCommodityStatus(this, getProductController().buildPriceParam(productList));
        }
        ArrayList<String> codes = getProductController().buildCodeParam(productList);
        getProductController().queryCommodityStatus(this, codes);
        getProductController().queryMySelectedState(this, productList);
    }

    /**
     * 刷新UI
     */
    public void refreshAdapter() {
        // An empty adapter takes the batch as its whole list; otherwise the batch is appended
        // after the rows already shown.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19064, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (floorAdapter.getItemCount() == 0) {
            floorAdapter.setDataList(this.floorCells);
        } else {
            floorAdapter.addDataList(floorCells);
        }
    }

    /**
     * Sets MagicViewPager.disallowIntercept so the pager can take horizontal swipes only when the
     * list is at its top. When there are no items, the pager may intercept. If the first row is
     * within 10 px of the top and the list reaches past the bottom edge, or its last row is not
     * laid out, the pager may intercept only while paging is enabled and the user has not scrolled
     * down. A list that fits on screen also frees the pager. Once the list has scrolled away from
     * its top, the pager is blocked.
     */
    private void updatePagerScrollable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19065, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (gridLayoutManager == null) {
            return;
        }
        int lastItemPosition = gridLayoutManager.getItemCount();
        //没有数据
        if (0 == lastItemPosition) {
            MagicViewPager.disallowIntercept = false;
            return;
        }
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getChildCount() == 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View topView = layoutManager.findViewByPosition(0);
        if (topView == null) {
            return;
        }
        View lastItemView = gridLayoutManager.findViewByPosition(lastItemPosition - 1);
        // The -10 margin accepts small offsets as being at the top. For example, a first row at
        // top -4 with no padding counts as at the top.
        if (topView.getTop() - recyclerView.getPaddingTop() >= -10 && lastItemView == null) {
            if (MagicViewPager.pagingEnabled) {
                MagicViewPager.disallowIntercept = !scrolledDown;
            } else {
                MagicViewPager.disallowIntercept = false;
            }
        } else if (topView.getTop() - recyclerView.getPaddingTop() >= -10) {
            // A value of 0 or more means the last row's bottom is at or below the visible bottom
            // edge, so the content is taller than the view.
            if (lastItemView.getBottom() - recyclerView.getPaddingBottom() - recyclerView.getHeight() >= 0) {
                if (MagicViewPager.pagingEnabled) {
                    MagicViewPager.disallowIntercept = !scrolledDown;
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
     * Asks for the next page in append mode, keeping the current sort.
     */
    @Override
    public void onLoad(Object tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 19066, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        pageIndex++;
        requestProducts(sortCode, 2);
    }

    /**
     * Asks for page 0 in replace mode, so a successful response clears the old rows.
     */
    @Override
    public void onRefresh(Object tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 19067, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        pageIndex = 0;
        requestProducts(sortCode, 1);
    }

    /**
     * Scrolls to the top, then maps the tapped title to a sort code and requests page 0 in replace
     * mode. For commission rate, commission price and sales, a GOOD_SORT_DOWN flag sends no
     * request at all. For price, the flag picks "3" over "4". A title matching none of these does
     * nothing.
     */
    @Override
    public void onGoodSortChanged(int sortPos, String sortFlag) {
        if (PatchProxy.proxy(new Object[]{new Integer(sortPos), sortFlag}, this, changeQuickRedirect, false, 19068, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (recyclerView != null){
            recyclerView.scrollToPosition(0);
        }
        if (CommoditySortLayout.sortTitles[sortPos] == R.string.act_search_comprehensive_ranking) {
            this.sortCode = "1";
            pageIndex = 0;
            requestProducts("1", 1);
        } else if (CommoditySortLayout.sortTitles[sortPos] == R.string.act_search_commission_rate) {
            if (!"GOOD_SORT_DOWN".equals(sortFlag)) {
                this.sortCode = "5";
                pageIndex = 0;
                requestProducts("5", 1);
            }
        } else if (CommoditySortLayout.sortTitles[sortPos] == R.string.act_search_commission_price) {
            if (!"GOOD_SORT_DOWN".equals(sortFlag)) {
                this.sortCode = "6";
                pageIndex = 0;
                requestProducts("6", 1);
            }
        } else if (CommoditySortLayout.sortTitles[sortPos] == R.string.act_search_sales) {
            if (!"GOOD_SORT_DOWN".equals(sortFlag)) {
                this.sortCode = "2";
                pageIndex = 0;
                requestProducts("2", 1);
            }
        } else if (CommoditySortLayout.sortTitles[sortPos] == R.string.home_search_price) {
            boolean isHighToLow = "GOOD_SORT_DOWN".equals(sortFlag);
            this.sortCode = isHighToLow ? "3" : "4";
            pageIndex = 0;
            requestProducts(isHighToLow ? "3" : "4", 1);
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    /**
     * Returns the fallback label once pagerName is empty, and stores it for later calls.
     */
    @Override
    public String getPagerStatistics() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19069, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(pagerName)) {
            pagerName = "全部";
        }
        return pagerName;
    }

    /**
     * The spinner hides and the controller sees every result before this class handles its own
     * task ids. A null task or result stops after that.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 19071, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        loadingProgress.setVisibility(View.GONE);
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        getProductController().onTaskResult(task, result, this);

        switch (task.getId()) {
            case 8992:
                SuningActivity activity = (SuningActivity) task.getTag();
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CommodityInfoList)) {
                        return;
                    }
                    CommodityInfoList infoList = (CommodityInfoList) result.getData();
                    if (CollectionUtils.isEmpty(infoList.getInfos())) {
                        return;
                    }
                    List<CommodityInfo> infos = infoList.getInfos();
                    // Each returned info updates the first product in the current page whose
                    // commodity and supplier codes both match. A blank reward flag is stored as
                    // "0". Products from earlier pages are not matched.
                    for (int i = 0; i < infos.size(); i++) {
                        for (int i1 = 0; i1 < productList.size(); i1++) {
                            if (TextUtils.equals(productList.get(i1).getCommodityCode(), infos.get(i).getCommodityCode()) && TextUtils.equals(productList.get(i1).getSupplierCode(), infos.get(i).getSupplierCode())) {
                                productList.get(i1).setRewardFlag(TextUtils.isEmpty(infos.get(i).getRewardFlag()) ? "0" : infos.get(i).getRewardFlag());
                                break;
                            }
                        }
                    }
                    this.floorAdapter.notifyDataSetChanged();
                }
                break;
            case 8705:
                /*关闭刷新动画*/
                finishRefresh();
                if (result.isSuccess() && result.getData() != null
                        && result.getData() instanceof HomeProductBean) {
                    HomeProductBean productBean = (HomeProductBean) result.getData();
                    // Stored before showing the page so that the next request carries it.
                    resultFlag = productBean.getResultFlag();
                    /*首次加载或者刷新，清除原有数据*/
                    if (task.getTag() instanceof Integer && (Integer) task.getTag() == 1) {
                        floorAdapter.clearData();
                    }
                    showProducts(productBean);
                } else {
                    // Undoes the increment made by load-more or onRetry, so the failed page is
                    // asked for again next time.
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    /*加载失败*/
                    if (!hasMore) {
                        if (!isNetworkAvailable()) {
                            showState(true, false);
                        } else {
                            /*系统错误*/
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
     * 关闭加载动画
     */
    private void finishRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19072, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshLayout.loadCompleted(true);
        refreshLayout.refreshCompleted(true);
    }

    /**
     * 设置是否可以加载更多
     *
     * @param enable
     */
    private void enableLoadMore(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19073, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        refreshLayout.setPullLoadEnabled(enable);
    }


    /**
     * A logout rebinds every row. A login re-queries the selected state for every product cell
     * currently in the adapter, across all loaded pages, unlike the single page held in
     * productList.
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 19074, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSuningEvent(event);
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
        } else if (UserEvent.TYPE_LOGIN == event.getEventType()) {
            List<FloorItemGoodBean> products = new ArrayList<>();
            FloorItemGoodBean productData;
            for (BaseFloorCell cell : floorAdapter.getDataList()) {
                if (cell instanceof HomeProductCell2) {
                    productData = (FloorItemGoodBean) cell.data;
                    products.add(productData);
                }
            }
            if (!products.isEmpty()) {
                getProductController().queryMySelectedState(this, products);
            }
        }
    }


    /**
     * Keeps every fragment on the same display mode. The instance that posted the event has
     * already toggled, so its mode matches and it skips, while fragments with the other mode
     * toggle. The isAdded check skips fragments that are not attached.
     */
    public void onSuningEvent(RefreshListEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 19075, new Class[]{RefreshListEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isAdded() && event != null && event.getStatus() != isVerticalList) {
            toggleListMode();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19076, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            // Hides the error layout and reloads page 0 in replace mode with the current sort.
            case R.id.tv_network_error_refresh:
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                pageIndex = 0;
                requestProducts(sortCode, 1);
                break;
            case R.id.iv_home_sort:
                // The mode is flipped first, so the event carries the new value for the other
                // fragments.
                toggleListMode();
                EventBus.getDefault().post(new RefreshListEvent(isVerticalList));
                break;
            case R.id.iv_back_top:
                // After jumping to the top, the tab bar is brought back if it had been hidden by a
                // drag.
                recyclerView.scrollToPosition(0);
                /*显示标签菜单*/
                showTabMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Remembers the first fully visible position and flips the mode, icon and spacing, saving the
     * choice while attached. It then updates each product cell's view type, reinstalls the span
     * lookup and manager so spans are recomputed, rebinds all rows and scrolls back. For example,
     * item 8, which sat in a shared grid row, ends up on its own full-width row.
     */
    private void toggleListMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19077, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String showMode;
        int position = recyclerView.getLayoutManager() != null ? ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() : 0;
        if (isVerticalList) {
            showMode = "0";
            isVerticalList = false;
            sortIcon.setImageResource(R.mipmap.icon_list_horizontal);
            itemDecoration.setFullWidth(false);
        } else {
            showMode = "1";
            isVerticalList = true;
            sortIcon.setImageResource(R.mipmap.icon_list_vertical);
            itemDecoration.setFullWidth(true);
        }

        // The switch is written only while attached, and the write is saved at once so the next
        // screen starts in this mode.
        if (isAdded()) {
            SwitchManager.getInstance(suningActivity).putString("0neRowAndTwoColumns", showMode);
            SwitchManager.getInstance(suningActivity).saveSwitchPreference();
        }
        for (BaseFloorCell floorCell : floorAdapter.getDataList()) {
            if (floorCell instanceof HomeProductCell2) {
                ((HomeProductCell2) floorCell).setViewType(isVerticalList ? 2222 : 1111);
            }

        }
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 19083, new Class[]{Integer.TYPE}, Integer.TYPE);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                if (floorAdapter.getDataList().get(position) instanceof HomeProductCell2) {
                    return isVerticalList ? 2 : 1;
                }
                // 其余楼层占满一行
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
        recyclerView.scrollToPosition(position);
    }

    /**
     * A true first argument hides the tab bar, sort bar and list and shows the error container
     * with its network-error layout; false reverses this. The no-data layout is hidden in both
     * cases, and the second argument is not read.
     */
    private void showState(boolean showError, boolean netError) {
        if (PatchProxy.proxy(new Object[]{new Byte(showError ? (byte) 1 : (byte) 0), new Byte(netError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19078, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        tabMenuLayout.setVisibility(showError ? View.GONE : View.VISIBLE);
        sortLayout.setVisibility(showError ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(showError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, showError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, showError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }


}
