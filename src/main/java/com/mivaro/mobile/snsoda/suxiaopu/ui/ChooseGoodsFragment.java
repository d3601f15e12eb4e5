/*
 * Shows a paged list of goods for one category, one GroupChooseFloor row per good, and tracks
 * which goods the user selects. Creating the view wires the pull-to-refresh list, reads a category
 * id and a ChooseSelectHelper from the arguments, and calls requestGoods, which sends a
 * ShelvesGroupCommodityTask tagged id 2 for the current page. onNetResult passes every result to
 * the shared HomeProductController and closes the pull indicators. For task 2 it either shows the
 * empty view or hands the bean to showGoods, which builds rows, appends them through refreshFloors
 * and starts commission, sales and coupon queries. Refresh resets to page 1 and clears rows,
 * load-more increments the page, and selection changes update the helper's map and post a
 * SelectStatusEvent.
 */
package com.mivaro.mobile.snsoda.suxiaopu.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataNoBgCell;
import com.mivaro.mobile.snsoda.home.view.EmptyView;
import com.mivaro.mobile.snsoda.suxiaopu.adapter.GroupChooseFloor;
import com.mivaro.mobile.snsoda.suxiaopu.bean.ChooseGoodsListBean;
import com.mivaro.mobile.snsoda.suxiaopu.bean.ChooseSelectHelper;
import com.mivaro.mobile.snsoda.suxiaopu.bean.SelectStatusEvent;
import com.mivaro.mobile.snsoda.suxiaopu.network.ShelvesGroupCommodityTask;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves as its own click, refresh and load-more listener; every method first offers the call to
 * PatchProxy and returns early, using the proxy's result, when it reports the call as supported.
 */
