/*
 * Shows a paged list of giving records that the user can pull down to reload and pull up to
 * extend. After the view is created, initViews sets up the pull-to-refresh list and its adapter,
 * then initData requests page 0 through a CouponReceiveTask. The response arrives in onNetResult
 * and goes to handleRecordResult, which turns the records into floor cells. These cells replace
 * the adapter contents when it is empty and are appended otherwise. The shared pageIndex and the
 * adapter's item count decide which page is asked for next, and whether an empty reply shows an
 * empty-state cell or an end-of-list cell.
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
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.mine.adapter.NoDataFloorAdapter;
import com.mivaro.mobile.snsoda.mine.adapter.VolumeRecordFloor;
import com.mivaro.mobile.snsoda.mine.task.CouponReceiveTask;
import com.mivaro.mobile.snsoda.mine.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.mine.bean.VolumeRecordItemBean;
import com.mivaro.mobile.snsoda.mine.bean.VolumeRecordItemListBean;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送记录
 */

public class MemberGivingRecordsFragment extends MainTabFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    private RefreshLoadRecyclerView refreshView;
    private RecyclerView recyclerView;
    /**
     * Zero-based page number sent with each request. It starts at 0, onRefresh resets it, and
     * onLoad advances it. The error-view retry re-sends whatever page was last requested.
     */
    private int pageIndex;

    /**
     * handleRecordResult uses its item count to tell a first page, which is set, from a later
     * page, which is appended.
     */
    private FloorAdapter<BaseFloorCell> adapter;
    /**
     * Shown in place of the list after a failed request; its retry button is wired in
     * bindClickListeners.
     */
    private LinearLayout errorLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_market_giving_records, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
    }

    /**
     * bindViews must run first, because every later step dereferences refreshView.
     */
    private void initViews(View view) {
        bindViews(view);
        recyclerView = (RecyclerView) refreshView.getContentView();
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        ((RecyclerView) refreshView.getContentView()).setFocusable(false);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                // Every row except the first gets a 0.5dp top offset, which leaves a thin gap
                // between rows as a separator.
                if (position != 0) {
                    outRect.top = DimenUtils.dip2px(getActivity(), 0.5f);
                }
            }
        };

        recyclerView.invalidateItemDecorations();
        recyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        bindClickListeners(view);
    }

    private void bindViews(View view) {
        refreshView = (RefreshLoadRecyclerView) view.findViewById(R.id.refresh_view);
        errorLayout = (LinearLayout) view.findViewById(R.id.layout_net_error);
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
    }

    private void initData() {
        requestRecords();
    }

    private void requestRecords() {
        // The page size is fixed at 10 records per request.
        executeNetTask(new CouponReceiveTask(pageIndex, 10));
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (task == null || result == null) {
            return;
        }
        // Only CouponReceiveTask responses are handled; results from other tasks are ignored.
        if (task instanceof CouponReceiveTask) {
            handleRecordResult(task, result);
        }
    }

    private void handleRecordResult(SuningJsonTask task, SuningNetResult result) {
        // Both the refresh and load indicators are completed before any branch, so whichever
        // gesture started the request is ended whatever the outcome.
        refreshView.refreshCompleted(true);
        refreshView.loadCompleted(true);
        if (!result.isSuccess()) {
            // On failure the whole list is swapped for the error view, even if earlier pages are
            // already shown.
            refreshView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            ErrorReporter.report(MemberMarketingActivity.class, task.getUrl(), "tk_mine_couponrecive_fail", "我的会员营销_赠送记录_失败");
            return;
        }
        if (result.getData() == null) {
            // A successful reply with no data is only reported; visibility and adapter contents
            // stay as they were.
            ErrorReporter.report(MemberMarketingActivity.class, task.getUrl(), "tk_mine_couponrecive_data_space", "我的会员营销_赠送记录_无数据");
            return;
        }
        //成功
        errorLayout.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        VolumeRecordItemListBean recordsListBean = (VolumeRecordItemListBean) result.getData();
        ArrayList<VolumeRecordItemBean> list = recordsListBean.getRecordList();

        List<BaseFloorCell> newFloors = new ArrayList<>();
        // An empty page picks its cell by adapter state. For example, page 0 returning nothing on
        // an empty adapter shows the empty-state cell. Page 1 returning nothing after 10 rows
        // appends the no-more-data cell. In both cases pull-up loading is switched off.
        if (list == null || list.isEmpty()) {
            if (adapter.getItemCount() == 0) {
                newFloors.add(new NoDataFloorAdapter(getActivity(), new FloorNoMoreBean(R.mipmap.dlres_empty_history, getString(R.string.member_marketing_no_record), null), 6));
            } else {
                newFloors.add(new NoMoreDataCell(new FloorNoMoreBean()));
            }
            refreshView.setPullLoadEnabled(false);
        } else {
            for (int ii = 0; ii < list.size(); ii++) {
                VolumeRecordItemBean recordBean = list.get(ii);
                // ii is the index within this response only, so it restarts at 0 on every page.
                newFloors.add(new VolumeRecordFloor(getActivity(), recordBean, adapter, ii));
            }
        }
        if (adapter.getItemCount() == 0) {
            adapter.setData(newFloors);
        } else {
            adapter.addData(newFloors);
        }
    }

    /**
     * Reloads the list from the first page when an event with the matching status arrives.
     */
    public void onSuningEvent(CommonEvent<Object> event) {
        if (event == null) {
            return;
        }
        int status = event.getStatus();
        if (status == 5579287) {
            onRefresh(null);
        }
    }

    @Override
    public void onRefresh(Object object) {
        pageIndex = 0;
        // Clearing before the request makes the reply reach an empty adapter, so it goes through
        // setData, and an empty reply shows the empty-state cell.
        adapter.clearAll();
        requestRecords();
    }

    @Override
    public void onLoad(Object object) {
        // The page is advanced before the request is sent.
        pageIndex ++;
        requestRecords();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_network_error_refresh) {
            requestRecords();
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
