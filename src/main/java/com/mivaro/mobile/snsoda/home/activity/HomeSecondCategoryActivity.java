/*
 * Shows a paged product grid for one second-level category, with pull-to-refresh, pull-up loading,
 * sort tabs and a toggle between a two-column grid and a one-per-row list. Requests are issued
 * only from refresh, load, the retry button, the footer tap handler and sort changes. All of them
 * go through requestProducts, with tag 1 meaning "replace the list" and tag 2 meaning "append a
 * page". onNetResult routes the product response to bindProducts. bindProducts turns each product
 * into a cell, appends footer cells, then starts follow-up queries on the shared
 * HomeProductController whose callbacks rebind the adapter. The fields pageIndex, sortType and
 * resultFlag carry paging and sort state between these calls.
 */
package com.mivaro.mobile.snsoda.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityInfo;
import com.mivaro.mobile.snsoda.bean.CommodityInfoList;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.views.MagicViewPager;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.HomeProductBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.task.RecommendCategoryPicTask;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.LoadMoreCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.HomeProductCell2;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoDataCell;
import com.mivaro.mobile.snsoda.home.ui.CommoditySortLayout;
import com.mivaro.mobile.snsoda.home.ui.MyHomeGrideLayoutManager;
import com.mivaro.mobile.snsoda.home.ui.HomeListSpacingDecoration;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own clicks, to pull-load and pull-refresh, and to sort-tab changes, so one
 * instance coordinates every trigger that changes the list.
 */
