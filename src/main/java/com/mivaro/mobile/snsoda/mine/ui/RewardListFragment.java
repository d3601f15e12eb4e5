/*
 * Shows a paged reward list for the category given by the "menuReward" argument, with
 * pull-to-refresh and pull-to-load. Every request is sent as task id 8980 with a page size of 10.
 * onNetResult turns the returned rewards into cells. Cells are set on an empty adapter, or
 * otherwise appended to it. The shared pageIndex decides the page: onRefresh resets it to 0 and
 * clears the adapter, and onLoad advances it by one.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.RewardCell;
import com.mivaro.mobile.snsoda.mine.bean.RewardBean;
import com.mivaro.mobile.snsoda.mine.bean.RewardListBean;
import com.mivaro.mobile.snsoda.mine.task.RewardListTask;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

public class RewardListFragment extends MainTabFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    private View rootView;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private SuningActivity activity;
    private FloorAdapter<BaseFloorCell> adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Zero-based page to request. The first request uses page 0, and after two pulls to load it is
     * 2.
     */
    private int pageIndex = 0;
    /**
     * Reusable buffer that is rebuilt from each response before being handed to the adapter.
     */
    private List<BaseFloorCell> cellItems = new ArrayList<>();
    /**
     * Stays 0 when no argument bundle is given. It is sent as the request's progress parameter and
     * passed to every RewardCell.
     */
    private int menuReward;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reward, container, false);
        initViews(rootView);
        // Arguments are read in onCreateView, so menuReward is set before onViewCreated sends the
        // first request.
        loadArguments();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First page, sent once the view exists.
        requestRewards(menuReward, pageIndex, 10);

    }

    /**
     * 初始化views
     */
    private void initViews(View rootView) {
        activity = getSuningActivity();
        refreshRecyclerView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_selling);
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullLoadEnabled(true);
        // Auto-load is off, so a further page is fetched only when the user pulls up.
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);
        // The list itself is the RecyclerView inside the pull container.
        recyclerView = (RecyclerView) refreshRecyclerView.getContentView();
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
    }
    private void loadArguments() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent.
            menuReward = bundle.getInt("menuReward");
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Null results are ignored, but only after the base class has handled them.
        if (task == null || result == null){
            return;
        }
        switch (task.getId()) {
            // 8980 matches the id set in requestRewards.
            case 8980:
                // Both indicators are stopped, because a response may answer either a refresh or a
                // load.
                refreshRecyclerView.refreshCompleted(true);
                refreshRecyclerView.loadCompleted(true);
                if (result.isSuccess()) {
                    if (result.getData() instanceof RewardListBean) {
                        showRewards(((RewardListBean) result.getData()).getRewardList());
                    }
                } else {
                    if (adapter == null) {
                        adapter = new FloorAdapter<>();
                        recyclerView.setAdapter(adapter);
                    }
                    // On failure the buffer holds only the empty-state placeholder.
                    cellItems.clear();
                    cellItems.add(new NoDataCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无数据",
                            "活动正在策划中，敬请期待～"), 6));
                    refreshRecyclerView.loadCompleted(false);
                    // An empty adapter gets the placeholder alone. Otherwise it is appended after
                    // the rows already shown, so a failed load of page 2 leaves pages 0 and 1
                    // visible.
                    if (adapter.getItemCount() == 0) {
                        adapter.setCells(cellItems);
                    } else {
                        adapter.addCells(cellItems);
                    }
                    ErrorReporter.report(this.getClass(), "", "sxt-syrmhd-20006", "分享接口获取失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
                break;
        }
    }

    /**
     * 请求奖励列表
     */
    private void requestRewards(int progress, int page, int pageSize) {
        // A new task is built per call. Its id routes the response in onNetResult.
        RewardListTask rewardListTask = new RewardListTask();
        rewardListTask.setId(8980);
        rewardListTask.setLoadingType(1);
        rewardListTask.setParams(progress, page, pageSize);
        executeNetTask(rewardListTask);
    }

    @Override
    public void onLoad(Object data) {
        // Advances the page before requesting it, so after page 0 a pull asks for page 1.
        pageIndex += 1;
        requestRewards(menuReward, pageIndex, 10);
    }

    @Override
    public void onRefresh(Object data) {
        pageIndex = 0;
        // The adapter is cleared first, so the page-0 response is set rather than appended.
        adapter.clearCells();
        requestRewards(menuReward, pageIndex, 10);
    }

    private void showRewards(ArrayList<RewardBean> rewardBeans) {
        if (cellItems == null) {
            cellItems = new ArrayList<>();
        } else {
            cellItems.clear();
        }
        if (adapter == null) {
            adapter = new FloorAdapter<>();
            recyclerView.setAdapter(adapter);
        }
        // With rewards, each bean becomes one RewardCell tagged with menuReward.
        if (rewardBeans != null && !CollectionUtils.isEmpty(rewardBeans)) {
            for (RewardBean bean : rewardBeans) {
                cellItems.add(new RewardCell(activity, bean, menuReward));
                Log.d(TAG, "状态值楼层实例化progress" + menuReward);
            }
        } else {
            // An empty or null list on page 0 means there are no rewards at all, so the
            // empty-state cell is shown. On a later page, for example page 3, it means the
            // previous page was the last, so a no-more marker is appended instead.
            if (pageIndex == 0 && CollectionUtils.isEmpty(rewardBeans)) {
                cellItems.add(new NoDataCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无数据",
                        "活动正在策划中，敬请期待～"), 6));
                refreshRecyclerView.loadCompleted(false);
            } else {
                cellItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                refreshRecyclerView.loadCompleted(false);
            }
        }
        // Only the first response into an empty adapter replaces its contents. Later pages are
        // added after the rows already shown.
        if (adapter.getItemCount() == 0) {
            adapter.setCells(cellItems);
        } else {
            adapter.addCells(cellItems);
        }
    }

}
