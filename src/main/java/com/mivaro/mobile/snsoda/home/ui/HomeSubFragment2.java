/*
 * Shows a pull-to-refresh, paged list of goods cells as one tab inside a MagicViewPager, loading
 * pages through a PersonalBespokeTask (id 8821) and falling back once to MainActivity's
 * recommended CMS goods, fetched through a FavoriteCmmdtyPicTask (id 8822), when the first load
 * yields nothing. Both results arrive in onNetResult, which hands the goods to renderFloors.
 * renderFloors wraps them in HomeProductCell objects and appends them to the adapter, then asks
 * the shared HomeProductController for coupon counts, sales and selected state. Login, popularize
 * and micro-shop events later update the selected flags on beans already held by the adapter. The
 * scroll listener sets the static MagicViewPager.disallowIntercept flag and toggles a back-to-top
 * button.
 */
package com.mivaro.mobile.snsoda.home.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.category.widget.DividerDecoration;
import com.mivaro.mobile.snsoda.custom.views.MagicViewPager;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.grade.bean.FloorGoodsLoader;
import com.mivaro.mobile.snsoda.grade.task.FavoriteCmmdtyPicTask;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCMSBean;
import com.mivaro.mobile.snsoda.home.bean.HomePrivateCommoditiesBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.HomeProductCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.task.PersonalBespokeTask;
import com.mivaro.mobile.snsoda.microshop.event.MicroshopEvent;
import com.mivaro.mobile.snsoda.popularize.event.PopularizeEvent;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HomeSubFragment2 extends SuningBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * Loading-progress view: setupAdapter shows it and every onNetResult call hides it again,
     * whatever the task.
     */
    View initViews;
    /**
     * Read from the "category_index" argument; stays 0 when the fragment has no arguments.
     */
    private int categoryIndex = 0;

    private View rootView;
    /**
     * The pull-to-refresh container that wraps recyclerView; a private method of the same name
     * ends its load and refresh indicators.
     */
    private RefreshLoadRecyclerView finishRefresh;
    private LinearLayout errorLayout;
    private RelativeLayout networkErrorLayout;
    private RelativeLayout noDataLayout;
    private TextView networkRefreshText;
    private ImageView backTopView;

    private RecyclerView recyclerView;
    /**
     * Set by both scroll callbacks and read by updateScrollState to choose the interception flag.
     */
    private boolean scrolled = false;
    private ImageLoader imageLoader;

    /**
     * Page requested by loadData. It starts at 2, onRefresh and the network-retry click reset it
     * to 2, onLoad adds one, and a failed page request takes one off while it is above 2. For
     * example, after two load-mores it is 4; if that request fails it drops back to 3.
     */
    private int pageNum = 2;

    private FloorAdapter<BaseFloorCell> adapter;
    private List<BaseFloorCell> floorItems = new ArrayList<>();
    /**
     * Holds only the most recent page or CMS result and is replaced on each success; the adapter
     * keeps the goods that have built up across pages.
     */
    private ArrayList<FloorItemGoodBean> goodList = new ArrayList<>();
    /**
     * Becomes true once any goods have been rendered. It decides whether an empty or failed page
     * ends the list or shows a toast (true), or falls back to CMS goods (false).
     */
    private boolean hasData = false;
    /**
     * True while the CMS fallback found no recommendation data on MainActivity, so
     * onCmsBeanChanged knows to retry with a full refresh.
     */
    private boolean cmsPending = false;
    private DividerDecoration divider;
    private String tabName;
    private LinearLayout tabMenus;
    private LinearLayoutManager layoutManager;
    private HomeProductController productController;
    private ImageView flyImageView;
    private SuningActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_sub, container, false);
        // Arguments must be read before initViews, because the statistics page names built there
        // append tabName.
        readArguments();
        initViews();
        return rootView;
    }

    private void initViews() {
        activity = getSuningActivity();
        imageLoader = new ImageLoader(activity);
        initViews = rootView.findViewById(R.id.layout_loading_progress);
        finishRefresh = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_sub_home);
        // Replaces the layout's id with one derived from this fragment's root view, so several
        // instances of this tab do not carry the same view id.
        finishRefresh.setId(rootView.hashCode());
        recyclerView = (RecyclerView) finishRefresh.getContentView();
        // Refresh and manual pull-to-load are on and auto-load is off; setLoadMoreEnabled later
        // switches pull-to-load off once the list cannot grow.
        finishRefresh.setPullRefreshEnabled(true);
        finishRefresh.setPullAutoLoadEnabled(false);
        finishRefresh.setPullLoadEnabled(true);
        finishRefresh.setOnRefreshListener(this);
        finishRefresh.setOnLoadListener(this);
        ((RecyclerView) finishRefresh.getContentView()).setFocusable(false);

        layoutManager = new LinearLayoutManager(getSuningActivity());
        recyclerView.setLayoutManager(layoutManager);
        // scrollListener drives both the pager-interception flag and the back-to-top button.
        recyclerView.setOnScrollListener(scrollListener);
        divider = new DividerDecoration();
        divider.setDividerDrawable(getResources().getDrawable(R.drawable.common_divider));
        divider.setDividerInset(getResources().getDimensionPixelSize(R.dimen.android_public_space_15dp));
        divider.setShowLastDivider(true);
        recyclerView.addItemDecoration(divider);

        tabMenus = (LinearLayout) rootView.findViewById(R.id.layout_tab_menus);
        backTopView = (ImageView) rootView.findViewById(R.id.iv_back_top);

        errorLayout = (LinearLayout) rootView.findViewById(R.id.layout_sub_tab_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_sub_tab_error_network);
        networkRefreshText = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_sub_tab_error_no_data);
        networkRefreshText.setOnClickListener(this);
        backTopView.setOnClickListener(this);

        // When no arguments were given, tabName is null and string concatenation appends the text
        // "null" to these names.
        getPageStatisticsData().setPageName(getResources().getString(R.string.home_statistics) + tabName);
        getPageStatisticsData().setLayer1("10001");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.home_statistics) + tabName);
        tabMenus.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) finishRefresh.getLayoutParams();
        // Top margin under the tab header: on API 21 and above it is the status bar height plus
        // 85dp, otherwise 85dp alone. For example, a 72 px status bar and 85dp at 255 px give a
        // margin of 327 px.
        params.setMargins(0, Build.VERSION.SDK_INT >= 21 ? StatusBarUtil.getStatusBarHeight((Context) activity)
                + getResources().getDimensionPixelSize(R.dimen.android_public_space_85dp) : getResources().getDimensionPixelSize(R.dimen.android_public_space_85dp), 0, 0);
        finishRefresh.setLayoutParams(params);

        // Runs last because setupAdapter starts the first network load, which needs every view
        // above to be in place.
        setupAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnPause();
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    /**
     * With no Bundle, both fields keep their defaults: categoryIndex 0 and tabName null.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            categoryIndex = args.getInt("category_index");
            tabName = args.getString("tabName");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The decoration is removed so it is not added twice if the view is recreated; the image
        // loader is destroyed and set to null so the destroyed instance is not reused.
        recyclerView.removeItemDecoration(divider);
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

    // adapter
    private void setupAdapter() {
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        // Stays visible until the first onNetResult arrives.
        initViews.setVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * Requests page pageNum with a page size of 10; the response comes back in onNetResult under
     * task id 8821.
     */
    private void loadData() {
        PersonalBespokeTask bespokeTask = new PersonalBespokeTask();
        bespokeTask.setParams("640", "640", "14-52", pageNum, 10);
        bespokeTask.setId(8821);
        executeNetTask(bespokeTask);
    }

    /**
     * Fallback for a first load that yielded no goods. The cast requires the host to be
     * MainActivity. If MainActivity has no CMS data yet, a NoDataCell is shown and cmsPending is
     * set so that a later onCmsBeanChanged can refresh. If the data list is empty, or the joined
     * commodity codes are empty, it returns without adding any cell.
     */
    private void requestCmsGoods() {
        HomeCMSBean.HomeRecommendCmsBean recommendCmsBean = ((MainActivity) activity).getRecommendCms();
        if (recommendCmsBean == null) {
            showErrorState(false, true);
            setLoadMoreEnabled(false);
            // Cleared first so that only the single NoDataCell is appended to whatever the adapter
            // already holds.
            floorItems.clear();
            floorItems.add(new NoDataCell(new FloorNoMoreBean(), 6));
            adapter.addData(floorItems);
            cmsPending = true;
            return;
        }
        cmsPending = false;
        if (recommendCmsBean.getRecommendCMSData().isEmpty()) {
            return;
        }
        // The recommendation entries are joined into one commodity-code parameter for the combined
        // goods-and-picture request, whose result is handled under id 8822.
        String joinSkus = CommonUtil.joinCommodityCodes(recommendCmsBean.getRecommendCMSData());
        if (TextUtils.isEmpty(joinSkus)) {
            return;
        }
        FavoriteCmmdtyPicTask task = new FavoriteCmmdtyPicTask();
        task.setParams(CommonUtil.getCurrentCityCode(), joinSkus, "200", "200");
        task.setId(8822);
        task.setLoadingType(0);
        executeNetTask(task);
    }

    /**
     * Created lazily and then kept. It holds the selected-goods and ordered-goods maps that the
     * event handlers below read and update, so every caller must go through this getter.
     */
    public HomeProductController getProductController() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public void onShow() {
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnResume();
        }
    }

    //处理首页数据 展示
    private void renderFloors(boolean lastPage) {
        // Rebuilds floorItems from goodList on each call and appends the result to the adapter. If
        // goodList is null or empty, load-more is switched off and a NoDataCell is added (empty
        // adapter) or a NoMoreDataCell (adapter already has goods). lastPage adds a NoMoreDataCell
        // after the goods.
        if (floorItems == null) {
            floorItems = new ArrayList<>();
        } else {
            floorItems.clear();
        }
        if (goodList == null || goodList.isEmpty()) {
            if (adapter.getItemCount() == 0) {
                setLoadMoreEnabled(false);
                finishRefresh.setVisibility(View.VISIBLE);
                floorItems.add(new NoDataCell(new FloorNoMoreBean(), 6));
                adapter.addData(floorItems);
            } else {
                setLoadMoreEnabled(false);
                finishRefresh.setVisibility(View.VISIBLE);
                floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addData(floorItems);
            }
        } else {
            // Hides the error layout and shows the list; hasData then switches later empty or
            // failed pages away from the CMS fallback.
            showErrorState(false, true);
            hasData = true;
            ArrayList<FloorItemGoodBean> pgList = new ArrayList<>();
            for (int i = 0; i < goodList.size(); i++) {
                BaseBean commodityBean = goodList.get(i);
                // Each cell shares this fragment's image loader, adapter, product controller and
                // fly-animation callback; the same 216 is matched later against PopularizeEvent
                // levels.
                HomeProductCell normalProductCell = new HomeProductCell(activity, imageLoader, commodityBean, 5, adapter, getProductController(),
                        "100019", 216, addGoodCallback, "100020");
                //售罄图标
                normalProductCell.setSoldOutImageUrl("");
                floorItems.add(normalProductCell);
                // Only goods flagged by isPgGood are collected, for the sales query below.
                if (goodList.get(i).isPgGood()) {
                    pgList.add(goodList.get(i));
                }
            }
            if (lastPage) {
                floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
            }
            // The first page replaces the adapter's data and later pages are appended.
            if (adapter.getItemCount() == 0) {
                adapter.setData(floorItems);
            } else {
                adapter.addData(floorItems);
            }
            if (!pgList.isEmpty()) {
                //查询pg商品销量
                getProductController().querySalesCount(HomeSubFragment2.this, pgList);
            }
            // Replaced on every render. Each update redraws every item, because coupon, selection
            // and sales results can touch goods anywhere in the list.
            getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
                @Override
                public void onCouponItemUpdated() {
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }

                @Override
                public void onMySelectedUpdated() {
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }

                @Override
                public void onSalesUpdated() {
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }
            });
            // The coupon query is skipped when buildPriceParam yields no codes, while the
            // selected-state query always runs for this batch.
            ArrayList<String> commodityCodes = getProductController().buildPriceParam(goodList);
            if (!commodityCodes.isEmpty()) {
                getProductController().queryCouponCount(HomeSubFragment2.this, commodityCodes);
            }
            getProductController().queryMySelectedState(HomeSubFragment2.this, goodList);
        }
    }


    /**
     * Decides from the list position whether the list itself keeps the scroll
     * or the MagicViewPager may take it over.
     */
    private void updateScrollState() {
        if (layoutManager == null) {
            return;
        }
        int count = layoutManager.getItemCount();
        if (count == 0) {
            // With no items there is nothing for the list to scroll, so the pager may take the
            // gesture.
            MagicViewPager.disallowIntercept = false;
            return;
        }
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getChildCount() == 0) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return;
        }
        View firstChild = lm.findViewByPosition(0);
        if (firstChild == null) {
            return;
        }
        // Null while the last item is not laid out, that is, while the end of the list is off
        // screen.
        View lastChild = layoutManager.findViewByPosition(count - 1);

        // The 10 px tolerance treats a first item that sits up to 10 px above the top padding as
        // still at the top. If the first item is further up, the list keeps the scroll. If it is
        // at the top and the whole list fits, the pager may take over only once the last item
        // reaches the bottom edge. If it is at the top and the end is off screen,
        // MagicViewPager.pagingEnabled and "scrolled" decide.
        if (firstChild.getTop() - recyclerView.getPaddingTop() < -10 || lastChild != null) {
            if (firstChild.getTop() - recyclerView.getPaddingTop() >= -10) {
                // Example with a height of 1200 and no bottom padding: a last item bottom of 1200
                // gives 0, so pagingEnabled and scrolled decide; a bottom of 1100 gives -100, so
                // the pager may intercept.
                if (lastChild.getBottom() - recyclerView.getPaddingBottom() - recyclerView.getHeight() >= 0) {
                    if (MagicViewPager.pagingEnabled) {
                        MagicViewPager.disallowIntercept = !scrolled;
                    } else {
                        MagicViewPager.disallowIntercept = false;
                    }
                } else {
                    MagicViewPager.disallowIntercept = false;
                }
            } else {
                // Example: a first item top of 20 with a top padding of 40 gives -20, which is
                // below -10, so the list keeps the scroll.
                MagicViewPager.disallowIntercept = true;
            }
        } else {
            if (MagicViewPager.pagingEnabled) {
                MagicViewPager.disallowIntercept = !scrolled;
            } else {
                MagicViewPager.disallowIntercept = false;
            }
        }
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so this runs when a drag starts.
            if (1 == newState) {
                scrolled = (recyclerView.getScrollY() >= 0);
                updateScrollState();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int newState) {
            super.onScrolled(recyclerView, dx, newState);
            // The third parameter is RecyclerView's vertical delta dy, so scrolled is true only
            // while content moves by a positive dy.
            scrolled = newState > 0;
            updateScrollState();
            int offset = CommonUtil.getScrollOffset((LinearLayoutManager) HomeSubFragment2.this.recyclerView.getLayoutManager());
            // Shows the button past an offset of 1000 and hides it below 1000; at exactly 1000 it
            // keeps its current visibility. The visibility checks stop repeated set calls on every
            // scroll event.
            if (offset > 1000 && backTopView.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopView, View.VISIBLE);
            } else if (offset < 1000 && backTopView.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopView, View.GONE);
            }
        }
    };

    /**
     * Passed to every HomeProductCell; both MainActivity casts require the host activity to be
     * MainActivity.
     */
    AddMicroAnimation.AddGoodAnimCallBack addGoodCallback = new AddMicroAnimation.AddGoodAnimCallBack() {
        @Override
        public void onAnimationFinished(View view) {
            // The fly icon starts at the tapped view's window position and moves to MainActivity's
            // micro-shop tab.
            int[] location = new int[2];
            view.getLocationInWindow(location);
            flyImageView = new ImageView(activity);
            flyImageView.setImageResource(R.mipmap.icon_add_to_fly);
            new AddMicroAnimation(activity)
                    .playFlyAnimation(flyImageView, ((MainActivity) getActivity()).getMicroShopTabView(), location,
                            ((MainActivity) getActivity()).getMicroShopTabLocation());
        }
    };

    @Override
    public void onLoad(Object data) {
        // The page number is rolled back if this request fails, so the next load-more asks for the
        // same page again.
        pageNum++;
        loadData();
    }

    @Override
    public void onRefresh(Object data) {
        // A pull-to-refresh starts again from page 2, clears the shown goods and resets both
        // flags, so an empty result can once more fall back to CMS goods.
        pageNum = 2;
        cmsPending = false;
        hasData = false;
        adapter.clearData();
        goodList.clear();
        loadData();
    }

    @Override
    public String getPagerStatistics() {
        return tabName;
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // The loading view is hidden before the null check, so even a null result clears it.
        initViews.setVisibility(View.GONE);
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // The controller sees every result first, so responses to its own coupon, sales and
        // selected-state queries are handled there and reach none of the cases below.
        getProductController().onTaskResult(task, result, this);
        switch (task.getId()) {
            case 8821:
                // Ends both the load-more and refresh indicators whatever the outcome.
                finishRefresh();
                if (result.isSuccess() && result.getData() != null && result.getData() instanceof HomePrivateCommoditiesBean) {
                    HomePrivateCommoditiesBean commoditiesBean = (HomePrivateCommoditiesBean) result.getData();

                    // Each non-empty page is rendered with lastPage false; the list only ends when
                    // a later page comes back empty.
                    if (!commoditiesBean.getProductList().isEmpty()) {
                        goodList = commoditiesBean.getProductList();
                        renderFloors(false);
                    } else {
                        // An empty page after earlier goods renders an empty goodList, which
                        // appends a NoMoreDataCell and turns load-more off; with no goods yet, the
                        // CMS fallback is tried instead.
                        if (hasData) {
                            goodList = new ArrayList<>();
                            renderFloors(false);
                        } else {
                            requestCmsGoods();
                        }
                    }
                } else {
                    // Undoes the increment from onLoad so that the next load-more asks for the
                    // same page again.
                    if (pageNum > 2) {
                        pageNum--;
                    }
                    if (hasData) {
                        displayToast(R.string.network_error_title);
                    } else {
                        requestCmsGoods();
                    }
                }
                break;
            case 8822:
                // CMS goods are a single final batch, so load-more is switched off and
                // renderFloors(true) ends the list with a NoMoreDataCell.
                setLoadMoreEnabled(false);
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof FloorGoodsLoader) {
                        FloorGoodsLoader loader = (FloorGoodsLoader) result.getData();
                        goodList = loader.getGoods();
                        renderFloors(true);
                    } else {
                        ErrorReporter.report(MainActivity.class, "tk_sy_cms_favorite", "tk_sy_cms_favorite_data_space", "首页_首页联合获取商品详细接口_无数据");
                        return;
                    }
                } else {
                    // On failure the error is reported, and a NoDataCell is shown only when no
                    // goods have been rendered yet; otherwise a toast is shown.
                    String url = UrlConfig.sucsUrl + "/api/tuike/cmmdty/favoriteCmmdtyPic.json";
                    ErrorReporter.report(MainActivity.class, url, "tkapp-1211-2001", "调用收藏夹页面商品与图片合并接口失败");
                    if (!hasData) {
                        showErrorState(false, true);
                        setLoadMoreEnabled(false);
                        floorItems.clear();
                        floorItems.add(new NoDataCell(new FloorNoMoreBean(), 6));
                        adapter.addData(floorItems);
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
     * Ends both indicators, because a response may answer either a pull-to-refresh or a load-more.
     */
    private void finishRefresh() {
        finishRefresh.loadCompleted(true);
        finishRefresh.refreshCompleted(true);
    }

    private void setLoadMoreEnabled(boolean enabled) {
        finishRefresh.setPullLoadEnabled(enabled);
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        super.onSuningEvent(event);
        // Logout only redraws the cells. Login reloads everything unless MainActivity's unread
        // flag is set; in that case only the selected state of the goods already shown is queried
        // again.
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        } else if (UserEvent.TYPE_LOGIN == event.getEventType()) {
            if (!((MainActivity) activity).isUnreadFlag()) {
                onRefresh(new Object());
            } else {
                List<FloorItemGoodBean> goodBeenList = new ArrayList<>();
                for (BaseFloorCell item : adapter.getData()) {
                    if (item instanceof HomeProductCell) {
                        // Every HomeProductCell in this list is built from a FloorItemGoodBean in
                        // renderFloors, which this cast relies on.
                        goodBeenList.add((FloorItemGoodBean) item.data);
                    }
                }
                if (!goodBeenList.isEmpty()) {
                    getProductController().queryMySelectedState(this, goodBeenList);
                }
            }
        }
    }

    public void onSuningEvent(PopularizeEvent shareBean) {
        if (shareBean.getInfo() == null) {
            return;
        }
        PopularizeEvent.PopularizeInfo info = shareBean.getInfo();
        SuningLog.i(TAG, "--- onSuningEvent updateSelection:" + info.getLevel());
        // Matches the 216 passed to each HomeProductCell. The event's count is used as the adapter
        // position, and its label must equal that cell's commodity code before the bean is marked
        // as selected.
        if (216 == info.getLevel()) {
            int position = info.getCount();
            HomeProductCell cell = (HomeProductCell) adapter.getData().get(position);
            if (cell.data instanceof FloorItemGoodBean) {
                if (TextUtils.equals(((FloorItemGoodBean) cell.data).getCommodityCode(), info.getLabel())) {
                    ((FloorItemGoodBean) cell.data).setSelected(true);
                    // Keeps the controller's selected map in step with the cell: an existing entry
                    // is flagged, otherwise the cell's bean itself is added.
                    if (getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode()) != null) {
                        getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode()).setSelected(true);
                    } else {
                        getProductController().getMySelectedGoodsMap().put(((FloorItemGoodBean) cell.data).getCommodityCode(), (FloorItemGoodBean) cell.data);
                    }
                }
            }
            // Redrawn even when the label did not match.
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Resets the selected state of the affected goods cells.
     *
     * @param micromallEvent
     */
    public void onSuningEvent(MicroshopEvent micromallEvent) {
        // Type 0 clears the selection of every cell that is selected, either on its own bean or in
        // the controller's map. Other types clear only the goods whose codes are keys in the
        // event's goods map.
        if (micromallEvent.getType() == 0) {
            List<BaseFloorCell> floorCellList = adapter.getData();
            for (int i = 0; i < floorCellList.size(); i++) {
                if (floorCellList.get(i) instanceof HomeProductCell) {
                    HomeProductCell cell = (HomeProductCell) floorCellList.get(i);
                    if ((cell.data instanceof FloorItemGoodBean && ((FloorItemGoodBean) cell.data).isSelected())
                            || isSelectedGood(cell)) {
                        ((FloorItemGoodBean) cell.data).setSelected(false);
                        // Ordered entries are removed only for codes the selected map knows about.
                        if (getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode()) != null) {
                            getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode()).setSelected(false);
                            getProductController().getOrderedGoodsMap().remove(((FloorItemGoodBean) cell.data).getCommodityCode());
                        }
                        adapter.notifyItemChanged(i);
                    }
                }

            }
            return;
        }

        if (micromallEvent.getData() == null) {
            return;
        }


        MicroshopEvent.MicroshopEventData data = micromallEvent.getData();
        List<BaseFloorCell> floorCellList = adapter.getData();
        LinkedHashMap<String, FloorItemGoodBean> addedGoodsMap = data.getGoodsMap();
        // Counts the cleared cells, so the loop stops as soon as the count equals the number of
        // codes in the event.
        int k = 0;
        for (int i = 0; i < floorCellList.size(); i++) {
            if (floorCellList.get(i) instanceof HomeProductCell) {
                HomeProductCell cell = (HomeProductCell) floorCellList.get(i);
                if (cell.data instanceof FloorItemGoodBean && addedGoodsMap.containsKey(((FloorItemGoodBean) cell.data).getCommodityCode())) {
                    ((FloorItemGoodBean) cell.data).setSelected(false);
                    if (getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode()) != null) {
                        getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode()).setSelected(false);
                        getProductController().getOrderedGoodsMap().remove(((FloorItemGoodBean) cell.data).getCommodityCode());
                    }
                    adapter.notifyItemChanged(i);
                    k++;
                    if (k == addedGoodsMap.size()) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * True only when the controller's selected map has an entry for the cell's commodity code and
     * that entry is marked as selected.
     */
    private boolean isSelectedGood(HomeProductCell cell) {
        if (getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode()) != null) {
            if (getProductController().getMySelectedGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode()).isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry resets the page and clears the list like onRefresh but leaves hasData and
            // cmsPending as they are.
            case R.id.tv_network_error_refresh:
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                pageNum = 2;
                adapter.clearData();
                goodList.clear();
                loadData();
                break;
            case R.id.iv_back_top:

                // Jumps without animation; the scroll listener then hides the button once the
                // offset drops below 1000.
                recyclerView.scrollToPosition(0);
                break;
        }
    }

    /**
     * showError true hides the list and shows the error layout with its network section, while
     * false does the reverse. The no-data section is hidden either way, and showNetwork is not
     * read here.
     */
    private void showErrorState(boolean showError, boolean showNetwork) {
        finishRefresh.setVisibility(showError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, showError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, showError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    //首页cms数据同步
    public void onCmsBeanChanged(HomeCMSBean.HomeRecommendCmsBean recommendCmsBean) {
        // Refreshes only when an earlier CMS fallback found no data on MainActivity; a CMS bean
        // that arrives at any other time is ignored here.
        if (recommendCmsBean != null && cmsPending) {
            onRefresh(new Object());
        }
    }

}
