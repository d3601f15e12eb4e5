/*
 * Shows a paged two-column grid of goods for the activity id passed in the intent, using a list
 * that supports pull-to-refresh and pull-to-load. onCreate styles the status bar and header,
 * initViews wires the list, the error layouts and the grid, and readIntentAndLoad sends the first
 * request. Every request goes through loadGoods with the current pageIndex, and onNetResult hands
 * a successful goods reply to showGoods. showGoods wraps each product in a TicketsFloorCell, sets
 * or appends the adapter data, then asks the shared HomeProductController for coupon, saved-state
 * and sales data; the controller's update callbacks redraw all rows. Refresh and the error-page
 * retry reset pageIndex to 1 and clear the adapter before loading, while load-more increments it.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.TicketsFloorCell;
import com.mivaro.mobile.snsoda.home.ui.HomeGridSpacingDecoration;
import com.mivaro.mobile.snsoda.home.ui.MyHomeGrideLayoutManager;
import com.mivaro.mobile.snsoda.mine.bean.GetHighCommissionGoodsBean;
import com.mivaro.mobile.snsoda.mine.task.HighCommissionGoodsTask;
import com.mivaro.mobile.snsoda.popularize.bean.ICommodity;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 独享高佣活动
 */

public class ExclusiveHighCommissionActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * Holds this activity; it is used as the Context for the image loader, the layout manager and
     * each cell.
     */
    private SuningActivity activity;
    private RecyclerView recyclerView;

    private FloorAdapter<BaseFloorCell> floorAdapter;
    /**
     * Holds the cells of one page only: showGoods clears and refills it for each reply before
     * handing it to the adapter.
     */
    private List<BaseFloorCell> floorItems;

    private ImageLoader imageLoader;
    /**
     * One-based page number sent with each request; onLoad raises it before each load-more
     * request, and refresh and retry reset it to 1.
     */
    private int pageIndex = 1;

    private RefreshLoadRecyclerView refreshRecyclerView;
    private LinearLayout errorLayout;
    private MyHomeGrideLayoutManager gridLayoutManager;
    private HomeGridSpacingDecoration spacingDecoration;
    private RelativeLayout networkErrorLayout, noDataLayout;
    private TextView refreshTextView;

    private HomeProductController productController;
    /**
     * Read once from the intent and reused by load-more, refresh and retry requests.
     */
    private String activityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // From Lollipop on, the window draws the status bar background in white. From M on,
        // content is laid out under the status bar and the status bar icons turn dark, so they
        // stay visible on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // After LOLLIPOP not translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Then call setStatusBarColor().
            window.setStatusBarColor(Color.WHITE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        setContentView(R.layout.activity_exclusive_high_commission, true);
        setSatelliteMenuVisible(false);
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.mine_exclusive_high_commission));
        // The header is pushed down by the status bar height because the content is laid out
        // behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setHeaderMargin(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        }
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(this, true);
        }

        // Views and the adapter are created before the first request, because the result handlers
        // use refreshRecyclerView and floorAdapter.
        initViews();
        readIntentAndLoad();
    }

    private void initViews() {
        activity = this;
        imageLoader = new ImageLoader(activity);
        errorLayout = (LinearLayout) findViewById(R.id.layout_team_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_team_error_network);
        refreshTextView = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_team_error_no_data);
        // The retry text sits inside the network error layout; onClick reloads page 1 when it is
        // tapped.
        refreshTextView.setOnClickListener(this);


        refreshRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.rrv_home);
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullLoadEnabled(true);
        // Auto-load is off, so the next page is requested only by an explicit pull.
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);
        recyclerView = (RecyclerView) refreshRecyclerView.getContentView();
        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);

        gridLayoutManager = new MyHomeGrideLayoutManager(activity, 2);
        // The grid has 2 spans. Each TicketsFloorCell takes 1 span, so goods sit two per row, and
        // any other cell takes the full width. For example, 5 goods followed by a NoMoreDataCell
        // give rows of 2, 2 and 1 goods, then the end marker alone on the last row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (floorAdapter.getDataList().get(position) instanceof TicketsFloorCell) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // The 6 dp spacing and the 0 dp value are converted to pixels before they are given to the
        // decoration.
        spacingDecoration = new HomeGridSpacingDecoration(DensityUtils.dip2px(SuningApplication.initServices(), 6f),
                DensityUtils.dip2px(SuningApplication.initServices(), 0f));
        recyclerView.addItemDecoration(spacingDecoration);


    }


    private void readIntentAndLoad() {
        activityId = getIntent().getStringExtra("activityId");
        // With a missing or empty id, no request is sent and the list stays empty.
        if (!TextUtils.isEmpty(activityId)) {
            loadGoods(activityId);
        }
    }

    private void loadGoods(String activityId) {
        HighCommissionGoodsTask task = new HighCommissionGoodsTask();
        // Requests pages of 20 items, with the page number sent as a string.
        task.setQueryParams(activityId, pageIndex + "", "20");
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Every result, even a null one, is passed to the shared controller before the checks
        // below.
        getProductController().onTaskResult(task, result, null);
        if (result == null) {
            // A null result still stops the refresh and load spinners before returning.
            finishLoading();
            return;
        }
        finishLoading();
        if (result.isSuccess()) {
            // Only GetHighCommissionGoodsBean data is shown; results carrying other data types are
            // ignored here.
            if (result.getData() != null && result.getData() instanceof GetHighCommissionGoodsBean) {
                GetHighCommissionGoodsBean commissionGoodsBean = (GetHighCommissionGoodsBean) result.getData();
                if (commissionGoodsBean == null) {
                    return;
                }
                showGoods(commissionGoodsBean);
            }
        } else {
            // On a failed reply, load-more is turned off and no error layout is shown, so the rows
            // already loaded stay visible.
            setLoadMoreEnabled(false);
        }

    }

    private void showGoods(GetHighCommissionGoodsBean commissionGoodsBean) {
        ArrayList<FloorItemGoodBean> productList = commissionGoodsBean.getProductList();
        if (floorItems != null) {
            floorItems.clear();
        } else {
            floorItems = new ArrayList<>();
        }
        if (null != productList && !productList.isEmpty()) {
            // Shows the list and hides every error layout; the second argument is not read.
            setLoadingState(false, true);
            ArrayList<ICommodity> icCommodities = new ArrayList<>();
            for (FloorItemGoodBean shopCartGood : productList) {
                TicketsFloorCell cell = new TicketsFloorCell(activity, imageLoader, shopCartGood, getProductController(), 0, floorAdapter, 0, false, null);
                floorItems.add(cell);
                // Only goods for which isPgGood is true are collected for the sales-count query.
                if (shopCartGood.isPgGood()) {
                    icCommodities.add(shopCartGood);
                }
            }

            // An empty adapter is given the page directly; otherwise the page is appended, so
            // load-more pages accumulate. Refresh and retry clear the adapter first, so page 1
            // replaces the old rows.
            if (floorAdapter.getItemCount() == 0) {
                floorAdapter.setDataList(floorItems);
            } else {
                floorAdapter.addDataList(floorItems);
            }


            //查优惠券
            ArrayList<String> codeList = getProductController().buildPriceParam(productList);
            // The coupon query is sent only when buildPriceParam returns at least one code.
            if (!codeList.isEmpty()) {
                getProductController().queryCouponInfo(this, codeList);
            }

            // 查收藏状态
            getProductController().queryMySelectedState(this, productList);
            if (!icCommodities.isEmpty()) {
                getProductController().querySalesCount(this, icCommodities);
            }

            // The listener is set again after each page. Every update redraws all rows, not only
            // the rows of the newest page.
            getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {

                @Override
                public void onCouponItemUpdated() {
                    if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                        floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                    }
                }

                @Override
                public void onMySelectedUpdated() {
                    if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                        floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                    }
                }

                @Override
                public void onSalesUpdated() {
                    if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                        floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                    }
                }
            });
        } else {
            // An empty reply with no rows shown means there is no data at all. Otherwise it marks
            // the end of the list: load-more is turned off and a NoMoreDataCell is appended. For
            // example, if page 3 comes back empty after 40 goods, the marker is added under those
            // 40.
            if (floorAdapter.getItemCount() == 0) {
                showNoData();
            } else {
                setLoadMoreEnabled(false);
                refreshRecyclerView.setVisibility(View.VISIBLE);
                floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                floorAdapter.addDataList(floorItems);
            }
        }
    }

    /**
     * Stops both the load and refresh spinners and turns pull-to-refresh back on.
     */
    private void finishLoading() {
        refreshRecyclerView.loadCompleted(true);
        refreshRecyclerView.refreshCompleted(true);
        setRefreshEnabled(true);
    }

    /**
     * 设置上拉加载更多的状态
     */
    private void setLoadMoreEnabled(boolean enable) {
        refreshRecyclerView.setPullLoadEnabled(enable);
    }


    /**
     * 设置是否刷新的状态
     */
    private void setRefreshEnabled(boolean enable) {
        refreshRecyclerView.setPullRefreshEnabled(enable);
    }

    /**
     * 设置显示和隐藏状态及正常显示和网络错误显示
     */
    private void setLoadingState(boolean isError, boolean isNetError) {
        // When isError is true, the list is hidden and both the error container and the network
        // error layout are shown; the no-data layout is always hidden.
        refreshRecyclerView.setVisibility(isError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    /**
     * 没有数据
     */
    private void showNoData() {
        // Hides the list and shows only the no-data layout inside the error container.
        refreshRecyclerView.setVisibility(View.GONE);
        ViewUtils2.setVisibility(errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
    }

    /**
     * Creates the controller lazily, so the cells, the queries and the result forwarding all share
     * one instance.
     */
    public HomeProductController getProductController() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public void onLoad(Object param) {
        // The page number is raised before the request, so the request asks for the next page.
        pageIndex++;
        loadGoods(activityId);
    }

    @Override
    public void onRefresh(Object param) {
        pageIndex = 1;
        floorAdapter.clearDataList();
        loadGoods(activityId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_network_error_refresh) {
            // The error container is hidden while the retry request for page 1 runs.
            ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
            pageIndex = 1;
            floorAdapter.clearDataList();
            loadGoods(activityId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The image loader is released and its reference cleared once the activity is destroyed.
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }

    }


}