public class ChooseGoodsFragment extends SuningBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    /**
     * Passed to each PatchProxy.proxy call in this class; each anonymous inner class declares its
     * own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One-based page sent with each request; onRefresh and the empty-view retry reset it to 1, and
     * onLoad increments it before requesting.
     */
    private int page = 1;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    /**
     * Holds only the rows built from the latest response, not the whole list: showGoods clears it
     * each time and refreshFloors hands it to the adapter.
     */
    private List<BaseFloorCell> floors = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private FloorAdapter<BaseFloorCell> adapter;
    private HomeProductController productController;
    private String categoryId;
    private ImageView backTopView;
    private EmptyView emptyView;
    private boolean hasCommodities = false;
    /**
     * Number of goods asked for per page, sent alongside page.
     */
    private int pageSize = 20;
    /**
     * Read from the arguments under PRODUCT_CONTROLLER; when there are no arguments it stays null,
     * and the selection listener then does nothing.
     */
    private ChooseSelectHelper selectHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initData, because initData sets the adapter on the
        // RecyclerView that initViews finds; initData also sends the first request.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 25025, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View root = inflater.inflate(R.layout.fragment_choose_goods, container, false);
        initViews(root);
        initData();
        return root;
    }

    private void initViews(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, changeQuickRedirect, false, 25026, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshRecyclerView = root.findViewById(R.id.rrv_refresh);
        // The RecyclerView sits inside the refresh wrapper, so it is taken from the wrapper's
        // content view.
        recyclerView = (RecyclerView) refreshRecyclerView.getContentView();
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);
        refreshRecyclerView.setPullRefreshEnabled(true);
        // More pages load only on an explicit pull, not automatically at the end of the list;
        // setLoadEnabled later turns pull-load off once the last page or an error arrives.
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        ((RecyclerView) refreshRecyclerView.getContentView()).setFocusable(false);
        layoutManager = new LinearLayoutManager(getSuningActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(scrollListener);
        backTopView = root.findViewById(R.id.iv_back_top);
        emptyView = root.findViewById(R.id.empty_view);
        backTopView.setOnClickListener(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        emptyView.setEmptyViewOnlickListener(new EmptyView.EmptyViewOnlickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEmptyClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25042, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                emptyView.setVisibility(View.GONE);
                page = 1;
                floors.clear();
                if (adapter != null) {
                    adapter.clearData();
                }
                requestGoods();
            }
        });
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25027, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Either value may be absent; a null categoryId is still put into the query.
            categoryId = bundle.getString("choose_category_id");
            selectHelper = (ChooseSelectHelper) bundle.getSerializable("PRODUCT_CONTROLLER");
        }
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        // This second LinearLayoutManager replaces the one set in initViews, so the scroll
        // listener reads the manager from the RecyclerView rather than from the layoutManager
        // field.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getSuningActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (PatchProxy.proxy(new Object[]{outRect, new Integer(itemPosition), parent}, this, changeQuickRedirect, false, 25043, new Class[]{Rect.class, Integer.TYPE, RecyclerView.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.getItemOffsets(outRect, itemPosition, parent);
                // dip2px needs the activity, so no offset is applied while the fragment has none.
                if (getSuningActivity() == null) {
                    return;
                }
                // The first row gets a 12dp top gap and every later row 9dp, converted to pixels
                // for the current screen density.
                if (itemPosition == 0) {
                    outRect.top = DensityUtils.dip2px(getSuningActivity(), 12.0f);
                } else {
                    outRect.top = DensityUtils.dip2px(getSuningActivity(), 9.0f);
                }
            }
        });
        requestGoods();
    }


    /**
     * Entry point for the host. With no rows yet it requests the current page; otherwise it only
     * rebinds the existing rows. Before initData has created the adapter it does nothing.
     */
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25028, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (adapter != null) {
            if (adapter.getItemCount() == 0) {
                requestGoods();
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void requestGoods() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25029, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ShelvesGroupCommodityTask task = new ShelvesGroupCommodityTask();
        // The shop code and city code are read from shared helpers at request time, so every page,
        // including later ones, uses their current values together with this fragment's category
        // and paging.
        task.setQueryParams(ShopCodeManager.getShopCode(), categoryId, page, pageSize, CommonUtil.getCurrentCityCode(), "1");
        task.setLoadingType(1);
        // onNetResult treats only results with id 2 as the goods list; other results go to the
        // product controller alone.
        task.setId(2);
        executeNetTask(task);
    }


    /**
     * Created on first use and then shared, so the rows, the network callback and the commission,
     * sales and coupon queries all go through one instance, and the listeners set in showGoods
     * reach every row.
     */
    public HomeProductController getProductController() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25030, new Class[0], HomeProductController.class);
        if (proxy.isSupported) {
            return (HomeProductController) proxy.result;
        }
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 25040, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 25041, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // The offset comes from the layout manager currently installed on the RecyclerView,
            // which is the one set in initData.
            int offset = CommonUtil.getScrollOffset((LinearLayoutManager) ChooseGoodsFragment.this.recyclerView.getLayoutManager());
            if (offset > 1000 && backTopView.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopView, View.GONE);
            } else if (offset < 1000 && backTopView.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopView, View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25031, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back_top:
                break;
        }
    }

    @Override
    public void onRefresh(Object view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25032, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing both floors and the adapter makes refreshFloors use setData, so the new first
        // page replaces everything shown before.
        page = 1;
        floors.clear();
        if (adapter != null) {
            adapter.clearData();
        }
        requestGoods();
    }

    @Override
    public void onLoad(Object view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25033, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The page number goes up before the request, and showGoods appends the new rows after the
        // existing ones because the adapter is not empty.
        page++;
        requestGoods();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 25034, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every result reaches the product controller first, including its own price, coupon and
        // sales tasks. The pull indicators are then closed whatever the outcome.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        getProductController().onTaskResult(task, result, this);
        finishRefreshLoad();
        if (task.getId() == 2) {
            if (result.isSuccess()) {
                // A successful result whose data is missing or is not a ChooseGoodsListBean leaves
                // the screen as it was, with the pull indicators already closed.
                if (result.getData() == null || !(result.getData() instanceof ChooseGoodsListBean)) {
                    return;
                }
                ChooseGoodsListBean bean = (ChooseGoodsListBean) result.getData();
                if (bean == null) {
                    return;
                }
                showGoods(bean);
            } else {
                // On failure, pull-load is turned off and the list is hidden. The empty view shows
                // a no-network or a no-data state, and clicking it retries from page 1.
                setLoadEnabled(false);
                emptyView.setVisibility(View.VISIBLE);
                if (!isNetworkAvailable()) {
                    emptyView.showNoNetwork();
                } else {
                    emptyView.showNoData();
                }
                refreshRecyclerView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Each GroupChooseFloor calls this with the good and its position; bean.isSelected() decides
     * whether the good is added to the helper's map or removed from it.
     */
    GroupChooseFloor.MicroShopItemSelectListener itemSelectListener = new GroupChooseFloor.MicroShopItemSelectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemSelect(FloorItemGoodBean bean, int position) {
            if(PatchProxy.proxy(new Object[]{bean,new Integer(position)}, this, changeQuickRedirect, false, 25044, new Class[]{FloorItemGoodBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            if(selectHelper != null) {
                if(bean.isSelected()) {
                    // 向第一个位置插入
                    bean.setPosition(position);
                    // At most 9 goods are kept. When the map already holds 9, a newly selected
                    // good is not added and no event is posted.
                    if(selectHelper.getGroupMap().size() < 9) {
                        // A map cannot be reordered in place, so its values are copied, the new
                        // good is put at index 0, and every entry is reinserted. The cast relies
                        // on getGroupMap returning a LinkedHashMap, whose insertion order then
                        // lists the newest first. Example: with A, B and C selected, selecting D
                        // rebuilds the map as D, A, B, C.
                        List<FloorItemGoodBean> list = new ArrayList<FloorItemGoodBean>(selectHelper.getGroupMap().values());
                        list.add(0,bean);
                        selectHelper.getGroupMap().clear();
                        // Entries are keyed by commodity code, so a code already in the map keeps
                        // a single entry, which ends up first.
                        for(int i=0;i<list.size();i++) {
                            ((LinkedHashMap) selectHelper.getGroupMap()).put(list.get(i).getCommodityCode(),list.get(i));
                        }
                        // The event carries the helper's map, so subscribers see the whole current
                        // selection rather than just the changed good.
                        SelectStatusEvent event = new SelectStatusEvent(selectHelper.getGroupMap());
                        EventBus.getDefault().post(event);
                    }
                } else {
                    // Deselecting removes by commodity code and always posts an event, even when
                    // the code was not in the map.
                    selectHelper.getGroupMap().remove(bean.getCommodityCode());
                    SelectStatusEvent event = new SelectStatusEvent(selectHelper.getGroupMap());
                    EventBus.getDefault().post(event);
                }
            }
        }
    };

    /**
     * Builds the rows for one page and chooses between three outcomes. An empty first page shows
     * the no-data view, an empty later page appends a no-more row, and otherwise it adds one
     * GroupChooseFloor per good plus a no-more row when isDone is "1". It then registers the
     * controller listeners and starts the follow-up queries for the page.
     */
    private void showGoods(ChooseGoodsListBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 25035, new Class[]{ChooseGoodsListBean.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList<FloorItemGoodBean> productList = bean.getCommodityList();
        if (floors == null) {
            floors = new ArrayList<>();
        } else {
            floors.clear();
        }
        // 拼购商品
        List<FloorItemGoodBean> rateList = new ArrayList<>();
        if (productList == null || productList.isEmpty()) { // 商品列表为空
            // The first page is recognised by an empty adapter, not by the page number; after a
            // refresh the adapter has been cleared, so the next response counts as a first page
            // again.
            if (adapter.getItemCount() == 0) {  // 第一页就没有商品
                refreshRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.showNoData();
                return;
            } else {    // 已经有商品，没有更多了
                setLoadEnabled(false);
                refreshRecyclerView.setVisibility(View.VISIBLE);
                floors.add(new NoMoreDataNoBgCell(new FloorNoMoreBean()));
                refreshFloors();
                return;
            }
        } else {
            hasCommodities = true;
            emptyView.setVisibility(View.GONE);
            refreshRecyclerView.setVisibility(View.VISIBLE);
            for (int j = 0; j < productList.size(); j++) {
                // Each row shares the adapter, the controller, the selection listener and the
                // helper, so selection changes made in any row flow into the same map.
                GroupChooseFloor floor = new GroupChooseFloor(this, productList.get(j), 3, adapter,
                        getProductController(),itemSelectListener,selectHelper);
                if (productList.get(j).isPgGood()) {
                    rateList.add(productList.get(j));
                }
                floors.add(floor);
            }
            // An isDone of "1" marks the last page: pull-load is switched off and a no-more row
            // ends the list. Any other value, including null, keeps loading enabled.
            if (TextUtils.equals(bean.getIsDone(), "1")) {
                setLoadEnabled(false);
                floors.add(new NoMoreDataNoBgCell(new FloorNoMoreBean()));

            } else {
                setLoadEnabled(true);
            }
        }
        refreshFloors();
        // Set again for every page on the shared controller; both update callbacks rebind only
        // when the adapter has rows.
        getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMySelectedUpdated() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25045, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // My-selected updates rebind only when there are rows to show.
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCouponItemUpdated() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25046, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSalesUpdated() {

            }
        });
        //------------------ 佣金展示 --------------
        getProductController().queryCommodityRate(this, productList);
        // The query covers only this page's goods, but the callback refreshes every row in the
        // adapter, including those from earlier pages.
        getProductController().setComissionRateUpdateListener(new HomeProductController.IComissionRateUpdate() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComissionRateUpdated() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25047, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }
        });
        //------------------ 月销量展示 --------------

        if (!rateList.isEmpty()) {
            // Sales counts are requested only when the page has at least one good for which
            // isPgGood is true.
            getProductController().querySalesCount(this, rateList);
        }
        // Coupon counts are requested only when buildPriceParam returns a non-empty list of codes
        // for this page.
        ArrayList<String> codeParams = getProductController().buildPriceParam(productList);
        if (codeParams != null && !codeParams.isEmpty()) {
            if (TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"), "1")) {
                getProductController().queryCouponCount(this, codeParams);
            } else {
                getProductController().queryCouponCount(this, codeParams);
            }
        }

    }

    /**
     * An empty adapter gets setData and a non-empty one gets addData, so each page follows the
     * earlier ones. Example: page 1 with 20 goods gives 20 rows, and page 2 with 5 goods and
     * isDone "1" adds 6 more, including the no-more row.
     */
    private void refreshFloors() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25036, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (adapter.getItemCount() == 0) {
            adapter.setData(floors);
        } else {
            adapter.addData(floors);
        }

    }

    /**
     * Runs for every network result, so both the refresh and the load-more indicators stop even on
     * failure or for results from other tasks.
     */
    private void finishRefreshLoad() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25037, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshRecyclerView.loadCompleted(true);
        refreshRecyclerView.refreshCompleted(true);
    }


    private void setLoadEnabled(boolean enabled) {
        // The boolean is passed to the proxy as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25039, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        refreshRecyclerView.setPullLoadEnabled(enabled);
    }
}
