/*
 * Shows a paged list of members with one MarketMemberDetailFloor per member, giving each floor the
 * coupon code from the "give_coupon_code" extra. onCreate styles the status bar and header,
 * initViews wires the list and error layouts and registers this activity as the controller's
 * fans-order listener, and loadMembers sends a MarketMemberListTask tagged with id 8841.
 * onNetResult acts only on that id. showMembers sets or appends the rows, then asks the controller
 * for the order data of that page's members, passing a comma-joined string of fan numbers, and
 * onFansOrderDataUpdated redraws the list when that data arrives. pageIndex starts at 0; refresh
 * and retry reset it to 0 and clear the adapter, and load-more increments it.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.mine.adapter.MarketMemberDetailFloor;
import com.mivaro.mobile.snsoda.mine.bean.MarketMemberDetailBean;
import com.mivaro.mobile.snsoda.mine.task.MarketMemberListTask;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送优惠券详情页
 */
public class GivingCouponsActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener, HomeProductController.IFansOrderDataUpdate {

    private SuningActivity activity;
    private RefreshLoadRecyclerView refreshRecycler;
    private RecyclerView recyclerView;

    private FloorAdapter<BaseFloorCell> floorAdapter;
    private List<BaseFloorCell> floorItems;

    /**
     * Zero-based page number sent with each member request.
     */
    private int pageIndex = 0;

    private LinearLayout errorLayout;
    private RelativeLayout networkErrorLayout, noDataLayout;
    private TextView refreshTextView;
    /**
     * Passed unchanged to every member floor; it is null if the intent lacks the extra.
     */
    private String giveCouponCode;
    private HomeProductController productController;
    /**
     * The latest member page; showMembers reads its member list again to build the fan-number
     * string.
     */
    private MarketMemberDetailBean memberDetail;   //会员信息

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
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

