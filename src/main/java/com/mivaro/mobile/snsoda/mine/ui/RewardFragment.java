/*
 * Shows a paged list of share rewards whose type comes from the "menuReward" argument.
 * onCreateView builds the list and reads the argument. onViewCreated then requests page 0 with 10
 * items through a RewardListTask tagged with id 8980. onNetResult recognises that id: on success
 * it passes the reward list to showRewards, and on failure it appends a no-data cell. Both paths
 * build their cells in the shared rewardFloors list. The cells are set into the adapter when it is
 * empty and appended otherwise. Pull-down refresh resets pageIndex and clears the adapter, while
 * pull-up load advances pageIndex.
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
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.RewardFloor;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoDataCell;
import com.mivaro.mobile.snsoda.mine.task.RewardListTask;
import com.mivaro.mobile.snsoda.mine.bean.RewardBean;
import com.mivaro.mobile.snsoda.mine.bean.RewardListBean;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享奖励列表，类型由参数 menuReward 决定
 */


public class RewardFragment extends MainTabFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> adapter;

    private RefreshLoadRecyclerView refreshView;
    /**
     * Zero-based page sent with each request. showRewards also reads it to decide whether an empty
     * reply means no data at all (page 0) or the end of the list.
     */
    private int pageIndex = 0;

    /**
     * A scratch list reused for every response. It is cleared first, so it holds only the cells
     * built from the current reply.
     */
    private List<BaseFloorCell> rewardFloors = new ArrayList<>();
    /**
     * Read from the "menuReward" argument. It stays 0 when the fragment has no arguments.
     */
    private int rewardType;

    private SuningActivity activity;
    private View rootView;
    private LinearLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reward, container, false);
        initViews(rootView);
        // The arguments are read here in onCreateView, which runs before onViewCreated, so
        // rewardType is set before the first request.
        initArguments();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first request always asks for page 0 with a page size of 10.
        requestRewards(rewardType, pageIndex, 10); //首次加载
    }

    private void initViews(View rootView) {
        // The hosting activity is kept as the context for the layout manager and for every
        // RewardFloor.
        activity = getSuningActivity();
        refreshView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_selling);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullLoadEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);

        recyclerView = (RecyclerView) refreshView.getContentView();
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            rewardType = bundle.getInt("menuReward");
        }
    }


    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // 8980 is the id that requestRewards puts on its task, which is how responses to this list
        // are picked out.
        if (task.getId() == 8980) {
            refreshView.refreshCompleted(true);
            refreshView.loadCompleted(true);
            if (result.isSuccess()) {
                // A successful result whose data is not a RewardListBean is ignored; the
                // indicators have already been completed above.
                if (!(result.getData() instanceof RewardListBean)) {
                    return;
                }
                RewardListBean rewardListBean = (RewardListBean) result.getData();
                showRewards(rewardListBean.getRewardList());
            } else {
                if (adapter == null) {
                    adapter = new com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter<>();
                    recyclerView.setAdapter(adapter);
                }
                // 失败时只追加空态楼层，不再重复追加上次的楼层
                rewardFloors.clear();
                FloorNoMoreBean bean = new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无数据", "活动正在策划中，敬请期待～");
                rewardFloors.add(new NoDataCell(bean, 6));
                refreshView.loadCompleted(false);
                if (adapter.getItemCount() == 0) {
                    adapter.setData(rewardFloors);
                } else {
                    adapter.addData(rewardFloors);
                }
                ErrorReporter.report(this.getClass(), "", "sxt-syrmhd-20006", "分享接口获取失败");
            }
        }
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Each call builds a fresh task with the same id, so onNetResult can match every page's
     * response.
     */
    private void requestRewards(int rewardType, int pageIndex, int pageSize) {
        RewardListTask myRewardListTask = new RewardListTask();
        myRewardListTask.setId(8980);
        myRewardListTask.setLoadingType(1);
        myRewardListTask.setParams(rewardType, pageIndex, pageSize);
        executeNetTask(myRewardListTask);
    }

    @Override
    public void onLoad(Object object) {
        // The page is advanced before the request is sent.
        pageIndex++;
        requestRewards(rewardType, pageIndex, 10);
    }

    @Override
    public void onRefresh(Object object) {
        pageIndex = 0;
        // Clearing first makes the reply reach an empty adapter, so it is set rather than
        // appended.
        adapter.clearData();
        requestRewards(rewardType, pageIndex, 10); //下拉刷新
    }

    /**
     * 展示分享信息
     *
     * @param rewards
     */
    private void showRewards(ArrayList<RewardBean> rewards) {
        // Builds one RewardFloor per reward, or a single terminal cell when the reply is empty,
        // then sets or appends the cells depending on whether the adapter is empty.
        if (rewardFloors == null) {
            rewardFloors = new ArrayList<>();
        } else {
            rewardFloors.clear();
        }

        if (adapter == null) {
            adapter = new com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter<>();
            recyclerView.setAdapter(adapter);
        }

        // A null list fails the first check, so null and empty lists both take the else branch.
        if (rewards != null && !CollectionUtils.isEmpty(rewards)) {
            for (RewardBean bean : rewards) {
                rewardFloors.add(new RewardFloor(activity, bean, rewardType));
                Log.d(TAG, "状态值楼层实例化" + rewardType);
            }
        } else {
            // For example, page 0 with no rewards shows the "暂无数据" empty-state cell. Page 2 with
            // no rewards appends the no-more-data cell after the rows already loaded.
            if (pageIndex == 0 && CollectionUtils.isEmpty(rewards)) {
                FloorNoMoreBean bean = new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无数据", "活动正在策划中，敬请期待～");
                rewardFloors.add(new NoDataCell(bean, 6));
                refreshView.loadCompleted(false);
            } else {
                rewardFloors.add(new NoMoreDataCell(new FloorNoMoreBean()));
                refreshView.loadCompleted(false);
            }
        }

        // An empty adapter means a first page or a refresh, so the cells replace its contents;
        // otherwise they follow the earlier pages.
        if (adapter.getItemCount() == 0) {
            adapter.setData(rewardFloors);
        } else {
            adapter.addData(rewardFloors);
        }

    }

}