public class HomeSecondCategoryActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener, CommoditySortLayout.OnGoodSortListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RefreshLoadRecyclerView refreshLoadRecyclerView;
    private RecyclerView recyclerView;
    /**
     * Zero-based page sent with each request. Refresh, retry and sort changes reset it to 0; load
     * increments it before requesting, and a failed load decrements it again.
     */
    private int pageIndex = 0;
    /**
     * Reused buffer for the cells produced by one bind pass. It is cleared at the start of
     * bindProducts and handed to the adapter through refreshFloorList.
     */
    private List<BaseFloorCell> floorItems;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private MyHomeGrideLayoutManager gridLayoutManager;
    private HomeListSpacingDecoration itemDecoration;
    private LinearLayout errorLayout;
    /*无网络界面*/
    private RelativeLayout networkErrorLayout;
    private RelativeLayout noDataErrorLayout;
    private TextView networkErrorRefreshView;
    private ImageView backTopView;
    /**
     * Replaced in readIntent by the intent extra, which may be null if the extra is absent.
     */
    private String secondCategoryCode = DEFAULT_CATEGORYCODE;
    private String tabName;
    private HomeProductController productController;
    /**
     * Set true once a page with products has been bound and never reset here. After that, request
     * failures show a toast instead of the full-screen error layout.
     */
    private boolean hasProducts = false;
    /**
     * Direction of the latest scroll, where true means content moving up (dy > 0).
     * updateScrollFlags reads it to decide whether a parent pager may intercept touches.
     */
    private boolean isScrollingDown = false;
    private static final String DEFAULT_CATEGORYCODE = "0";
    /**
     * Opaque value taken from each successful product response and sent back with the next
     * request.
     */
    private String resultFlag = "";
    /**
     * False shows product cells two per row (view type 1111); true shows one per row (view type
     * 2222). The layout toggle in onClick flips it.
     */
    private boolean isVerticalLayout = false;
    /**
     * Products of the most recently bound page only. Each bind overwrites it, so reward results
     * for task 8992 are matched against this page alone.
     */
    private ArrayList<FloorItemGoodBean> goodsList;
    private ImageView sortViewIcon;
    private CommoditySortLayout sortLayout;
    /**
     * Sort code sent with load-more and refresh requests. It is updated only when
     * onGoodSortChanged issues a new request.
     */
    private String sortType = DEFAULT_SORT;
    /**
     * Single footer cell instance, reused whenever the last fully visible row is reached on a page
     * that is not the last. getMoreClick removes it by identity before loading.
     */
    private LoadMoreCell moreFooterCell = null;
    //商品默认排序
    private static final String DEFAULT_SORT = "1";
    //销量排序
    private static final String SELL_COUNT_DOWN_SORT = "2";
    //价格排序
    private static final String PRICE_DOWN_SORT = "3";
    /**
     * Ascending price sort, chosen when the price tab's sort value is anything other than
     * "GOOD_SORT_DOWN".
     */
    private static final String PRICE_UP_SORT = "4";
    //佣金率排序
    private static final String COMMISSION_RATE_DOWN_SORT = "5";
    //佣金价排序
    private static final String COMMISSION_PRICE_SORT = "6";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the redirect held in changeQuickRedirect reports the call as supported, it has
        // handled onCreate and the method returns at once. Most methods here open with the same
        // check.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17428, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // From Lollipop on, the window draws its own status bar background in white. From
        // Marshmallow on, the layout extends under the status bar and uses dark status icons so
        // they stay visible on white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //状态栏默认颜色
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // Inflates the layout before readIntent sets the header title and before initViews looks
        // up views by id.
        setContentView(R.layout.activity_home_second_category, true);
        setSatelliteMenuVisible(false);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        // The header is pushed down by the status bar height, because on these versions content is
        // laid out under the translucent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setHeaderMargin(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(this, true);
        }
        // Reads the category code before any request can be built, because requestProducts sends
        // secondCategoryCode twice.
        readIntent();
        initViews();
    }

    /**
     * 获取跳转数据
     */
    private void readIntent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17429, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // Both extras may be null. A null tabName is passed straight to setHeaderTitle.
        secondCategoryCode = intent
                .getStringExtra("second_categorycode");
        tabName = intent.getStringExtra("tabName");
        setHeaderTitle(tabName);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17430, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // RefreshLoadRecyclerView wraps the real RecyclerView. Layout manager, decoration and
        // adapter all go on the inner view returned by getContentView.
        refreshLoadRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.rrv_home_second_category);
        recyclerView = (RecyclerView) refreshLoadRecyclerView.getContentView();

        //设置是否可以下拉刷新
        refreshLoadRecyclerView.setPullRefreshEnabled(true);
        //设置是否可以自动上拉加载
        refreshLoadRecyclerView.setPullAutoLoadEnabled(false);
        //设置是否可以上拉刷新
        refreshLoadRecyclerView.setPullLoadEnabled(true);
        // Pull-down leads to onRefresh (page 0, tag 1); pull-up leads to onLoad (next page, tag
        // 2). Automatic loading at the end is off, so loading waits for the user's pull.
        refreshLoadRecyclerView.setOnRefreshListener(this);
        refreshLoadRecyclerView.setOnLoadListener(this);

        ((RecyclerView) refreshLoadRecyclerView.getContentView())
                .setFocusable(false);

        // Two spans per row. The span lookup below decides how many of them each cell takes.
        gridLayoutManager = new MyHomeGrideLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Product cells take 1 of 2 spans, so two sit side by side. Footers, empty-state cells
            // and any position past the adapter's list take the full row. For example, items
            // [product, product, product, NoMoreDataCell] lay out as two rows of products, with
            // the third product alone, and then the footer across both spans.
            @Override
            public int getSpanSize(int position) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 17450, new Class[]{int.class}, Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                if (position < floorAdapter.getItems().size() && (floorAdapter.getItems().get(position) instanceof HomeProductCell2)) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Item spacing is converted from dp to pixels using the application context. The
        // decoration is kept in a field so the layout toggle can switch it to full width.
        itemDecoration = new HomeListSpacingDecoration(DensityUtils.dip2px(SuningApplication.getInstance(), 6.0F),
                DensityUtils.dip2px(SuningApplication.getInstance(), 12.0F));
        recyclerView.addItemDecoration(itemDecoration);

        // Uses the deprecated single-listener setter, which replaces any listener set earlier
        // rather than adding one.
        recyclerView.setOnScrollListener(scrollListener);

        errorLayout = (LinearLayout) findViewById(R.id.layout_sub_tab_error);
        networkErrorLayout = (RelativeLayout) errorLayout
                .findViewById(R.id.layout_sub_tab_error_network);
        networkErrorRefreshView = (TextView) networkErrorLayout.findViewById(R.id
                .tv_network_error_refresh);
        noDataErrorLayout = (RelativeLayout) errorLayout
                .findViewById(R.id.layout_sub_tab_error_no_data);
        backTopView = (ImageView) findViewById(R.id.iv_back_top);
        // Built once here with a transparent background and inserted later by the runnables in
        // bindProducts.
        moreFooterCell = new LoadMoreCell(new FloorNoMoreBean(), this);
        moreFooterCell.setBgColor(getResources().getColor(R.color.transparent));

        sortViewIcon = (ImageView) findViewById(R.id.iv_home_second_sort);
        sortLayout = (CommoditySortLayout) findViewById(R.id.ssl_home_second_tab);
        sortLayout.setGoodSortListener(this);
        networkErrorRefreshView.setOnClickListener(this);
        backTopView.setOnClickListener(this);
        sortViewIcon.setOnClickListener(this);

        // Runs last, after sortLayout has been found, so that selectTab(0) below has a non-null
        // target.
        initAdapter();
    }

    private void initAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17431, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The adapter starts empty. No request is sent from setup itself; the list fills only
        // after a sort, refresh, load or retry call reaches requestProducts.
        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);
        // 默认综合排序
        if (sortLayout != null) {
            sortLayout.selectTab(0);
        }

    }

    /**
     * pageIndex, resultFlag and secondCategoryCode are read when this is called, so callers must
     * set pageIndex first. The tag travels with the task and comes back in onNetResult to tell a
     * replacing request (1) from an appending one (2).
     */
    private void requestProducts(String sort, int tag) {
        if (PatchProxy.proxy(new Object[]{sort, new Integer(tag)}, this, changeQuickRedirect, false, 17432, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RecommendCategoryPicTask pictureTask = new RecommendCategoryPicTask();
        pictureTask.setParams("", secondCategoryCode, pageIndex, 10, 300,
                resultFlag, sort, secondCategoryCode);
        pictureTask.setId(8705);
        // onNetResult compares this tag with 1 and 2. Any other value would neither clear the list
        // nor roll back the page.
        pictureTask.setTag(tag);
        executeNetTask(pictureTask);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 17433,
                new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every result, whatever its task id, is also passed to the shared product controller
        // before the id switch.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        getProductController().onTaskResult(task, result, null);
        switch (task.getId()) {
            case 8705:
                // Ends both the pull-down and pull-up indicators whether the request succeeded or
                // failed.
                finishRefresh();
                if (result.isSuccess() && (result.getData() != null)
                        && (result.getData() instanceof HomeProductBean)) {
                    HomeProductBean homeProductBean = (HomeProductBean) result.getData();
                    // Kept before binding so the next page request sends back the flag from this
                    // response.
                    resultFlag = homeProductBean.getResultFlag();
                    if (task.getTag() instanceof Integer) {
                        // A refresh result replaces the list. The adapter is cleared and pull-up
                        // loading re-enabled, in case an earlier last page had turned it off.
                        if ((Integer) task.getTag() == 1) {
                            //当前刷新获取绑定数据时清除原有适配数据
                            floorAdapter.clearItems();
                            setLoadMoreEnabled(true);
                        }
                    }
                    bindProducts(homeProductBean);
                } else {
                    // A failed load-more undoes its page increment so the same page is asked for
                    // next time. For example, onLoad moves pageIndex from 2 to 3; on failure it
                    // returns to 2, and the next pull requests page 3 again.
                    if (task.getTag() instanceof Integer && (Integer) task.getTag() == 2) {
                        pageIndex--;
                    }
                    // With nothing bound yet, the list is replaced by the error layout. Once
                    // products exist, only a toast is shown and the current list stays visible.
                    if (!hasProducts) {
                        if (!isNetworkAvailable()) {
                            showErrorState(true, false);
                        } else {
                            showErrorState(true, true);
                        }
                    } else {//hasProducts exit netWorkError
                        displayToast(R.string.network_error_title);
                    }
                }
                break;
            case 8992: {
                // For this id the task tag holds an activity. The result is used only when it
                // succeeds and carries a non-empty CommodityInfoList.
                SuningActivity activity = (SuningActivity) task.getTag();
                if (!result.isSuccess()) {
                    return;
                }
                if (result.getData() == null || !(result.getData() instanceof CommodityInfoList)) {
                    return;
                }
                CommodityInfoList commodityList = (CommodityInfoList) result.getData();
                if (CollectionUtils.isEmpty(commodityList.getInfos())) {
                    return;
                }
                List<CommodityInfo> rewards = commodityList.getInfos();
                // For each reward entry, the first product in goodsList with the same commodity
                // code and supplier code takes its reward flag; an empty flag is stored as "0".
                // Rewards that match nothing are ignored.
                for (int i = 0; i < rewards.size(); i++) {
                    for (int j = 0; j < goodsList.size(); j++) {
                        if (TextUtils.equals(goodsList.get(j).getCommodityCode(), rewards.get(i).getCommodityCode())
                                & TextUtils.equals(goodsList.get(j).getSupplierCode(), rewards.get(i).getSupplierCode())) {
                            goodsList.get(j).setRewardFlag(TextUtils.isEmpty(rewards.get(i).getRewardFlag()) ? "0" : rewards.get(i).getRewardFlag());
                            break;
                        }
                    }
                }
                // Rebinds every cell so the updated reward flags appear.
                floorAdapter.notifyDataSetChanged();
            }
            break;
        }
    }


    private void finishRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17434, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resets both the load and the refresh state of the wrapper, so a new pull gesture can
        // start.
        refreshLoadRecyclerView.loadCompleted(true);//重置load标志位
        refreshLoadRecyclerView.refreshCompleted(true);//重置refresh标志位
    }

    private void setLoadMoreEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17435, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Turns pull-up loading on or off. bindProducts turns it off on an empty first page, on
        // the last page, and when the manual footer is shown.
        refreshLoadRecyclerView.setPullLoadEnabled(enabled);
    }

    private void showErrorState(boolean isError, boolean isNetworkError) {
        if (PatchProxy.proxy(new Object[]{new Byte(isError ? (byte) 1 : (byte) 0), new Byte(isNetworkError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17436, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With isError true the list is hidden and the error container and its network panel are
        // shown; with false they are hidden and the list shown. The no-data panel is hidden in
        // both cases.
        refreshLoadRecyclerView.setVisibility(isError ? View.GONE
                : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout,
                isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout,
                isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataErrorLayout, View.GONE);
    }

    /**
     * Converts one product response into cells appended to, or replacing, the adapter's contents.
     * It then decides which footer fits and starts the follow-up price, status, rate and sales
     * queries for this page.
     */
    private void bindProducts(HomeProductBean homeProductBean) {
        if (PatchProxy.proxy(new Object[]{homeProductBean}, this, changeQuickRedirect, false, 17437, new Class[]{HomeProductBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The buffer is emptied so that only this response's cells reach refreshFloorList.
        if (floorItems == null) {
            floorItems = new ArrayList<>();
        } else {
            floorItems.clear();
        }

        // 移除上次的暂无数据floorCell
        if (floorAdapter.getItemCount() == 1 && floorAdapter.getItems().get(0) instanceof NoDataCell) {
            floorAdapter.clearItems();
        }

        // Copied into a final local so the posted runnables below can read it later. In this code
        // 1 marks the last page and 0 a page with more to follow.
        final int lastPage = homeProductBean.getIsLastPage();
        goodsList = homeProductBean.getProductList();
        // An empty page with nothing already shown disables pull-up and shows a single NoDataCell.
        // The check at the top of the method removes that cell again on the next bind.
        if (CollectionUtils.isEmpty(goodsList) && floorAdapter.getItemCount() == 0) {//首次加载无数据
            setLoadMoreEnabled(false);
            refreshLoadRecyclerView.setVisibility(View.VISIBLE);
            floorItems.add(new NoDataCell(new FloorNoMoreBean(), 6));
            floorAdapter.addItems(floorItems);
            return;
        }
        // On the last page pull-up is disabled. If that page is also empty, a NoMoreDataCell is
        // added at once, since no product loop follows.
        if (1 == homeProductBean.getIsLastPage()) {
            setLoadMoreEnabled(false);
            refreshLoadRecyclerView.setVisibility(View.VISIBLE);
            if (CollectionUtils.isEmpty(goodsList)) {
                floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                floorAdapter.addItems(floorItems);
            }
        }
        // An empty page that is not the first binds no products. It only schedules the footer
        // check below and returns, before the error state is cleared or any follow-up query runs.
        if (CollectionUtils.isEmpty(goodsList)) {
            // Posted so that it runs after layout, when the last completely visible position
            // reflects the current items.
            recyclerView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17451, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // On a page with more to follow, when the last item is already completely
                    // visible the user cannot pull further. Pull-up is turned off and the
                    // tap-to-load footer is appended instead.
                    if (lastPage == 0) {
                        // For example, with 5 items where the last visible index is 4, the list
                        // fits on screen and the footer is added. If the last visible index is 3,
                        // nothing changes and pull-up stays on.
                        if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == floorAdapter.getItemCount() - 1) {
                            setLoadMoreEnabled(false);
                            refreshLoadRecyclerView.setVisibility(View.VISIBLE);
                            floorItems.clear();
                            floorItems.add(moreFooterCell);
                            refreshFloorList();
                        }
                    }
                }
            });
            return;
        }
        // Hides the error layout and shows the list. hasProducts then switches later failures to
        // toast-only handling.
        showErrorState(false, true);
        // From here on, request failures in onNetResult show a toast instead of the error layout.
        hasProducts = true;
        ArrayList<FloorItemGoodBean> pgGoods = new ArrayList<>();
        for (int i = 0; i < goodsList.size(); i++) {
            BaseBean productBean = goodsList.get(i);
            HomeProductCell2 homeProductCell =
                    new HomeProductCell2(this, productBean, floorAdapter, getProductController(), "", 219, null, "", "");
            // 设置商品列表展示类型
            homeProductCell.setViewType(isVerticalLayout ? 2222 : 1111);
            // 设置水印url到item商品cell里做判断
            homeProductCell.setSoldOutUrl(homeProductBean.getFlagUrl());
            // One product cell per entry, in response order. Each cell gets the current layout
            // mode and the response's sold-out watermark URL.
            floorItems.add(homeProductCell);
            // Products flagged as pg goods are collected here for the separate sales-count query
            // below.
            if (goodsList.get(i).isPgGood()) {
                pgGoods.add(goodsList.get(i));
            }
        }
        // On the last page a NoMoreDataCell goes after the products, so the span lookup gives it a
        // full row at the end.
        if (1 == lastPage) {
            floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
        }
        // Appends this batch, or sets it as the first content if the adapter is empty after a
        // refresh cleared it.
        refreshFloorList();
        // Same post-layout check as for an empty page. It adds the tap-to-load footer when a
        // short, non-final page already shows its last item completely.
        recyclerView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17452, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (lastPage == 0) {
                    if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == floorAdapter.getItemCount() - 1) {
                        setLoadMoreEnabled(false);
                        refreshLoadRecyclerView.setVisibility(View.VISIBLE);
                        floorItems.clear();
                        floorItems.add(moreFooterCell);
                        refreshFloorList();
                    }
                }
            }
        });
        // The coupon query runs only when the controller returns a non-empty list of codes. The
        // switch "new_coupon_switch" (default "1") chooses between the count query and the info
        // query.
        ArrayList<String> commodityCodes = getProductController().buildPriceParam(goodsList);
        if (null != commodityCodes && !commodityCodes.isEmpty()) {
            boolean isCouponGoodSwitchOn = TextUtils.equals(SwitchManager.getInstance(HomeSecondCategoryActivity.this).getSwitchValue("new_coupon_switch", "1"), "1");
            if (isCouponGoodSwitchOn) {
                getProductController().queryCouponCount(this, commodityCodes);
            } else {
                getProductController().queryCouponInfo(this, commodityCodes);
            }
        }

        // Commodity status is queried for the codes the controller builds from this page. It is
        // skipped when there are none.
        ArrayList<String> hot_commdities = getProductController().buildCodeParam(goodsList);
        if (null != hot_commdities && !hot_commdities.isEmpty()) {
            getProductController().queryCommodityStatus(HomeSecondCategoryActivity.this, hot_commdities);
        }

        // Rates are queried for every product on this page. Sales counts are queried only when pg
        // goods were found.
        getProductController().queryCommodityRate(this, goodsList);
        if (!pgGoods.isEmpty()) {
            getProductController().querySalesCount(this, pgGoods);
        }
        // Each callback rebinds every adapter position once the controller reports updated coupon,
        // sales or selection data. It does nothing while the adapter is empty.
        getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCouponItemUpdated() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17453, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (floorAdapter != null) {
                    if (floorAdapter.getItemCount() > 0) {
                        floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                    }
                }
            }

            @Override
            public void onSalesUpdated() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17454, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (floorAdapter != null) {
                    if (floorAdapter.getItemCount() > 0) {
                        floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                    }
                }
            }

            @Override
            public void onMySelectedUpdated() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17455, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (floorAdapter != null) {
                    if (floorAdapter.getItemCount() > 0) {
                        floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                    }
                }
            }
        });
    }

    /**
     * An empty adapter receives the buffer with setItems; otherwise the buffer is appended with
     * addItems. Either way the cells in floorItems are added after any existing ones.
     */
    public void refreshFloorList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17438, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (floorAdapter.getItemCount() == 0) {
            floorAdapter.setItems(floorItems);
        } else {
            floorAdapter.addItems(floorItems);
        }
    }


    /**
     * Loads the next page by hand, which is used while pull-up is disabled behind the footer cell.
     * Offline, it only closes the indicators and shows a toast, and pageIndex stays unchanged.
     */
    public void getMoreClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17439, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isNetworkAvailable()) {
            // The footer is removed from the adapter's list and from the buffer before requesting,
            // so the next bind does not leave it between pages.
            if (floorAdapter.getItems().contains(moreFooterCell)) {
                floorAdapter.getItems().remove(moreFooterCell);
            }
            if (floorItems.contains(moreFooterCell)) {
                floorItems.remove(moreFooterCell);
            }
            // Moves to the next page and requests it as an append. A failure rolls pageIndex back
            // in onNetResult.
            pageIndex++;
            requestProducts(sortType, 2);
        } else {
            finishRefresh();
            displayToast(R.string.network_error_tips);
        }
        // Makes the clicked view clickable again whether or not a request was sent.
        v.setClickable(true);
    }

    /**
     * Creates the controller on first use and returns the same instance afterwards. The result
     * handler, the follow-up queries and the update listener all share it.
     */
    public HomeProductController getProductController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17440, new Class[0], HomeProductController.class);
        if (result.isSupported) {
            return (HomeProductController) result.result;
        }
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    /**
     * Keeps isScrollingDown and the pager intercept flag current, and shows or hides the
     * back-to-top button based on the scroll offset.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 17448, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                // When a drag begins, the direction is taken from the view's own vertical scroll
                // position, because no dy has arrived yet.
                isScrollingDown = recyclerView.getScrollY() >= 0;
                updateScrollFlags();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 17449, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // A positive dy means content moving up, that is, the user scrolling toward later
            // items.
            isScrollingDown = dy > 0;
            updateScrollFlags();
            int scrollOffset = CommonUtil
                    .getScrollOffset((MyHomeGrideLayoutManager) HomeSecondCategoryActivity.this.recyclerView
                            .getLayoutManager());
            // The button appears above 1000 and hides below 1000. At exactly 1000 neither branch
            // runs and the current visibility stays.
            if (scrollOffset > 1000 && backTopView.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopView, View.VISIBLE);
            } else if (scrollOffset < 1000 && backTopView.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopView, View.GONE);
            }
        }
    };


    /**
     * Sets the shared MagicViewPager.disallowIntercept flag, which other views read. It is true once
     * the first item has scrolled more than 10 px above the top padding. While the list is at the
     * top, it depends on scroll direction, but only if scrollLinkEnabled is set. For example,
     * first.getTop() = 12 and paddingTop = 20 gives -8, which still counts as "at the top".
     */
    private void updateScrollFlags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17441, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The chain of early returns covers a missing layout manager, an unattached list, and a
        // first item that has been recycled off screen. In those cases the flag keeps its previous
        // value, except that an empty list releases it.
        if (gridLayoutManager == null) {
            return;
        }
        // Zero items frees the parent to take over gestures, so swiping still works when a query
        // returns nothing.
        int itemCount = gridLayoutManager.getItemCount();
        // 没有查询出结果的情况下还是可以滑动
        if (itemCount == 0) {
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
        // findViewByPosition returns null once item 0 has scrolled out of the laid-out area. That
        // case returns early and leaves the flag unchanged.
        View first = layoutManager.findViewByPosition(0);
        if (first == null) {
            return;
        }
        // A null last view means the final item is not laid out, so the list extends past the
        // visible area.
        View last = gridLayoutManager.findViewByPosition(itemCount - 1);
        // The first item is at the top and the list continues below, so direction alone decides,
        // and only while MagicViewPager.pagingEnabled is set.
        if (first.getTop() - recyclerView.getPaddingTop() >= -10 && last == null) {
            if (MagicViewPager.pagingEnabled) {
                MagicViewPager.disallowIntercept = !isScrollingDown;
            } else {
                MagicViewPager.disallowIntercept = false;
            }
        } else if (first.getTop() - recyclerView.getPaddingTop() >= -10) {
            // With the last item laid out, a bottom edge at or below the visible height means the
            // content still fills the view. For example, bottom 1900, padding 0 and height 1920
            // gives -20, so the whole list fits and intercept is allowed.
            if (last.getBottom() - recyclerView.getPaddingBottom() - recyclerView.getHeight() >= 0) {
                if (MagicViewPager.pagingEnabled) {
                    MagicViewPager.disallowIntercept = !isScrollingDown;
                } else {
                    MagicViewPager.disallowIntercept = false;
                }
            } else {
                MagicViewPager.disallowIntercept = false;
            }
        } else {
            // The first item has scrolled more than 10 px above the top padding, so the list keeps
            // the gesture.
            MagicViewPager.disallowIntercept = true;
        }

    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17442, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17443, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Handles the back-to-top button, the layout toggle and the retry button of the network
        // error panel.
        switch (v.getId()) {
            case R.id.iv_back_top:// 返回顶部
                recyclerView.scrollToPosition(0);
                break;
            case R.id.iv_home_second_sort:// 布局切换
                // The first completely visible position is captured before the layout changes, so
                // the view can return to the same item afterwards.
                int firstVisibleItem = 0;
                if (recyclerView.getLayoutManager() != null) {
                    firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findFirstCompletelyVisibleItemPosition();
                }

                // Flips between the two-column grid and the one-per-row list, updating the icon
                // and the full-width spacing to match.
                if (isVerticalLayout) {
                    isVerticalLayout = false;
                    sortViewIcon.setImageResource(R.mipmap.icon_list_horizontal);
                    itemDecoration.setFullWidth(false);
                } else {
                    isVerticalLayout = true;
                    sortViewIcon.setImageResource(R.mipmap.icon_list_vertical);
                    itemDecoration.setFullWidth(true);
                }
                // Only cells already in the adapter are updated here. Cells built later take the
                // mode from isVerticalLayout in bindProducts.
                for (BaseFloorCell floorCell : floorAdapter.getItems()) {
                    if (floorCell instanceof HomeProductCell2) {
                        ((HomeProductCell2) floorCell).setViewType(isVerticalLayout ? 2222 : 1111);
                    }
                }
                // The replacement lookup gives product cells 2 spans in list mode and 1 in grid
                // mode; every other cell takes the full row. For example, in list mode [product,
                // product, footer] becomes three full rows.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int getSpanSize(int i) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 17456, new Class[]{Integer.TYPE}, Integer.TYPE);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                        return floorAdapter.getItems().get(i) instanceof HomeProductCell2 ? isVerticalLayout ? 2 : 1 : 2;
                    }
                });
                // The same manager is set again together with a full range change, so spans and
                // cell views are rebuilt for the new mode.
                recyclerView.setLayoutManager(gridLayoutManager);
                floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                // Returns to the item captured before the switch. That is 0 when no layout manager
                // was present.
                recyclerView.scrollToPosition(firstVisibleItem);
                break;
            case R.id.tv_network_error_refresh:
                // Hides the error container before the request. bindProducts shows the list again
                // when products arrive; a further failure shows the error layout again.
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                pageIndex = 0;
                // 点击刷新清楚缓存数据
                floorAdapter.clearItems();
                // Same as a pull refresh: page 0, cleared adapter, tag 1, using the current
                // sortType.
                requestProducts(sortType, 1);
                break;
        }

    }

    /**
     * Pull-up moves to the next page and asks for it as an append. onNetResult rolls the page back
     * if the request fails.
     */
    @Override
    public void onLoad(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 17444, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        pageIndex++;
        requestProducts(sortType, 2);
    }

    /**
     * Pull-down restarts at page 0 and clears the list at once. The tag 1 result clears it again
     * before binding.
     */
    @Override
    public void onRefresh(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 17445, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        pageIndex = 0;
        floorAdapter.clearItems();
        requestProducts(sortType, 1);
    }

    RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener headLayoutPullDistanceListener = new RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener() {
        @Override
        public void onPullDistanceChanged(int pullDistance) {

        }
    };

    /**
     * On logout every cell is rebound. On login the commodity rate is queried again for every
     * product cell currently in the adapter, not only the latest page.
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 17446, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSuningEvent(event);
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
        } else if (UserEvent.TYPE_LOGIN == event.getEventType()) {
            // Each product cell's data is cast to FloorItemGoodBean, the type bindProducts gave
            // it. No query is sent when there are no product cells.
            List<FloorItemGoodBean> goodBeans = new ArrayList<>();
            for (BaseFloorCell baseFloorCell : floorAdapter.getItems()) {
                if (baseFloorCell instanceof HomeProductCell2) {
                    goodBeans.add((FloorItemGoodBean) baseFloorCell.data);
                }
            }
            if (!goodBeans.isEmpty()) {
                getProductController().queryCommodityRate(this, goodBeans);
            }
        }
    }

    /**
     * Every sort change first empties the list and scrolls to the top; a request follows only for
     * the cases handled below. The tab is found by comparing the title resource at this position
     * in CommoditySortLayout.sortTitles.
     */
    @Override
    public void onGoodSortChanged(int position, String sort) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), sort}, this, changeQuickRedirect, false, 17447, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        //页面排序切换前清除当前适配数据
        floorAdapter.clearItems();
        //每次排序切换后当前页复位到顶部
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        // The comprehensive tab always requests sort "1" from page 0.
        if (CommoditySortLayout.sortTitles[position] == R.string.act_search_comprehensive_ranking) {//综合排序
            sortType = DEFAULT_SORT;
            pageIndex = 0;
            requestProducts(DEFAULT_SORT, 1);
        } else if (CommoditySortLayout.sortTitles[position] == R.string.act_search_commission_rate) {//佣金率排序
            // The commission-rate, commission-price and sales tabs request their descending sort
            // only when the sort value is not "GOOD_SORT_DOWN". Otherwise no request is made and
            // the cleared list stays empty.
            if (!"GOOD_SORT_DOWN".equals(sort)) {
                sortType = COMMISSION_RATE_DOWN_SORT;
                pageIndex = 0;
                requestProducts(COMMISSION_RATE_DOWN_SORT, 1);
            }
        } else if (CommoditySortLayout.sortTitles[position] == R.string.act_search_commission_price) {//佣金价拍序
            if (!"GOOD_SORT_DOWN".equals(sort)) {
                sortType = COMMISSION_PRICE_SORT;
                pageIndex = 0;
                requestProducts(COMMISSION_PRICE_SORT, 1);
            }
        } else if (CommoditySortLayout.sortTitles[position] == R.string.act_search_sales) {//销量排序
            if (!"GOOD_SORT_DOWN".equals(sort)) {
                sortType = SELL_COUNT_DOWN_SORT;
                pageIndex = 0;
                requestProducts(SELL_COUNT_DOWN_SORT, 1);
            }
        } else if (CommoditySortLayout.sortTitles[position] == R.string.home_search_price) {//价格排序
            // The price tab is the only one that uses both directions: "GOOD_SORT_DOWN" gives "3",
            // any other value gives "4". Both values also become sortType for later pages.
            boolean isDownSort = "GOOD_SORT_DOWN".equals(sort);
            sortType = isDownSort ? PRICE_DOWN_SORT : PRICE_UP_SORT;
            pageIndex = 0;
            requestProducts(isDownSort ? PRICE_DOWN_SORT : PRICE_UP_SORT, 1);
        }
    }
}
