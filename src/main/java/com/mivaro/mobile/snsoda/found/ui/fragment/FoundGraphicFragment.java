/*
 * Shows a paged list of graphic material items as floor cells in a pull-to-refresh RecyclerView.
 * onViewCreated builds the views, then initAdapter sets the adapter and makes the first request.
 * requestData hands a FoundGraphicListTask for the current pageNum to executeNetTask. onNetResult
 * first passes every result to the shared product controller, then sends list results through
 * handleNetResult and handleListData, which turn items into cells and ask for coupon counts.
 * pageNum is the shared paging state: onRefresh resets it to 1, onLoad raises it, and a page-1
 * result clears the list before new cells are added.
 */
package com.mivaro.mobile.snsoda.found.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.found.adapter.FoundGraphicAdapter;
import com.mivaro.mobile.snsoda.found.bean.FoundGraphicItemBean;
import com.mivaro.mobile.snsoda.found.bean.FoundGraphicListBean;
import com.mivaro.mobile.snsoda.found.request.FoundGraphicListTask;
import com.mivaro.mobile.snsoda.home.FoundFragment;
import com.mivaro.mobile.snsoda.home.activity.LockFansActivity;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class FoundGraphicFragment extends MainTabFragment implements View.OnClickListener, IPullAction.OnLoadListener
        , IPullAction.OnRefreshListener {   // 素材

    private RefreshLoadRecyclerView refreshView;
    private RecyclerView recyclerView;

    private LinearLayout errorLayout;

    private LinearLayoutManager layoutManager;
    private FloorAdapter<BaseFloorCell> adapter;

    /**
     * displayList holds every cell shown since the last page-1 result, while pendingFloors holds
     * only the cells built from the latest response.
     */
    private ArrayList<BaseFloorCell> displayList = new ArrayList<>();
    private List<BaseFloorCell> pendingFloors = new ArrayList<>();

    private HomeProductController productController;

    /**
     * One-based page sent with each request; page 1 means replace the list, any higher page means
     * append to it.
     */
    private int pageNum = 1;
    private LoginResult loginResult;
    private String shareId;

    /**
     * Compared with the status of an incoming CommonEvent to decide whether to hide the first-use
     * guide.
     */
    public final int targetStatus = 6688;

    private StatisticsPageBean statisticsPage = new StatisticsPageBean();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_found_graphic, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Statistics are only recorded when setLoginInfo supplied a shareId; clearing it
        // afterwards means each supplied shareId is reported on a single pause.
        if (!TextUtils.isEmpty(shareId)) {
            statisticsPage.setShareid(shareId);
            statisticsPage.setPageid("AhF0TrAaaa");
            StatisticsUtil.onPageResume(getActivity());
            StatisticsUtil.onPagePause(getActivity(), getResources().getString(R.string.found_graphic), "", statisticsPage.getPageValue(), "");
            shareId = "";
        }
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        findViews(view);
        recyclerView = (RecyclerView) refreshView.getContentView();
        // Only pull-to-refresh starts enabled; loading more is disabled here, and this class only
        // ever calls setLoadEnabled with false.
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        refreshView.getContentView().setFocusable(false);

        // Adds a 12dp inset on the left and right of every item, converted to pixels on each call.
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.left = DimenUtils.dip2px(getActivity(), 12);
                outRect.right = DimenUtils.dip2px(getActivity(), 12);
            }
        };
        recyclerView.invalidateItemDecorations();
        recyclerView.addItemDecoration(decoration);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        bindRetryClick(view);
    }

    private void findViews(View rootView) {
        refreshView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.refresh_view);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.layout_net_error);
    }

    private void bindRetryClick(View rootView) {
        rootView.findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        // Must run after initView, since recyclerView is assigned there; it also triggers the
        // first page request.
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        requestData();
    }

    /**
     * 拉取图文内容
     */
    private void requestData() {
        executeNetTask(new FoundGraphicListTask(pageNum));
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // A null task or result is ignored, so the refresh indicator is left as it is.
        if (task == null || result == null) {
            return;
        }

        // The product controller sees every result first, so its own tasks (such as coupon counts)
        // are handled even though only list tasks continue below.
        getProductController().onTaskResult(task, result, this);

        if (task instanceof FoundGraphicListTask) {
            handleNetResult(task, result);
        }
    }

    /**
     * 处理请求结果
     *
     * @param task
     * @param result
     */
    private void handleNetResult(SuningJsonTask task, SuningNetResult result) {
        // Indicators are stopped before any branch so that success, empty data and failure all end
        // the refresh animation.
        finishRefresh();
        if (result.isSuccess()) {
            // Missing or wrongly typed data is reported and the current list is left untouched,
            // with no error view shown.
            if (result.getData() == null || !(result.getData() instanceof FoundGraphicListBean)) {
                ErrorReporter.report(LockFansActivity.class, task.getUrl(), "tk_sc_queryfortkfind__data_space", "素材_素材图文列表数据_无数据");
                return;
            }

            // A page-1 result replaces the content: both the adapter and displayList are emptied
            // before the new cells are added.
            if (pageNum == 1) {
                adapter.clearData();
                displayList.clear();
            }

            updateErrorState(false, true);
            FoundGraphicListBean listBean = (FoundGraphicListBean) result.getData();
            if (listBean == null) {
                ErrorReporter.report(LockFansActivity.class, task.getUrl(), "tk_sc_queryfortkfind__data_space", "素材_素材图文列表数据_无数据");
                return;
            }

            handleListData(listBean, task);
        } else {
            ErrorReporter.report(LockFansActivity.class, task.getUrl(), "tk_sc_queryfortkfind_fail", "素材_素材图文列表数据_失败");
            // Failure hides the list and shows the error layout; updateErrorState only uses its
            // first argument, so both branches look the same.
            if (!isNetworkAvailable()) {
                updateErrorState(true, false);
            } else {
                updateErrorState(true, true);
            }
        }
    }

    /**
     * Collects the raw item beans of every non-empty response, in arrival order.
     */
    ArrayList<FoundGraphicItemBean> foundItems = new ArrayList<>();

    /**
     * 处理内容数据
     *
     * @param listBean
     * @param task
     */
    private void handleListData(FoundGraphicListBean listBean, SuningJsonTask task) {
        ArrayList<FloorItemGoodBean> productCommodityList = new ArrayList<>();
        ArrayList<FoundGraphicItemBean> dataArrays = listBean.getData();

        // pendingFloors is reset so that it holds only this response's cells when
        // refreshAdapterData appends them.
        if (pendingFloors == null) {
            pendingFloors = new ArrayList<>();
        } else {
            pendingFloors.clear();
        }

        // An empty response turns off loading more. For example, an empty page 3 appends a
        // no-more-data cell after earlier pages, while an empty page 1 shows the empty-state cell
        // on its own.
        if (dataArrays == null || dataArrays.isEmpty()) {
            setLoadEnabled(false);

            if (pageNum != 1) {
                pendingFloors.add(new NoMoreDataCell(new FloorNoMoreBean()));
            } else {
                pendingFloors.add(new NoDataCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无图文数据", "赶紧去推广其他商品吧～"), 6));
            }

            refreshAdapterData();
            return;
        }

        // One FoundGraphicAdapter cell per item. The guide flag comes from the FOUNDGRAPHIC_FIRST
        // preference, which defaults to true until the CommonEvent handler stores false. Products
        // are collected in the same order for the coupon query.
        for (int i = 0; i < dataArrays.size(); i++) {
            pendingFloors.add(new FoundGraphicAdapter(getSuningActivity(), this, dataArrays.get(i),
                    adapter, 2, getProductController(),
                    PreferenceUtils.getBoolean("FOUNDGRAPHIC_FIRST", true)));

            productCommodityList.add(dataArrays.get(i).getProduct());
        }

        refreshAdapterData();
        foundItems.addAll(dataArrays);

        // The listener is registered again on each non-empty response. Any coupon, selection or
        // sales update redraws the whole list, but only when the list has items.
        getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
            @Override
            public void onCouponItemUpdated() {
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMySelectedUpdated() {
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSalesUpdated() {
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Coupon counts are only queried when the controller builds a non-empty code list; both
        // switch branches make the same call.
        ArrayList<String> productCodes = getProductController().buildCodeParam(productCommodityList);
        if (productCodes != null && !productCodes.isEmpty()) {
            if (TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"), "1")) {
                getProductController().queryCouponCount(this, productCodes);
            } else {
                getProductController().queryCouponCount(this, productCodes);
            }
        }
    }

    /**
     * 刷新列表数据
     */
    private void refreshAdapterData() {
        // Adds the latest cells to displayList. An empty adapter receives the whole list through
        // setData, and otherwise only the new cells go through addData. For example, page 1 after
        // clearing gives a count of 0, so setData is called with 10 cells; page 2 then adds its 10
        // cells.
        displayList.addAll(pendingFloors);

        if (adapter.getItemCount() == 0) {
            adapter.setData(displayList);
        } else {
            adapter.addData(pendingFloors);
        }
    }

    /**
     * Created lazily, so onNetResult, the cells and the coupon queries all share one controller
     * instance.
     */
    public HomeProductController getProductController() {
        if (productController == null) {
            productController = new HomeProductController();
        }

        return productController;
    }

    /**
     * 结束刷新动作
     */
    private void finishRefresh() {
        // Stops both the load and refresh indicators and turns pull-to-refresh back on after each
        // list response.
        refreshView.loadCompleted(true);
        refreshView.refreshCompleted(true);
        setRefreshEnabled(true);
    }

    private void setRefreshEnabled(boolean isEnable) {
        refreshView.setPullRefreshEnabled(isEnable);
    }

    private void setLoadEnabled(boolean isEnable) {
        refreshView.setPullLoadEnabled(isEnable);
    }

    @Override
    public void onRefresh(Object o) {
        // When offline, a refresh only stops the indicator; pageNum and the shown list stay
        // unchanged.
        if (isNetworkAvailable()) {
            pageNum = 1;
            requestData();
        } else {
            refreshView.refreshCompleted(true);
        }
    }

    @Override
    public void onLoad(Object o) {
        // pageNum is raised before the request, so the response is treated as a later page and
        // appended.
        pageNum += 1;
        requestData();
    }

    /**
     * 更新错误页面布局
     *
     * @param isShowErrorView 是否要展示错误页面
     * @param isFromServer    是否是服务器返回内容
     */
    private void updateErrorState(boolean isShowErrorView, boolean isFromServer) {
        // The list and the error layout are shown one at a time, never both.
        refreshView.setVisibility(isShowErrorView ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, isShowErrorView ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_network_error_refresh:
                // Retry asks again for the current pageNum rather than resetting to page 1.
                requestData();
                break;
        }
    }

    /**
     * Supplied through setLoginInfo and called after a login once a customer number is known.
     */
    public interface LoginResult {
        void refreshLogin();
    }

    public void setLoginInfo(LoginResult loginResult, String shareId) {
        this.loginResult = loginResult;
        this.shareId = shareId;
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        SuningLog.i(TAG, "--- onSuningEvent UserEvent in SuningActivity " + event.getEventType());
        // Reacts to both automatic and manual logins. refreshLogin only runs when the customer
        // number is non-empty, a callback is set, and the host MainActivity is currently showing
        // FoundFragment.
        if (event.getEventType() == UserEvent.TYPE_AUTO_LOGIN
                || event.getEventType() == UserEvent.TYPE_LOGIN) {
            MemberIDController.getInstance().fetchCustNo(getSuningActivity(), new MemberIDController.CustNoCallback() {
                @Override
                public void onCustNoResult(String custNo) {
                    if (!TextUtils.isEmpty(custNo)) {
                        if (loginResult != null && getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getCurrentFragment() instanceof FoundFragment) {
                            loginResult.refreshLogin();
                        }
                    }
                }
            });
        }
    }

    public void onSuningEvent(CommonEvent event) {
        if (event.getStatus() == targetStatus) {
            // Reads the second cell of the latest response, so at least two cells must be pending
            // or ArrayList.get throws. Hiding its guide, redrawing adapter position 1 and storing
            // false means later cells are built without the guide.
            BaseFloorCell baseFloorCell = pendingFloors.get(1);
            if (baseFloorCell instanceof FoundGraphicAdapter) {
                ((FoundGraphicAdapter) baseFloorCell).showGuide = false;
                adapter.notifyItemChanged(1);
                PreferenceUtils.putBoolean("FOUNDGRAPHIC_FIRST", false);
            }
        }
    }
}
