/*
 * Shows the products that a grade-specific coupon applies to, split into a usable section and a
 * greyed-out unusable section, on a pull-to-refresh list. onCreate reads the coupon grade from the
 * Intent, wires the views and starts one network task; onNetResult turns the reply into floor
 * cells via buildFloorItems, or swaps the list for an error layout. A lazily created
 * HomeProductController is shared by every cell and handles the follow-up coupon-info and
 * sales-count queries. The controller reports back through a listener that redraws the whole list.
 * Pull-to-refresh and the error-page retry button both clear the adapter and repeat the same
 * request.
 */
package com.mivaro.mobile.snsoda.home.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.GradeGreyTipsBean;
import com.mivaro.mobile.snsoda.home.bean.HomeNewGradeCouponBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.CommonGradeTipsCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.GradeCouponFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.task.NewGradeCouponTask;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 等级专属劵商品列表
 */
public class HomeGradeCouponActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnRefreshListener {
    private Context context;
    private ImageView backToTopView;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FloorAdapter<BaseFloorCell> adapter;
    /**
     * Cells currently handed to the adapter; the same list is cleared and refilled on each
     * successful load rather than replaced.
     */
    private List<BaseFloorCell> floorItems;

    private HomeProductController productController;
    /*等级劵的等级*/
    private String couponGrade;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 21+ gets a white status bar; on API 23+ the light-status-bar flag switches the icons
        // to dark so they stay visible on the white background.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_home_grade_coupon);
        // The grade must be read before requestCouponData sends it, and initViews must run first
        // because the result callback touches refreshRecyclerView and networkErrorLayout.
        readCouponGrade();
        initViews();
        requestCouponData();
    }

    /**
     * 从 Intent 读取等级劵的等级
     */
    private void readCouponGrade() {
        couponGrade = getIntent().getStringExtra("couponGrade");
    }

    private void initViews() {
        context = this;
        backToTopView = (ImageView) findViewById(R.id.iv_grade_coupon_back_top);

        backButton = (ImageView) findViewById(R.id.iv_home_grade_title_back);
        actionButton = (TextView) findViewById(R.id.iv_home_grade_title_action);
        networkErrorLayout = (LinearLayout) findViewById(R.id.ll_grade_net_error);

        backToTopView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);

        refreshRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.rrv_grade_coupon);
        refreshRecyclerView.setId(context.hashCode());
        recyclerView = (RecyclerView) refreshRecyclerView.getContentView();
        refreshRecyclerView.setOnRefreshListener(this);
        // The whole list arrives in one response, so only pull-to-refresh is enabled and both
        // load-more modes stay off.
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(false);
        ((RecyclerView) refreshRecyclerView.getContentView()).setFocusable(false);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.requestDisallowInterceptTouchEvent(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, the first included, gets a 10dp gap above it, converted to pixels for
                // the current screen density.
                outRect.top = DensityUtils.dip2px(context, 10.0F);
            }
        });
        adapter = new FloorAdapter<BaseFloorCell>();
        recyclerView.setAdapter(adapter);

    }

    /**
     * 请求数据
     */
    private void requestCouponData() {
        NewGradeCouponTask queryCouponsTask = new NewGradeCouponTask();
        queryCouponsTask.setGradeAndPicSize(couponGrade, 200);
        queryCouponsTask.setLoadingType(1);
        // onNetResult checks for this same id to recognise the coupon reply, so the two values
        // must be changed together.
        queryCouponsTask.setId(8752);
        executeNetTask(queryCouponsTask);
    }

    /*下拉刷新*/
    @Override
    public void onRefresh(Object tag) {
        // The old rows are dropped before the reload, so the list is empty until the reply
        // arrives.
        adapter.clear();
        requestCouponData();
    }

    /*网络请求回调*/
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // With no task or result, only the refresh spinner is stopped, and the current list or
        // error page stays as it is.
        if (task == null || result == null) {
            showLoadFinished();
            return;
        }
        // Every result goes to the controller first, whatever its id. Only the coupon task's id is
        // handled further here.
        getProductController().onTaskResult(task, result, null);
        if (task.getId() == 8752) {
            showLoadFinished();
            if (result.isSuccess()) {
                // A successful reply without a HomeNewGradeCouponBean payload is treated like a
                // failed request and shows the error layout.
                if (result.getData() == null || !(result.getData() instanceof HomeNewGradeCouponBean)) {
                    refreshRecyclerView.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }

                HomeNewGradeCouponBean couponBean = (HomeNewGradeCouponBean) result.getData();
                if (couponBean == null) {
                    refreshRecyclerView.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                refreshRecyclerView.setVisibility(View.VISIBLE);
                networkErrorLayout.setVisibility(View.GONE);
                // Cells are built before the two lists are merged below. If the merge came first,
                // unusable goods would also be rendered in the usable section.
                buildFloorItems(couponBean.getUsProductList(), couponBean.getUnUsProductList());

                if (CollectionUtils.isNotEmpty(couponBean.getUnUsProductList())) {
                    // This appends to the bean's own usable list. For example, 3 usable and 2
                    // unusable goods give 5 entries, all of which are turned into coupon-activity
                    // ids.
                    couponBean.getUsProductList().addAll(couponBean.getUnUsProductList());
                }
                //重新组合优惠券编号用于查询优惠券信息
                ArrayList<String> couponActiveIds = getProductController().buildCouponActiveParam(couponBean.getUsProductList(), true);
                // If none of the goods yields a coupon id, the coupon-info query is skipped.
                if (couponActiveIds == null || couponActiveIds.isEmpty()) {
                    return;
                }
                getProductController().queryCouponInfo(HomeGradeCouponActivity.this, couponActiveIds);

            } else {
                // On failure the endpoint URL and an error code are reported, and the list is
                // hidden behind the retry layout.
                String url = UrlConfig.sucsUrl + "/api/tuike/cmmdty/exclusiveNewCouponCmmdtyPic.json";
                ErrorReporter.report(HomeGradeCouponActivity.class, url, "tkapp-1217-2001", "调用新专属券商品与图片合并接口失败");
                refreshRecyclerView.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 创建 ui  item
     */
    private void buildFloorItems(List<FloorItemGoodBean> usProductList, List<FloorItemGoodBean> unUsProductList) {
        // The list object is created once and then reused. adapter.setData is called again after
        // each refill.
        if (floorItems == null) {
            floorItems = new ArrayList<BaseFloorCell>();
        } else {
            floorItems.clear();
        }
        // When both lists are null or empty, only a single NoDataCell is shown; there is no tip
        // row, end marker or controller listener.
        if ((usProductList == null || usProductList.isEmpty()) && (unUsProductList == null || unUsProductList.isEmpty())) {
            floorItems.add(new NoDataCell(new FloorNoMoreBean(), 7));
            adapter.setData(floorItems);
            return;
        }
        /*限时购商品，单独拿出来重新查询*/
        List<FloorItemGoodBean> pgGoods = new ArrayList<>();
        //可用的
        if (CollectionUtils.isNotEmpty(usProductList)) {
            for (int i = 0; i < usProductList.size(); i++) {
                // Each cell shares the same controller, and the number passed distinguishes usable
                // cells from the unusable ones built further down.
                floorItems.add(new GradeCouponFloorCell(this, usProductList.get(i), getProductController(), 5, couponGrade));
                if (usProductList.get(i).isPgGood()) {
                    pgGoods.add(usProductList.get(i));
                }
            }
        }
        //不可用的
        if (unUsProductList != null && !unUsProductList.isEmpty()) {
            // The tip row is added only when at least one unusable good exists. For example, 3
            // usable and 2 unusable goods give 3 cells, 1 tip, 2 cells and 1 end marker, so 7 rows
            // in total.
            floorItems.add(new CommonGradeTipsCell(new GradeGreyTipsBean(), 4));
            for (int i = 0; i < unUsProductList.size(); i++) {
                floorItems.add(new GradeCouponFloorCell(this, unUsProductList.get(i), getProductController(), 6, couponGrade));
                if (unUsProductList.get(i).isPgGood()) {
                    pgGoods.add(unUsProductList.get(i));
                }
            }
        }
        floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
        adapter.setData(floorItems);
        // Goods flagged by isPgGood from both sections are gathered into one sales-count query,
        // and only when at least one was found.
        if (!pgGoods.isEmpty()) {
            getProductController().querySalesCount(this, pgGoods);
        }
        // The listener is installed again on every rebuild. Coupon and sales updates redraw every
        // row because the affected positions are not tracked.
        getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
            @Override
            public void onCouponItemUpdated() {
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

            @Override
            public void onMySelectedUpdated() {

            }
        });
    }

    /**
     * Model 层 业务
     */
    public HomeProductController getProductController() {
        // Created on first use, so the cells, the result handling and the queries all share one
        // instance.
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }


    /*点击回调*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_grade_title_back:
                // A tracking event is recorded before the page closes. onBackKeyPressed records
                // the same event for the hardware back key.
                StatisticsUtil.trackClickWithShop("ZpGh", "caozuo", "fanhui", "", "");
                finish();
                break;
            case R.id.iv_home_grade_title_action:
                StatisticsUtil.trackClickWithShop("ZpGh", "caozuo", "sjgl", "", "");
                PageRouterUtils.homeBtnForward("https://c.m.example/sjgl.html");
                break;
            case R.id.iv_grade_coupon_back_top:
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.tv_network_error_refresh:
                // The retry button behaves exactly like a pull-to-refresh.
                adapter.clear();
                requestCouponData();
                break;
            default:
                break;
        }
    }

    /*返回键监听*/
    @Override
    public boolean onBackKeyPressed() {
        StatisticsUtil.trackClickWithShop("ZpGh", "caozuo", "fanhui", "", "");
        return super.onBackKeyPressed();
    }

    LinearLayout networkErrorLayout;
    ImageView backButton;
    TextView actionButton;

    /*网络请求完毕*/
    private void showLoadFinished() {
        // Called on both success and failure. It stops the refresh animation, turns
        // pull-to-refresh back on and keeps load-more off.
        refreshRecyclerView.refreshCompleted(true);
        setRefreshEnabled(true);
        disableLoadMore();

    }

    /*设置刷新状态*/
    private void setRefreshEnabled(boolean isRefresh) {
        refreshRecyclerView.setPullRefreshEnabled(isRefresh);
    }

    /*禁止刷新后loadmore*/
    private void disableLoadMore() {
        refreshRecyclerView.setPullLoadEnabled(false);
    }

    /*监听列表滑动，控制回到顶部按钮的显示*/
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The offset is read through the activity's own recyclerView field, not the callback
            // parameter.
            final int offset = CommonUtil.getScrollOffset((LinearLayoutManager) HomeGradeCouponActivity.this.recyclerView.getLayoutManager());
            // The visibility checks avoid repeating the same change on every scroll event. An
            // offset of exactly 1000 leaves the button as it is, in either state.
            if (offset > 1000 && backToTopView.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backToTopView, View.VISIBLE);
            } else if (offset < 1000 && backToTopView.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backToTopView, View.GONE);
            }
        }
    };

    @Override
    public String getStatisticsTitle() {
        // The fixed page name used by the statistics code.
        return "HomeGradeCouponActivity";
    }
}
