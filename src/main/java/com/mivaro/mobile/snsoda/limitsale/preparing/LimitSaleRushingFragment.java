/*
 * Shows the goods now on limited-time sale in a pull-to-refresh RecyclerView, with a network-error
 * layout as the fallback. onViewCreated builds the views and requests the list, and the same
 * request runs again on pull-down refresh and on the error layout's retry button. onNetResult
 * routes each finished task by type. A goods-list result rebuilds the adapter and its cells, then
 * starts sales, selection and mark-status queries through a lazily created HomeProductController,
 * which calls back here to redraw. goodsList is the shared state: it is rebuilt from each
 * successful list result, read by those queries, and changed in place by mark-status results and
 * selection events.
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
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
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
import com.mivaro.mobile.snsoda.home.share.CommodityHelper;
import com.mivaro.mobile.snsoda.home.task.MySelectedQueryTask;
import com.mivaro.mobile.snsoda.limitsale.cells.PreparingGoodsCell;
import com.mivaro.mobile.snsoda.limitsale.activity.LimitSaleActivity;
import com.mivaro.mobile.snsoda.limitsale.bean.LimitSaleCommodity;
import com.mivaro.mobile.snsoda.limitsale.bean.LimitSaleCommodityList;
import com.mivaro.mobile.snsoda.limitsale.task.RushingCommodityTask;
import com.mivaro.mobile.snsoda.limitsale.task.SalesTask;
import com.mivaro.mobile.snsoda.popularize.event.PopularizeEvent;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时抢购正在抢购fragment
 */
