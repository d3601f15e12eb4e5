/*
 * Hosts a pull-to-refresh list of sections for a home tab. It inflates the view, wires a refresh
 * container to a virtual-layout RecyclerView, sends a task request and asks the presenter to load
 * user info. The presenter builds the sections and hands them back through addItem, clearItems and
 * refreshList, then ends the pull states through finishRefresh and setRefreshing. A pull-down
 * refresh reloads user info with the logged-in flag set, and so does a tab show whose customer
 * number is empty or has changed; a load pull refreshes only two presenter floors. Each method
 * first calls PatchProxy.proxy and skips its own body when the result is supported.
 */
package com.mivaro.mobile.snsoda.snsoda.growth;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.BaseVLayoutAdapter;
import com.mivaro.mobile.snsoda.snsoda.home.config.ItemComparator;
import com.mivaro.mobile.snsoda.snsoda.home.helper.ScrollAnimator;
import com.mivaro.mobile.snsoda.snsoda.home.widget.HomeRecyclerViewParent;
import com.mivaro.mobile.snsoda.snsoda.home.widget.RefreshLoadRecyclerViewParent;
import com.mivaro.mobile.snsoda.snsoda.growth.presenter.GrowthPresenter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.withdraw.task.GrowthTaskRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class GrowthFragment extends MainTabFragment implements View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    /**
     * Redirect target that every PatchProxy.proxy call below receives, each call with its own
     * integer.
     */
    public static ChangeQuickRedirect patchRedirect;
    private RefreshLoadRecyclerViewParent refreshView;
    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private VirtualLayoutManager layoutManager;
    private GrowthPresenter presenter;
    private View rootView;
    private StatisticsPageBean pageBean;
    /**
     * Customer number seen at the last load; onShow compares the current number with it to decide
     * whether to reload.
     */
    private String custNum;

    /**
     * Sections kept sorted by ItemComparator; since TreeSet treats a compare result of zero as
     * equality, a section that compares equal to one already held is not added.
     */
    private Set<BaseVLayoutAdapter> itemSet = new TreeSet<>(new ItemComparator());
    /**
     * Scratch list that refreshList fills from itemSet in sorted order, because addAdapters takes
     * a List.
     */
    private List<DelegateAdapter.Adapter> itemList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 23538, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        // Created first because refreshData at the end of this method calls into it.
        presenter = new GrowthPresenter(this);
        rootView = inflater.inflate(R.layout.layout_fragment_growth, container, false);
        // Must run before initRecyclerView, which reads refreshView.
        initRefreshView(rootView);
        initRecyclerView();
        initTitleBar(rootView);
        //加载接口
        loadData();
        // Captured so onShow has a baseline to compare with; refreshData(false) then asks for user
        // info without the logged-in flag.
        custNum = getUserService().getCustNum();
        refreshData(false);
        return rootView;
    }

    private void loadData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23539, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sends one task request through executeNetTask, with the id and loading type set here.
        GrowthTaskRequest growthTaskRequest = new GrowthTaskRequest();
        growthTaskRequest.setId(9011);
        growthTaskRequest.setLoadingType(0);
        executeNetTask(growthTaskRequest);
    }

    private void initRefreshView(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, patchRedirect, false, 23540, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshView = (RefreshLoadRecyclerViewParent) rootView.findViewById(R.id.refresh_view);

    }

    private void initRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23541, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Turns pull-down refresh on and pull auto-load off, and this fragment receives both the
        // refresh and the load callbacks.
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        // The content view is cast to HomeRecyclerViewParent, so the layout must supply that type.
        recyclerView = (HomeRecyclerViewParent) refreshView.getContentView();

        // Assumes the host is HomeActivity, or the cast fails. The animator's listener follows
        // this list's scrolling, and tapping its secondary view jumps to position 0 and resets the
        // animator so the two stay in step.
        final ScrollAnimator scrollAnimator = ((HomeActivity) getActivity()).getHomePresenter();
        recyclerView.addOnScrollListener(scrollAnimator.scrollListener);
        scrollAnimator.getSecondaryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
                scrollAnimator.resetScroll();
            }
        });

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // A fresh pool owned by this list keeps up to 20 recycled views for view type 0.
        viewPool.setMaxRecycledViews(0, 20);
        recyclerView.setRecycledViewPool(viewPool);
        layoutManager = new VirtualLayoutManager(getActivity());
        // The DelegateAdapter must share the VirtualLayoutManager that is set on the RecyclerView.
        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Writes the presenter's login and new-user flags to the debug log and changes no state.
     */
    public void logPresenterState() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23542, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SuningLog.d("GrowthFragment", "isLogin: " + presenter.isLoggedIn());
        SuningLog.d("GrowthFragment", "isNewUser: " + presenter.isNewUser());
    }

    /**
     * Passes the flag straight to the presenter's loadUserInfo: false from onCreateView, true from
     * onShow and onRefresh.
     */
    private void refreshData(boolean logined) {
        if (PatchProxy.proxy(new Object[]{new Byte((byte) (logined ? 1 : 0))}, this, patchRedirect, false, 23543, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        presenter.loadUserInfo(logined);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 23544, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onShow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23545, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onShow();
        String custNumTemp = getUserService().getCustNum();
        // An empty current number always triggers a reload, even when the stored one is also
        // empty; otherwise only a change does. Example: stored null, current empty, reload; stored
        // A, current A, nothing; stored A, current B, reload and store B.
        if (TextUtils.isEmpty(custNumTemp) || !TextUtils.equals(custNum, custNumTemp)) {//为空或与上次不相等则走刷新
            custNum = getUserService().getCustNum();
            refreshData(true);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23546, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // A new page bean is built on every resume, and its page value goes to the statistics
        // call.
        pageBean = new StatisticsPageBean();
        pageBean.setPgcate("10009");
        pageBean.setPageid("au4pzHAAaA");
        pageBean.setPgtitle("成长攻略");
        StatisticsUtil.onPageResume(getActivity());
        StatisticsUtil.onPagePause(getActivity(), "成长攻略", "", pageBean.getPageValue(), "");
    }

    @Override
    public void onRefresh(Object reason) {
        if (PatchProxy.proxy(new Object[]{reason}, this, patchRedirect, false, 23547, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A pull-down refresh reloads user info with the flag set, the same path onShow takes.
        refreshData(true);
    }

    @Override
    public void onLoad(Object reason) {
        if (PatchProxy.proxy(new Object[]{reason}, this, patchRedirect, false, 23548, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A load pull refreshes only the commission and friends floors, not the whole list.
        presenter.refreshCommissionFloor();
        presenter.refreshFriendsFloor();
    }

    /**
     * Required by View.OnClickListener; this fragment handles no clicks here.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Only stages the section in itemSet; nothing is shown until refreshList runs.
     */
    public void addItem(BaseVLayoutAdapter item) {
        if (PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, 23549, new Class[]{BaseVLayoutAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        itemSet.add(item);
    }

    /**
     * Empties only the staged set; the adapter keeps showing the old sections until refreshList
     * runs.
     */
    public void clearItems() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23551, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        itemSet.clear();
    }

    /**
     * Rebuilds the adapter from scratch: itemSet is copied in comparator order, every old adapter
     * is dropped, the new ones are added, and a full data change and a layout request follow.
     * Called after clearItems with no addItem, it leaves the list empty.
     */
    public void refreshList() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23552, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        itemList.clear();
        itemList.addAll(itemSet);
        delegateAdapter.clear();
        delegateAdapter.addAdapters(itemList);
        delegateAdapter.notifyDataSetChanged();
        recyclerView.requestLayout();
    }

    /**
     * The flag goes to the refresh view's finishLoad, ending the load state that onLoad started.
     */
    public void setRefreshing(boolean refreshing) {
        if (PatchProxy.proxy(new Object[]{new Byte((byte) (refreshing ? 1 : 0))}, this, patchRedirect, false, 23553, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        refreshView.finishLoad(refreshing);
    }

    /**
     * Ends the pull-down refresh indicator that onRefresh started.
     */
    public void finishRefresh() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23554, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshView.onPullRefreshCompleted();
    }

    private void initTitleBar(View parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 23555, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Moves the title bar below the status bar by setting its top margin to the status-bar
        // height; the cast requires the parent of title_layout to be a LinearLayout.
        RelativeLayout layout = (RelativeLayout) parent.findViewById(R.id.title_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight((Context) getSuningActivity());
        layout.setLayoutParams(params);
    }
}
