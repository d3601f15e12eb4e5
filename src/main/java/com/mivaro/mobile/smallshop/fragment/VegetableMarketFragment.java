/*
 * Shows a commodity list for a category and store, fetched page by page from the server and
 * appended to a RecyclerView as load-more pulls arrive. onCreateView reads the arguments and the
 * saved city and district codes, sets up the list and error views, and starts the first request.
 * loadData() sends a CommodityListTask with the current pageIndex. The response arrives in
 * onJsonResult, which passes a successful CommodityListBean to showCommodities; that method turns
 * each commodity into a list cell, adds a no-more-data cell and turns off pulling when a page
 * comes back short, and shows the error layout when nothing can be shown.
 */
package com.mivaro.mobile.smallshop.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.cell.NoMoreDataAdapter;
import com.mivaro.mobile.smallshop.adapter.CommodityListAdapter;
import com.mivaro.mobile.smallshop.base.BaseFragment;
import com.mivaro.mobile.smallshop.bean.CommodityListBean;
import com.mivaro.mobile.smallshop.request.CommodityListTask;
import com.mivaro.mobile.smallshop.model.CommListBeans;
import com.mivaro.mobile.smallshop.util.PreferenceUtil;
import com.mivaro.mobile.base.widget.RefreshLoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VegetableMarketFragment extends BaseFragment implements IPullAction.OnLoadListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String categoryCode;
    private String tabName, categoryIndex, commodityCode, storeCode, supplierCode, cityCode, districtCode;
    private View rootView;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    /**
     * Holds every cell shown so far; showCommodities sets its data on the first non-empty page and
     * appends to it on later ones.
     */
    private com.mivaro.mobile.smallshop.adapter.CommodityAdapter<com.mivaro.mobile.smallshop.adapter.base.BaseItemCell> adapter;
    private LinearLayout errorLayout;
    private TextView errorButton;
    /**
     * Holds only the current page's cells; it is cleared at the start of each showCommodities call
     * before being handed to the adapter.
     */
    private List<com.mivaro.mobile.smallshop.adapter.base.BaseItemCell> dataList = new ArrayList<>();
    /**
     * Rows requested per page; a page with fewer rows than this is treated as the last one.
     */
    private int pageSize = 10;
    /**
     * Page number sent with each request, starting at 1; onLoad increments it before loading.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12251, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        rootView = inflater.inflate(R.layout.fragment_vegetable_market, container, false);
        // Order matters: initArguments must fill the codes before loadData checks them, and
        // initViews must create the views loadData uses.
        initArguments();
        initViews();
        loadData();

        return rootView;
    }

    /**
     * Without an arguments bundle every code stays null, and loadData then shows the error layout
     * because cityCode is empty.
     */
    private void initArguments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12252, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryCode = bundle.getString("categorycode");
            tabName = bundle.getString("tabName");
            categoryIndex = bundle.getString("category_index");
            commodityCode = bundle.getString("commodity_code");
            storeCode = bundle.getString("store_code");
            supplierCode = bundle.getString("supplier_code");

            // City and district come from saved preferences rather than the arguments, and they
            // are read only when a bundle exists.
            cityCode = PreferenceUtil.getString2("pg_city_code");
            districtCode = PreferenceUtil.getString2("pg_district_code");
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshRecyclerView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.ryc_shop_right);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.error_no_comm);
        errorButton = (TextView) rootView.findViewById(R.id.comm_error_btn);

        // Only manual pull-up loading is on; pull-down refresh and automatic loading are off, so
        // onLoad is the only way later pages are fetched.
        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setOnLoadListener(this);
        recyclerView = (RecyclerView) refreshRecyclerView.getContentView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new com.mivaro.mobile.smallshop.adapter.CommodityAdapter<>();
        recyclerView.setAdapter(adapter);
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12260, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Retries with the current pageIndex, which onLoad may already have advanced.
                loadData();
            }
        });
    }

    private void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without both location codes, no request is sent and the error layout is shown instead.
        if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(districtCode)) {
            errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        CommodityListTask task = new CommodityListTask();
        task.setParams(storeCode, categoryCode, pageSize, pageIndex, commodityCode, null, supplierCode, null, cityCode, districtCode, null, null);
        // This id marks the response that onJsonResult handles; results from tasks with any other
        // id are ignored there.
        task.setId(4369);
        task.setLoadingType(1);
        executeTask(task);
        // Pulling is turned back on for every request, including a retry, after a short page may
        // have turned it off.
        setLoadMoreEnabled(true);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 12255, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onJsonResult(task, result);
        // A null task or result, or a fragment that is no longer attached, shows the error layout.
        if (task == null || result == null || !isAdded()) {
            errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (task.getId() == 4369) {
            if (result.isSuccess()) {
                // Success with missing data or data of another type shows the error layout, and so
                // does a failed result.
                if (result.getData() != null && (result.getData() instanceof CommodityListBean)) {
                    CommodityListBean bean = (CommodityListBean) result.getData();
                    if (bean != null) {
                        showCommodities(bean);
                    }
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showCommodities(CommodityListBean shopsBeanParent) {
        if (PatchProxy.proxy(new Object[]{shopsBeanParent}, this, changeQuickRedirect, false, 12256, new Class[]{CommodityListBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Ends the pending load-more state before the page is processed.
        finishRefresh();
        errorLayout.setVisibility(View.GONE);
        ArrayList<com.mivaro.mobile.smallshop.bean.CommodityBean> shopsBeans = shopsBeanParent.getCommodityList();
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }
        if (adapter == null) {
            adapter = new com.mivaro.mobile.smallshop.adapter.CommodityAdapter<>();
            recyclerView.setAdapter(adapter);
        }

        // An empty page with nothing shown yet means there is no data, so the error layout
        // appears; with rows already shown, it only adds the no-more-data cell and stops further
        // pulls.
        if (shopsBeans.isEmpty()) {
            if (adapter.getItemCount() == 0) {
                errorLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                dataList.add(new NoMoreDataAdapter(null));
                setLoadMoreEnabled(false);
            }
        } else {
            for (int i = 0; i < shopsBeans.size(); i++) {
                com.mivaro.mobile.smallshop.bean.CommodityBean bean = shopsBeans.get(i);
                CommListBeans commListBean = new CommListBeans();
                commListBean.setCommission(bean.getCommission());
                commListBean.setCommodityCode(bean.getCommodityCode());
                commListBean.setCommodityName(bean.getCommodityName());
                commListBean.setCommodityPrice(bean.getCommodityPrice());
                commListBean.setCommoditySoure(bean.getCommoditySource());
                commListBean.setCommodityType(bean.getCommodityType());
                commListBean.setIsSale(String.valueOf(bean.getIsSale()));

                // Monthly sales are copied only when present; the text must parse as an int,
                // because Integer.valueOf throws NumberFormatException otherwise.
                if (!TextUtils.isEmpty(bean.getMonthlySales())) {
                    commListBean.setMonthlySales(Integer.valueOf(bean.getMonthlySales()));
                }
                commListBean.setPgActiveId(bean.getPgActiveId());
                commListBean.setPgPrice(bean.getPgPrice());
                if (!TextUtils.isEmpty(bean.getPicUrl())) {
                    commListBean.setPicUrl(bean.getPicUrl());
                }
                commListBean.setSaledAmt(bean.getSaledAmt());
                commListBean.setSaledStore(bean.getSaledStore());
                commListBean.setShopCode(bean.getShopCode());
                commListBean.setSupplierCode(bean.getSupplierCode());
                commListBean.setUnSoldAmt(bean.getUnSoldAmt());
                commListBean.setYsPrice(bean.getYsPrice());

                // a set image url takes precedence over the picture url above
                if (!TextUtils.isEmpty(bean.getImageUrl())) {
                    commListBean.setPicUrl(bean.getImageUrl());
                }
                // Each cell gets its index i within this page, which restarts at 0 on every page,
                // not its position in the whole list.
                dataList.add(new CommodityListAdapter(getActivity(), commListBean, 0, i));
            }
            // Example: with pageSize 10, a page of 7 rows adds 7 cells plus the no-more-data cell
            // and disables pulling; a page of exactly 10 leaves pulling on, and a following empty
            // page adds the end cell.
            if (shopsBeans.size() < pageSize) {
                dataList.add(new NoMoreDataAdapter(null));
                finishRefresh();
                setLoadMoreEnabled(false);
            }
        }
        // The first non-empty page replaces the adapter's data, and later pages are appended after
        // the rows already shown.
        if (adapter.getItemCount() == 0) {
            adapter.setData(dataList);
        } else {
            adapter.addData(dataList);
        }
    }

    @Override
    public void onLoad(Object pullAction) {
        if (PatchProxy.proxy(new Object[]{pullAction}, this, changeQuickRedirect, false, 12257, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The page number rises before the request, so onCreateView loads page 1 and the first
        // pull asks for page 2.
        pageIndex++;
        loadData();
    }

    private void setLoadMoreEnabled(boolean args) {
        // The boolean is passed to the patch redirect boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{new Byte(args ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12258, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        refreshRecyclerView.setPullLoadEnabled(args);
    }

    private void finishRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12259, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Tells the list that the pending pull-up load has finished, so it leaves its loading
        // state.
        refreshRecyclerView.onPullLoadCompleted();
    }

    /**
     * Empty, so pageIndex and the shown rows keep their values when the page is reset.
     */
    @Override
    public void onPageReset() {
    }
}