        setContentView(R.layout.activity_giving_coupon, true);
        setSatelliteMenuVisible(false);
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.member_marketing_give_recent));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setHeaderMargin(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        }
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(this, true);
        }

        initViews();
        readIntentCouponCode();
        // The coupon code is read before the first request, so the floors built from the reply
        // receive it.
        loadMembers();
    }


    private void initViews() {
        activity = this;

        errorLayout = (LinearLayout) findViewById(R.id.layout_team_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_team_error_network);
        refreshTextView = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_team_error_no_data);

        refreshRecycler = (RefreshLoadRecyclerView) findViewById(R.id.fans_records);
        refreshRecycler.setOnRefreshListener(this);
        refreshRecycler.setPullRefreshEnabled(true);
        refreshRecycler.setPullAutoLoadEnabled(false);
        refreshRecycler.setPullLoadEnabled(true);
        refreshRecycler.setOnLoadListener(this);
        ((RecyclerView) refreshRecycler.getContentView()).setFocusable(false);
        recyclerView = (RecyclerView) refreshRecycler.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);

        refreshTextView.setOnClickListener(this);

        // The listener is registered once here, so every fans-order update triggers
        // onFansOrderDataUpdated.
        getProductController().setFansOrderDataUpdateListener(this);

    }


    private void readIntentCouponCode() {
        giveCouponCode = getIntent().getStringExtra("give_coupon_code");

    }

    private void showMembers(MarketMemberDetailBean detailBean) {
        if (floorItems != null) {
            floorItems.clear();
        } else {
            floorItems = new ArrayList<>();
        }
        ArrayList<MarketMemberDetailBean.MarketMemberItemBean> memberList = detailBean.getmList();
        if (null != memberList && !memberList.isEmpty()) {
            // Shows the list and hides every error layout; the second argument is not read.
            setLoadingState(false, true);
            for (MarketMemberDetailBean.MarketMemberItemBean memberBean : memberList) {
                MarketMemberDetailFloor memberDetailFloor = new MarketMemberDetailFloor(activity, memberBean, getProductController(), 1, giveCouponCode);
                floorItems.add(memberDetailFloor);
            }
            // An empty adapter is given the page directly; otherwise the page is appended. Refresh
            // and retry clear the adapter first, so page 0 replaces the old rows.
            if (floorAdapter.getItemCount() == 0) {
                floorAdapter.setDataList(floorItems);
            } else {
                floorAdapter.addDataList(floorItems);
            }
            // memberDetail is the same bean as detailBean, because onNetResult assigns it before
            // calling this method. The query therefore covers only the members of this page.
            getProductController().queryFansOrderData(this, buildFanCustNumString(memberDetail.getmList()));
        } else {
            // An empty page with no rows shown displays the no-data layout. Otherwise it ends the
            // list: load-more is turned off and a NoMoreDataCell is appended.
            if (floorAdapter.getItemCount() == 0) {
                showNoData();
            } else {
                setLoadMoreEnabled(false);
                refreshRecycler.setVisibility(View.VISIBLE);
                floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                floorAdapter.addDataList(floorItems);
            }
        }

    }

    /**
     * 把粉丝custNum按顺序凭成字符串，逗号隔开
     *
     * @param datas 粉丝数据
     * @return 字符串
     */
    public String buildFanCustNumString(List<MarketMemberDetailBean.MarketMemberItemBean> datas) {
        // Joins the fan numbers in list order and puts a comma only between items, because the
        // loop breaks after the last item. For example, members with fan numbers a, b and c give
        // "a,b,c", and a single member gives a string with no comma. A null or empty list gives
        // "".
        StringBuilder sb = new StringBuilder();
        if (null == datas || datas.isEmpty()) {
            return "";
        }
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            sb.append(datas.get(i).getFanCustNum());
            if (i == size - 1) {
                break;
            }
            sb.append(",");
        }
        return sb.toString();
    }

    private void loadMembers() {
        MarketMemberListTask memberTask = new MarketMemberListTask();
        // Requests pages of 20 members, with the page number sent as a string.
        memberTask.setQueryParams(pageIndex + "", "20");
        // This id must match the case in onNetResult, or the reply is never shown.
        memberTask.setId(8841);
        executeNetTask(memberTask);
    }

    /**
     * 设置显示和隐藏状态及正常显示和网络错误显示
     */
    private void setLoadingState(boolean isError, boolean isNetError) {
        // When isError is true, the list is hidden and the network error layout with its retry
        // text is shown; the no-data layout is always hidden.
        refreshRecycler.setVisibility(isError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    /**
     * 没有数据
     */
    private void showNoData() {
        // Hides the list and shows only the no-data layout inside the error container.
        refreshRecycler.setVisibility(View.GONE);
        ViewUtils2.setVisibility(errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
    }

    /**
     * 设置上拉加载更多的状态
     */
    private void setLoadMoreEnabled(boolean enable) {
        refreshRecycler.setPullLoadEnabled(enable);
    }

    private void finishLoading() {
        // Stops both spinners and leaves the pull-to-refresh setting unchanged.
        refreshRecycler.loadCompleted(true);
        refreshRecycler.refreshCompleted(true);
    }

    public HomeProductController getProductController() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        getProductController().onTaskResult(task, result, null);
        // A null result returns here, before the 8841 branch stops the spinners.
        if (result == null) return;
        // Results with any other task id fall through the switch with no effect here.
        switch (task.getId()) {
            case 8841:
                finishLoading();
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof MarketMemberDetailBean) {
                        memberDetail = (MarketMemberDetailBean) result.getData();
                        showMembers(memberDetail);
                    }
                } else {
                    // A failed member request replaces the list with the network error layout,
                    // whose retry text reloads page 0.
                    setLoadingState(true, true);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_network_error_refresh) {
            // The error container is hidden while the retry request for page 0 runs.
            ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
            pageIndex = 0;
            floorAdapter.clearDataList();
            loadMembers();
        }
    }

    @Override
    public void onLoad(Object param) {
        // The page number is raised before the request, so the request asks for the next page.
        pageIndex++;
        loadMembers();
    }


    @Override
    public void onRefresh(Object param) {
        pageIndex = 0;
        floorAdapter.clearDataList();
        loadMembers();
    }
    @Override
    public String getStatisticsTitle() {
        return null;
    }

    /**
     * 粉丝订单数据更新后回调
     */
    @Override
    public void onFansOrderDataUpdated() {
        // Redraws every row so each floor can show the order data the controller has just
        // received.
        floorAdapter.notifyDataSetChanged();
    }

}
