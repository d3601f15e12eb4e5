/*
 * Shows the coupons that can be sent as one unpaged list with pull-to-refresh. Every request,
 * whether from view creation, a pull, the retry button or an event with status 5579287 or 5579288,
 * goes through requestCoupons. requestCoupons resets the adapter and runs CouponListTask2. A
 * failed or empty response swaps the list for the error layout. A response with data rebuilds the
 * whole cell list and sets it on the adapter.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.mine.adapter.NoDataFloorAdapter;
import com.mivaro.mobile.snsoda.mine.adapter.SendVolumeCouponCell;
import com.mivaro.mobile.snsoda.mine.bean.SendVolumeBean;
import com.mivaro.mobile.snsoda.mine.bean.SendVolumeCouponBean;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.mine.task.CouponListTask2;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可派券fragment.
 */
public class SendVolumeFragment extends MainTabFragment implements View.OnClickListener, IPullAction.OnRefreshListener {

    private RefreshLoadRecyclerView refreshView;
    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> adapter;
    private LinearLayout errorLayout;
    /**
     * Created in initViews, then cleared and refilled on every successful response before it is
     * set on the adapter.
     */
    private List<BaseFloorCell> couponItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_market_send_volume, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews has to run before loadData, because requestCoupons uses the adapter it
        // creates.
        initViews(view);
        loadData();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    private void initViews(View view){
        bindViews(view);

        recyclerView = (RecyclerView) refreshView.getContentView();
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        // Load-more stays off because the whole list comes in one response.
        refreshView.setPullLoadEnabled(false);
        refreshView.setOnRefreshListener(SendVolumeFragment.this);
        ((RecyclerView) refreshView.getContentView()).setFocusable(false);
        // Gives every item 12dp of space above and on both sides, with none below, so consecutive
        // coupons are 12dp apart.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.top = DensityUtils.dip2px(getActivity(), 12.0F);
                outRect.left = DimenUtils.dip2px(getActivity(), 12.0F);
                outRect.right = DimenUtils.dip2px(getActivity(), 12.0F);
            }
        };
        recyclerView.invalidateItemDecorations();
        recyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        bindErrorRetry(view);
        couponItems = new ArrayList<>();
    }

    private void bindViews(View v){
        refreshView = (RefreshLoadRecyclerView) v.findViewById(R.id.refresh_view);
        errorLayout = (LinearLayout) v.findViewById(R.id.layout_net_error);
    }

    private void bindErrorRetry(View v){
        v.findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
    }

    /**
     * 调用服务
     */
    private void loadData(){
        requestCoupons();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void requestCoupons() {
        adapter.resetCells();
        executeNetTask(new CouponListTask2());
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // Results of other tasks and null results are ignored.
        if (task != null && result != null){
            if (task instanceof CouponListTask2){
                handleCouponResult(task, result);
            }
        }
    }

    private void handleCouponResult(SuningJsonTask task, SuningNetResult result) {
        // The refresh indicator is stopped on every outcome, and load-more is kept disabled.
        refreshView.refreshCompleted(true);
        refreshView.setPullLoadEnabled(false);
        // On failure the list is hidden behind the error layout, whose retry button requests
        // again.
        if (!result.isSuccess()){
            refreshView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            ErrorReporter.report(MemberMarketingActivity.class, task.getUrl(), "tk_mine_havedcoupon_fail", "我的会员营销_可送券数据_失败");
        } else {
            // A successful response with no data is treated like a failure, but it is reported
            // under its own key.
            if (result.getData() == null){
                refreshView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                ErrorReporter.report(MemberMarketingActivity.class, task.getUrl(), "tk_mine_havedcoupon_data_space", "我的会员营销_可送券数据_无数据");
                return;
            }
            // Only a response with data brings the list back after an earlier error.
            errorLayout.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            if (couponItems != null){
                couponItems.clear();
            }
            // The data is expected to be a SendVolumeBean.
            List<SendVolumeCouponBean> cellDatas = ((SendVolumeBean) result.getData()).getCouponList();
            // Three coupons, for example, yield four cells: one per coupon and then a trailing
            // no-more marker.
            if (cellDatas != null && !cellDatas.isEmpty()){
                for (int i = 0; i < cellDatas.size(); i++) {
                    couponItems.add(new SendVolumeCouponCell(getActivity(), cellDatas.get(i), 16));
                }
                couponItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
            } else {
                // With an empty or null coupon list, a single empty-state cell is shown instead.
                couponItems.add(new NoDataFloorAdapter(getActivity(), new com.mivaro.mobile.snsoda.mine.bean.FloorNoMoreBean(R.mipmap.dlres_empty_all, getString(R.string.member_marketing_no_can_send), null), 5));
            }
            // The adapter's cells are replaced from couponItems, not appended.
            adapter.setCells(couponItems);
        }
    }

    @Override
    public void onRefresh(Object data) {
        requestCoupons();
    }

    /**
     * Null events and any other status are ignored. These two statuses reload the list the same
     * way a pull does.
     */
    public void onSuningEvent(CommonEvent<Object> event) {
        if(null == event) return;
        if(event.getStatus() == 5579287 || event.getStatus() == 5579288){
            onRefresh(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the retry button in the error layout is handled here.
        if (v.getId() == R.id.tv_network_error_refresh){
            requestCoupons();
        }
    }
}
