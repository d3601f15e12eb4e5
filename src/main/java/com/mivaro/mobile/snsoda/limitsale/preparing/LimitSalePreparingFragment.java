/*
 * Shows the goods whose limited-time sale has not yet started, in a pull-to-refresh RecyclerView
 * that is swapped for an error layout when loading fails. onViewCreated builds the views and sends
 * a PreparingCommodityTask, and onNetResult routes each finished task by its type. A successful
 * list result refills goodsList, rebuilds the FloorAdapter cells and then starts the controller's
 * sales and my-selected queries, whose updates redraw the adapter through the registered
 * callbacks. CommodityMarkBatchTask results write labels into goodsList, and a PopularizeEvent can
 * mark one row selected. Every method first calls PatchProxy.proxy and returns early when it
 * reports isSupported.
 */
package com.mivaro.mobile.snsoda.limitsale.preparing;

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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.bean.CommodityInfo;
import com.mivaro.mobile.snsoda.bean.CommodityInfoList;
import com.mivaro.mobile.snsoda.category.request.CommodityMarkBatchTask;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoDataCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.home.task.MySelectedQueryTask;
import com.mivaro.mobile.snsoda.limitsale.activity.LimitSaleActivity;
import com.mivaro.mobile.snsoda.limitsale.cells.PreparingGoodsCell;
import com.mivaro.mobile.snsoda.limitsale.bean.LimitSaleCommodity;
import com.mivaro.mobile.snsoda.limitsale.bean.LimitSaleCommodityList;
import com.mivaro.mobile.snsoda.limitsale.task.PreparingCommodityTask;
import com.mivaro.mobile.snsoda.limitsale.task.SalesTask;
import com.mivaro.mobile.snsoda.popularize.event.PopularizeEvent;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LimitSalePreparingFragment extends MainTabFragment implements View.OnClickListener, IPullAction.OnRefreshListener,
        HomeProductController.ILimitSaleGoodsStateUpdate, HomeProductController.IUpdateItem {

    /**
     * Passed to every PatchProxy.proxy call here and in the anonymous item decoration; when a call
     * reports isSupported, that method returns the proxy's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView recyclerView;
    private HomeProductController productController;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private LinearLayout errorLayout;
    /**
     * Commodities from the latest successful list load, cleared and refilled in showGoodsList,
     * handed to both controller queries and searched by updatePrices.
     */
    private ArrayList<LimitSaleCommodity> goodsList = new ArrayList<>();
    /**
     * Stays null until the first successful list result, which is why onSuningEvent checks it
     * before use; each later success replaces it.
     */
    private FloorAdapter<BaseFloorCell> floorAdapter;

    /**
     * Fragments need a public no-argument constructor so the platform can re-create them.
     */
    public LimitSalePreparingFragment() {

    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 19437, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_limit_sale_prerob, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 19438, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        // Views are built before loadData, since the result handler uses refreshRecyclerView,
        // recyclerView and errorLayout.
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        loadData();
    }

    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19439, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        findViews(view);

        // The pull-to-refresh wrapper hosts the real RecyclerView; the adapter, layout manager and
        // decoration all go on this inner view.
        recyclerView = (RecyclerView) refreshRecyclerView.getContentView();


        //初始化下拉刷新的配置
        refreshRecyclerView.setPullRefreshEnabled(true);
        // Only pull-down refresh is enabled; the request sends no page number, and showGoodsList
        // turns pull-load off again after each result.
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(false);
        // onRefresh sends the same request as the first load.
        refreshRecyclerView.setOnRefreshListener(this);

        // 设置RefreshLoadRecyclerView的内容视图不获取焦点
        ((RecyclerView) refreshRecyclerView.getContentView()).setFocusable(false);

        // Insets every row by 12 dp on the left and right, converted to pixels for the current
        // screen density; top and bottom offsets are not set.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (PatchProxy.proxy(new Object[]{outRect, new Integer(itemPosition), parent}, this, changeQuickRedirect, false, 19455, new Class[]{Rect.class, int.class, RecyclerView.class}, Void.TYPE).isSupported) {
                    return;
                }
                outRect.left = DimenUtils.dip2px(getActivity(), 12);
                outRect.right = DimenUtils.dip2px(getActivity(), 12);
            }
        };

        recyclerView.invalidateItemDecorations();
        recyclerView.addItemDecoration(itemDecoration);
        // The default vertical orientation stacks one row per line.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // Runs last, once the list is set up, to wire the retry button and the controller
        // callbacks.
        bindListeners(view);
    }

    private void findViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19440, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshRecyclerView = (RefreshLoadRecyclerView) view.findViewById(R.id.refresh_view);
        errorLayout = (LinearLayout) view.findViewById(R.id.layout_net_error);

    }

    private void bindListeners(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19441, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The retry button inside the error layout goes to onClick, which sends the request again.
        view.findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
        // Registers this fragment for the controller's state-update and item-update callbacks;
        // getProductController creates the controller on first use.
        getProductController().setLimitSaleGoodsStateUpdateListener(this);
        getProductController().setUpdateItemListener(this);
    }

    private void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19442, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        requestData();
    }

    private void requestData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19443, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requests the preparing goods for the signed-in customer number; the result comes back in
        // onNetResult as a PreparingCommodityTask.
        executeNetTask(new PreparingCommodityTask(getUserService().getCustNum()));
    }


    private void addGoodsObserver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19444, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passes this fragment and the current goodsList to querySalesForLimitSale; SalesTask
        // results that reach onNetResult are handed back to the controller.
        getProductController().querySalesForLimitSale(this, goodsList);
    }

    private void removeGoodsObserver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19445, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passes this fragment and the current goodsList to queryMySelectedState;
        // MySelectedQueryTask results that reach onNetResult are handed back to the controller.
        getProductController().queryMySelectedState(this,  goodsList);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 19446, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null task or result is dropped here, so the handlers below need no null check on them.
        if (task == null || result == null) {
            return;
        }
        // The list load rebuilds the page, sales and my-selected results return to the controller
        // with this fragment as the callback target, and label batches update goodsList in place;
        // any other task type is ignored.
        if (task instanceof PreparingCommodityTask) {
            showGoodsList(task, result);
        } else if (task instanceof SalesTask) {
            getProductController().onTaskResult(task, result, this);
        } else if (task instanceof MySelectedQueryTask) {
            getProductController().onTaskResult(task, result, this);
        } else if (task instanceof CommodityMarkBatchTask) {
            updatePrices(task, result);
        }

    }


    private void updatePrices(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 19447, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // A failed result, empty data or data that is not a CommodityInfoList leaves goodsList
        // unchanged and skips the redraw.
        if (result.isSuccess()) {
            if (result.getData() == null || !(result.getData() instanceof CommodityInfoList)) {
                return;
            }
            CommodityInfoList commodityInfoList = (CommodityInfoList) result.getData();
            if (CollectionUtils.isEmpty((Collection) commodityInfoList.getInfos())) {
                return;
            }
            List<CommodityInfo> tempList = commodityInfoList.getInfos();
            // For each returned info, the first goods entry with the same commodity code and
            // supplier code gets its label, and the break leaves any later duplicates in goodsList
            // untouched. An empty label is stored as "0": info (A, S1, "") sets "0" on the first
            // A/S1 item, while info (B, S2, "x") with no matching item changes nothing.
            for (int i = 0; i < tempList.size(); i++) {
                for (int j = 0; j < goodsList.size(); j++) {
                    if (TextUtils.equals(goodsList.get(j).getCommodityCode(), tempList.get(i).getCommodityCode())
                            && TextUtils.equals(goodsList.get(j).getSupplierCode(), tempList.get(i).getSupplierCode())) {
                        goodsList.get(j).setLabel(TextUtils.isEmpty(tempList.get(i).getLabel()) ? "0" : tempList.get(i).getLabel());
                        break;
                    }
                }
            }
            // One full redraw after all labels are applied, not one per match.
            floorAdapter.notifyDataSetChanged();
        }
    }

    private void showGoodsList(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 19448, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The refresh indicator is stopped for success and failure alike, before the branch.
        refreshRecyclerView.refreshCompleted(true);
        refreshRecyclerView.setPullLoadEnabled(false);

        // On failure the error is reported twice, once under the task's own URL and once under the
        // fixed list URL, and the list is replaced by the error layout whose retry button calls
        // requestData.
        if (!result.isSuccess()) {
            ErrorReporter.report(LimitSaleActivity.class, task.getUrl(), "", "限时抢购_限时抢购即将开抢商品数据_失败");
            ErrorReporter.report(MainActivity.class, UrlConfig.sumfsUrl + "tuike/homepage/shoppingPreparingCommodity.json", "", "调用限时抢购即将开抢商品列表接口失败");
            refreshRecyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        refreshRecyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // A fresh adapter for each successful load drops the previous cells; each goods cell is
        // given this adapter.
        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);

        // A successful result is expected to carry a LimitSaleCommodityList, and its commodities
        // replace goodsList completely.
        LimitSaleCommodityList preparingCommodityList = (LimitSaleCommodityList) result.getData();
        goodsList.clear();

        List<BaseFloorCell> cellList = new ArrayList<>();
        // Non-empty data gives one PreparingGoodsCell per commodity, each given its index i,
        // followed by a closing NoMoreDataCell. For example, three commodities give goods cells at
        // positions 0, 1 and 2 and the end marker at 3. A null or empty list gives only the
        // NoDataCell and is also reported.
        if (preparingCommodityList.getCommodities() != null && !preparingCommodityList.getCommodities().isEmpty()) {
            goodsList.addAll(preparingCommodityList.getCommodities());

            if (goodsList != null && !goodsList.isEmpty()) {
                for (int i = 0; i < goodsList.size(); i++) {
                    LimitSaleCommodity goodsItem = goodsList.get(i);
                    cellList.add(new PreparingGoodsCell(getActivity(), goodsItem, getProductController(), floorAdapter, "", i));
                }
                cellList.add(new NoMoreDataCell(new FloorNoMoreBean()));
            } else {
                cellList.add(new NoDataCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无即将开抢商品", "赶紧去推广其他商品吧～", "1"), 6));
            }
        } else {
            cellList.add(new NoDataCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无即将开抢商品", "赶紧去推广其他商品吧～", "1"), 6));
            ErrorReporter.report(LimitSaleActivity.class, task.getUrl(), "tk_xsqg_pre_paring_data_space", "限时抢购_限时抢购即将开抢商品数据_无数据");
        }

        floorAdapter.setCells(cellList);

        // Both queries run after setCells, on the goodsList just filled, and also run when that
        // list is empty.
        addGoodsObserver();
        removeGoodsObserver();
    }


    @Override
    public void onLimitSaleGoodsStateUpdated() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19449, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        floorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMySelectedUpdated() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19450, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        floorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCouponItemUpdated() {

    }


    @Override
    public void onSalesUpdated() {

    }


    /**
     * Creates one controller on first use and returns it afterwards, so the callbacks, the queries
     * and mySelectedGoodsMap all share the same instance.
     */
    public HomeProductController getProductController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19451, new Class[0], HomeProductController.class);
        if (result.isSupported) {
            return (HomeProductController) result.result;
        }
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public void onRefresh(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 19452, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        requestData();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19453, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the error layout's retry button is handled; any other view id does nothing.
        switch (view.getId()) {
            case R.id.tv_network_error_refresh:
                requestData();
                break;
        }
    }

    /**
     * When the event's level is 217, its count is read as an adapter position and its label as a
     * commodity code.
     */
    public void onSuningEvent(PopularizeEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 19454, new Class[]{PopularizeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event.getInfo() == null) {
            return;
        }
        PopularizeEvent.PopularizeInfo popularizeInfo = event.getInfo();
        SuningLog.i(TAG, "--- onSuningEvent updateSelection:" + popularizeInfo.getLevel());

        // Only a position that still holds a goods row is marked: the list may not have loaded,
        // may show its no-data cell, or may have fewer rows since the page was opened.
        if (217 == popularizeInfo.getLevel() && floorAdapter != null && popularizeInfo.getCount() < floorAdapter.getCells().size()
                && floorAdapter.getCells().get(popularizeInfo.getCount()) instanceof PreparingGoodsCell) {
            // The count can serve as a position because goods cells were added in goodsList order
            // starting at 0.
            int position = popularizeInfo.getCount();
            PreparingGoodsCell floorCell = (PreparingGoodsCell) floorAdapter.getCells().get(position);
            if (floorCell.data instanceof LimitSaleCommodity) {
                // The row is marked only when its commodity code equals the event label, so a
                // position now holding another item changes nothing.
                if (TextUtils.equals(((LimitSaleCommodity) floorCell.data).getCommodityCode(), popularizeInfo.getLabel())) {
                    ((LimitSaleCommodity) floorCell.data).setSelected(true);
                    // mySelectedGoodsMap is keyed by commodity code: an existing entry is flagged
                    // selected, otherwise a new FloorItemGoodBean with this row's commodity and
                    // supplier codes is added, so the controller's map holds the selection as well
                    // as the row.
                    if (getProductController().getMySelectedGoodsMap().get(((LimitSaleCommodity) floorCell.data).getCommodityCode()) != null) {
                        ((FloorItemGoodBean) getProductController().getMySelectedGoodsMap().get(((LimitSaleCommodity) floorCell.data).getCommodityCode())).setSelected(true);
                    } else {
                        FloorItemGoodBean selectedGoodBean = new FloorItemGoodBean();
                        selectedGoodBean.setSelected(true);
                        selectedGoodBean.setCommodityCode(((LimitSaleCommodity) floorCell.data).getCommodityCode());
                        selectedGoodBean.setSupplierCode(((LimitSaleCommodity) floorCell.data).getSupplierCode());
                        getProductController().getMySelectedGoodsMap().put(((LimitSaleCommodity) floorCell.data).getCommodityCode(), selectedGoodBean);
                    }
                    // Redraws only this row, not the whole list.
                    floorAdapter.notifyItemChanged(position);
                }
            }
        }
    }
}