public class LimitSaleRushingFragment extends MainTabFragment implements View.OnClickListener, IPullAction.OnRefreshListener, HomeProductController.ILimitSaleGoodsStateUpdate, HomeProductController.IUpdateItem {
    /**
     * Static field passed into every PatchProxy.proxy call below. Each method first asks
     * PatchProxy; when isSupported is true it returns at once, with the proxy's result for
     * non-void methods, and its own body never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 19456, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_limit_sale_robbing, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 19457, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // initView must run before loadInitialData, because handleGoodsList uses refreshView,
        // errorLayout and recyclerView, and initView is what assigns them.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        loadInitialData();
    }

    private void initView(View contentView) {
        if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 19458, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        bindViews(contentView);
        // bindViews has to come first; refreshView is null until it runs, and the RecyclerView is
        // taken from its content.
        recyclerView = (RecyclerView) refreshView.getContentView();
        // Only pull-down refresh is on. The request carries no page argument, so each load
        // replaces the whole list and load-more stays off.
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.getContentView().setFocusable(false);

        // Gives every item 12 units of left and right inset, each passed through DimenUtils.dip2px
        // with the current activity; the top and bottom insets stay 0.
        RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (PatchProxy.proxy(new Object[]{outRect, new Integer(itemPosition), parent}, this, changeQuickRedirect, false, 19475, new Class[]{Rect.class, Integer.TYPE, RecyclerView.class}, Void.TYPE).isSupported) {
                    return;
                }
                outRect.left = DimenUtils.dip2px(getActivity(), 12f);
                outRect.right = DimenUtils.dip2px(getActivity(), 12f);
            }
        };
        recyclerView.invalidateItemDecorations();
        recyclerView.addItemDecoration(mItemDecoration);
        // A default LinearLayoutManager lays the cells out in one vertical column.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // Listeners are bound last, after the list and its layout are set up.
        bindListeners(contentView);
    }

    private void bindViews(View contentView) {
        if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 19459, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshView = (RefreshLoadRecyclerView) contentView.findViewById(R.id.refresh_view);
        errorLayout = (LinearLayout) contentView.findViewById(R.id.layout_net_error);
    }

    private void bindListeners(View contentView) {
        if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 19460, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        contentView.findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
        // getProductController creates the controller on first use. Both callbacks are therefore
        // registered on the same instance that later runs the queries.
        getProductController().setLimitSaleGoodsStateUpdateListener(this);
        getProductController().setUpdateItemListener(this);
    }

    private void loadInitialData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19461, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        requestGoodsList();
    }

    private void requestGoodsList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19462, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The customer number is the only request argument; the response comes back through
        // onNetResult as a RushingCommodityTask.
        String custNo = getUserService().getCustNum();
        executeNetTask(new RushingCommodityTask(custNo));
    }

    private void subscribeGoodsState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19463, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hands the current goodsList to the controller's sales query. Tasks the controller starts
        // return through onNetResult, and SalesTask and MySelectedQueryTask results are passed
        // back to the controller.
        getProductController().querySalesForLimitSale(this, goodsList);
    }

    private void unsubscribeGoodsState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19464, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Casting this to SuningBaseFragment only changes which queryMySelectedState overload Java
        // picks; the object passed is still this fragment.
        getProductController().queryMySelectedState((SuningBaseFragment) this, goodsList);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 19465, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing task or result is dropped without touching the views.
        if (task == null || result == null) {
            return;
        }
        // Task types not listed here are ignored.
        if (task instanceof RushingCommodityTask) {
            handleGoodsList(task, result);
        } else if (task instanceof SalesTask) {
            getProductController().onTaskResult(task, result, this);
        } else if (task instanceof MySelectedQueryTask) {
            getProductController().onTaskResult(task, result, this);
        } else if (task instanceof CommodityMarkBatchTask) {
            applyGoodsState(task, result);
        }

    }

    private void applyGoodsState(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 19466, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // A failed result, or data that is not a CommodityInfoList, leaves every label as it was,
        // so no redraw happens.
        if (!result.isSuccess()) {
            return;
        }

        final Object data = result.getData();
        if (data == null || !(data instanceof CommodityInfoList)) {
            return;
        }

        CommodityInfoList commodityInfoList = (CommodityInfoList) data;
        if (CollectionUtils.isEmpty(commodityInfoList.getInfos())) {
            return;
        }
        final List<CommodityInfo> infos = commodityInfoList.getInfos();
        // For each returned info, finds the first goods entry whose commodity code and supplier
        // code both match. The break stops there, so only one entry per info is relabeled.
        for (int i = 0; i < infos.size(); i++) {
            for (int j = 0; j < goodsList.size(); j++) {
                if (TextUtils.equals(goodsList.get(j).getCommodityCode(), infos.get(i).getCommodityCode()) && TextUtils.equals(goodsList.get(j).getSupplierCode(), infos.get(i).getSupplierCode())) {

                    // An empty reward flag becomes label "0". For example, info A/S with flag ""
                    // sets the matching goods label to "0", and with flag "1" sets it to "1".
                    goodsList.get(j).setLabel(TextUtils.isEmpty(infos.get(i).getRewardFlag()) ? "0" : infos.get(i).getRewardFlag());
                    break;
                }
            }
        }

        //刷新视图
        floorAdapter.notifyDataSetChanged();
    }

    /**
     * 推广商品列表
     */
    private void handleGoodsList(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 19467, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Refresh is marked complete before the success check, so the pull indicator stops on both
        // success and failure.
        refreshView.refreshCompleted(true);
        refreshView.setPullLoadEnabled(false);
        // On failure two error reports are sent and the error layout replaces the list. goodsList
        // and the old adapter are left as they were.
        if (!result.isSuccess()) {
            ErrorReporter.report(LimitSaleActivity.class, task.getUrl(), "tk_xsqg_rushing_fail",
                    "限时抢购_限时抢购正在抢商品数据_失败");
            ErrorReporter.report(MainActivity.class, UrlConfig.sumfsUrl + "tuike/homepage/shoppingRushingCommodity.json", "",
                    "调用限时抢购正在抢购商品列表接口失败");
            refreshView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        errorLayout.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        // Each successful load builds a new adapter. The cells get this instance, and later
        // redraws go to whichever adapter floorAdapter holds at that time.
        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);
        LimitSaleCommodityList goods = (LimitSaleCommodityList) result.getData();
        // Cleared before refilling, so goodsList mirrors only the latest response.
        goodsList.clear();

        List<BaseFloorCell> cellList = new ArrayList<>();
        // A null or empty commodity list shows a single NoDataCell and sends a no-data report;
        // goodsList stays empty.
        if (goods.getCommodities() == null || goods.getCommodities().isEmpty()) {
            cellList.add(new NoDataCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无正在抢购商品", "赶紧去推广其他商品吧～", "1"), 6));
            ErrorReporter.report(LimitSaleActivity.class, task.getUrl(), "tk_xsqg_rushing_data_space",
                    "限时抢购_限时抢购正在抢商品数据_无数据");
        } else {
            goodsList.addAll(goods.getCommodities());
            if (goodsList == null || goodsList.isEmpty()) {
                cellList.add(new NoDataCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无正在抢购商品", "赶紧去推广其他商品吧～", "1"), 6));
            } else {
                // Adds one PreparingGoodsCell per commodity with its index, then a trailing
                // NoMoreDataCell. For three goods the adapter holds four cells: goods at positions
                // 0 to 2 and the footer at 3.
                for (int i = 0; i < goodsList.size(); i++) {
                    LimitSaleCommodity temp = goodsList.get(i);
                    cellList.add(new PreparingGoodsCell(getActivity(), temp, getProductController(), floorAdapter, "", i));
                }
                cellList.add(new NoMoreDataCell(new FloorNoMoreBean()));
            }
        }
        floorAdapter.setData(cellList);
        // These three follow-ups run after every successful load, even when goodsList is empty.
        subscribeGoodsState();
        unsubscribeGoodsState();
        queryGoodsStates(goodsList);

    }

    /**
     * 请求标记状态
     */
    private void queryGoodsStates(List<LimitSaleCommodity> result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 19468, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The status query starts only when CommodityHelper builds at least one key from the
        // goods; its result is handled in onNetResult.
        List<String> goods = CommodityHelper.buildLimitSaleKeys(result);
        if (null != goods && !goods.isEmpty()) {
            getProductController().queryCommodityStatus(this, goods);
        }
    }

    /**
     * Controller callback; the whole list is redrawn because the changed rows are not reported.
     */
    @Override
    public void onLimitSaleGoodsStateUpdated() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19469, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        floorAdapter.notifyDataSetChanged();
    }

    /**
     * Coupon updates cause no redraw on this page.
     */
    @Override
    public void onCouponItemUpdated() {

    }

    /**
     * Sales updates cause no redraw on this page either.
     */
    @Override
    public void onSalesUpdated() {

    }

    @Override
    public void onMySelectedUpdated() {
        // Redraws the whole list after the controller reports a change in selection state.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19470, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        floorAdapter.notifyDataSetChanged();
    }

    /**
     * Assigned in bindViews; it is null before onViewCreated runs.
     */
    private RefreshLoadRecyclerView refreshView;
    private LinearLayout errorLayout;
    /**
     * Null until the first successful list result, then replaced on each later success.
     */
    private FloorAdapter<BaseFloorCell> floorAdapter;
    /**
     * Read it only through getProductController, which creates it on first use.
     */
    private HomeProductController productController;
    /**
     * Same order as the goods cells, so index i here matches adapter position i.
     */
    private ArrayList<LimitSaleCommodity> goodsList = new ArrayList<>();
    private RecyclerView recyclerView;

    public HomeProductController getProductController() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19471, new Class[0], HomeProductController.class);
        if (proxyResult.isSupported) {
            return (HomeProductController) proxyResult.result;
        }
        // Created on the first call and reused afterwards, so the listeners and the selected-goods
        // map stay on one instance.
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        // Turns on page statistics for this tab.
        return true;
    }

    @Override
    public void onRefresh(Object stalePullAction) {
        if (PatchProxy.proxy(new Object[]{stalePullAction}, this, changeQuickRedirect, false, 19472, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The pull action argument is not used; a refresh just repeats the full list request.
        requestGoodsList();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19473, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the retry button inside the error layout is bound to this listener.
        switch (v.getId()) {
            case R.id.tv_network_error_refresh:
                requestGoodsList();
                break;
            default:
                break;
        }
    }

    /**
     * Marks one row selected from a PopularizeEvent. Only events with level 218 are handled; count
     * is read as an adapter position and label as a commodity code. Example: with cells [G0, G1,
     * G2, footer], level 218, count 2 and label X, cell 2 is a goods cell, so it is marked when
     * its commodity code is X.
     */
    public void onSuningEvent(PopularizeEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 19474, new Class[]{PopularizeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // An event with no info is ignored.
        if (event.getInfo() == null) {
            return;
        }
        final PopularizeEvent.PopularizeInfo info = event.getInfo();
        SuningLog.i(TAG, "--- onSuningEvent updateSelection:" + info.getLevel());
        // Only a position that still holds a goods row is marked: the list may not have loaded,
        // may show its no-data cell, or may have fewer rows since the page was opened.
        if (218 == info.getLevel() && floorAdapter != null && info.getCount() < floorAdapter.getData().size()
                && floorAdapter.getData().get(info.getCount()) instanceof PreparingGoodsCell) {
            // The position is the event's count, already checked above to be in range and to hold
            // a goods cell.
            final int position = info.getCount();
            PreparingGoodsCell defaultCell = (PreparingGoodsCell) floorAdapter.getData().get(position);
            // The commodity code must also match the label, so an event aimed at a row that has
            // since moved changes nothing.
            if (defaultCell.data instanceof LimitSaleCommodity && TextUtils.equals(((LimitSaleCommodity) defaultCell.data).getCommodityCode(), info.getLabel())) {
                ((LimitSaleCommodity) defaultCell.data).setSelected(true);
                // The selected-goods map is keyed by commodity code alone. An existing entry is
                // marked selected; otherwise a new entry with both codes is added so later lookups
                // see this goods as selected.
                if (getProductController().getMySelectedGoodsMap().get(((LimitSaleCommodity) defaultCell.data).getCommodityCode()) != null) {
                    ((FloorItemGoodBean) getProductController().getMySelectedGoodsMap().get(((LimitSaleCommodity) defaultCell.data).getCommodityCode())).setSelected(true);
                } else {
                    FloorItemGoodBean floorItemGoodBean = new FloorItemGoodBean();
                    floorItemGoodBean.setSelected(true);
                    floorItemGoodBean.setCommodityCode(((LimitSaleCommodity) defaultCell.data).getCommodityCode());
                    floorItemGoodBean.setSupplierCode(((LimitSaleCommodity) defaultCell.data).getSupplierCode());
                    getProductController().getMySelectedGoodsMap().put(((LimitSaleCommodity) defaultCell.data).getCommodityCode(), floorItemGoodBean);
                }
                // Rebinds only this row instead of redrawing the whole list.
                floorAdapter.notifyItemChanged(position);
            }
        }
    }
}
