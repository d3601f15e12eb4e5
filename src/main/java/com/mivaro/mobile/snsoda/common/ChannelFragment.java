/*
 * Shows one category's products in a pull-to-refresh, load-more list and then fills in coupon
 * details for them. onCreateView reads the category id that newInstance stores in the arguments,
 * onActivityCreated wires up the list and requests page 1, and onRefresh and onLoadMore request
 * further pages through loadPage. onNetResult routes each response by its task id. A product page
 * replaces or extends the adapter's items, depending on pageIndex, and then starts reportProducts.
 * That second request writes coupon details back into the same item objects. pageIndex is shared
 * state: it must still hold the requested page when that page's response arrives.
 */
package com.mivaro.mobile.snsoda.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.CategoryCommodities;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.common.channel.ChannelProductAdapter;
import com.mivaro.mobile.snsoda.home.view.RefreshLoadView;
import com.mivaro.mobile.snsoda.snsoda.home.task.CategoryCommodityTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelFragment extends SuningBaseFragment implements RefreshLoadView.LoadAndRefreshListener {
    private View rootView;
    private ChannelProductAdapter productAdapter;
    private RefreshLoadView refreshView;
    /**
     * Page of the most recent request, starting at 1; onNetResult reads it to choose between
     * replacing the list and appending to it.
     */
    private int pageIndex = 1;
    private String cateId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field, so a recreated view hierarchy reuses it instead of
        // inflating a new one.
        if (rootView == null) rootView = inflater.inflate(R.layout.fragment_channel, container, false);
        // Requires arguments to be set, as newInstance does; without them getArguments() returns
        // null and this line throws.
        cateId = getArguments().getString("cate_id");
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshView = (RefreshLoadView) rootView.findViewById(R.id.rv_product);
        productAdapter = new ChannelProductAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        refreshView.getRecyclerView().setLayoutManager(linearLayoutManager);
        refreshView.getRecyclerView().setAdapter(productAdapter);
        refreshView.setLoadAndRefreshListener(this);
        refreshView.setRefreshListener(new RefreshLoadView.RefreshListtener() {
            @Override
            public boolean canRefresh() {
                // Pull-to-refresh starts only while the host reports it is scrolled to the top;
                // the cast requires the host to be a CommonChannelActivity.
                return ((CommonChannelActivity) getActivity()).isScrolledToTop();
            }
        });

        loadPage(pageIndex);
    }

    private void loadPage(int page) {
        // Stored before the request so the response handler knows which page it belongs to;
        // onRefresh resets it to 1 through this line.
        pageIndex = page;
        CategoryCommodityTask commodityTask = new CategoryCommodityTask();
        commodityTask.setCategoryId(cateId);
        commodityTask.setPage(page + "");
        // The id tags the request so onNetResult can tell product pages apart from coupon detail
        // responses.
        commodityTask.setId(0x4003);
        executeNetTask(commodityTask);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        int taskId = task.getId();
        if (taskId == 0x4003) {
            if (result != null && result.isSuccess()) {
                CategoryCommodities categoryCommodities = (CategoryCommodities) result.getData();
                final List<CouponInfo> couponInfos = categoryCommodities.getCommodities();
                // Coupon details are requested for every page received; they are later written
                // into these same objects, which the adapter also holds.
                reportProducts(couponInfos);
                // Page 1 replaces the adapter list and ends the refresh spinner; any later page is
                // appended and ends the load-more spinner.
                if (pageIndex == 1) {
                    productAdapter.setItems(couponInfos);
                    refreshView.finishRefreshing();
                } else {
                    productAdapter.addItems(couponInfos);
                    refreshView.finishLoading();
                }
                // An empty page swaps the whole list for the empty placeholder, even on a later
                // page. A page whose lastPage is "1" appends the no-more footer. Both of these
                // disable further load-more.
                if (couponInfos.size() == 0) {
                    showEmpty();
                    refreshView.finishLoading();
                } else if (TextUtils.equals("1", categoryCommodities.getLastPage())) {
                    showNoMore();
                    refreshView.finishLoading();
                }
            } else {
                // On failure both spinners stop; for page 1 the empty placeholder replaces the list.
                if (pageIndex == 1) {
                    showEmpty();
                }
                refreshView.finishRefreshing();
                refreshView.finishLoading();
            }
        } else if (taskId == 0x12191) {
            if (result.isSuccess()) {
                // The tag is the list that reportProducts sent, so a match updates objects the
                // adapter is already showing.
                final List<CouponInfo> reportCouponInfos = (List<CouponInfo>) task.getTag();
                if (reportCouponInfos == null || reportCouponInfos.isEmpty())
                    return;
                if (!(result.getData() instanceof CouponDetailBundle))
                    return;
                CouponDetailBundle couponDetailBundle = (CouponDetailBundle) result.getData();
                if (couponDetailBundle == null)
                    return;
                List<CouponDetail> couponDetails = couponDetailBundle.getCouponDetails();
                if (CollectionUtils.isEmpty(couponDetails))
                    return;

                // For each detail, the first product whose subtitle equals its commodity code and
                // whose description equals its supplier code receives it, and later equal products
                // are skipped. The list is redrawn after each detail.
                for (CouponDetail couponDetail : couponDetails) {
                    for (CouponInfo couponInfo : reportCouponInfos) {
                        if (couponInfo.getSubtitle().equals(couponDetail.getCommodityCode())
                                && couponInfo.getDescription().equals(couponDetail.getSupplierCode())) {
                            couponInfo.setCouponBean(couponDetail);
                            break;
                        }
                    }
                    productAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // Requests coupon details for the loaded products; the product list travels as the task tag
    private void reportProducts(List<CouponInfo> couponInfos) {
        if (CollectionUtils.isEmpty(couponInfos))
            return;
        List<String> userDotInof = new ArrayList<>();
        // An item qualifies when its display name, note and source are non-empty. Its id joins
        // subtitle, description, note, store id and source with underscores, e.g. A1, S2, N, 7, X
        // gives A1_S2_N_7_X.
        for (CouponInfo couponInfo : couponInfos) {
            if (couponInfo != null
                    && !TextUtils.isEmpty(couponInfo.getDisplayName())
                    && !TextUtils.isEmpty(couponInfo.getNote())
                    && !TextUtils.isEmpty(couponInfo.getSource())) {
                StringBuilder productId = new StringBuilder();
                productId.append(couponInfo.getSubtitle());
                productId.append("_");
                productId.append(couponInfo.getDescription());
                productId.append("_");
                productId.append(couponInfo.getNote());
                productId.append("_");
                productId.append(couponInfo.getStoreId());
                productId.append("_");
                productId.append(couponInfo.getSource());
                userDotInof.add(productId.toString());
            }
        }
        if (userDotInof == null || userDotInof.isEmpty()) {
            return;
        }
        // Ids are joined with commas inside brackets, with no quotes: ids a and b give [a,b].
        StringBuilder productIds = new StringBuilder();
        productIds.append("[");
        for (int i = 0; i < userDotInof.size(); i++) {
            if (i != userDotInof.size() - 1) {
                productIds.append(userDotInof.get(i));
                productIds.append(",");
            } else {
                productIds.append(userDotInof.get(i));
            }
        }
        productIds.append("]");
        CouponInfoTask task = new CouponInfoTask();
        task.setProductIds(productIds.toString());
        // The whole input list is the tag, not just the items that qualified; onNetResult matches
        // details against all of it.
        task.setTag(couponInfos);
        task.setId(0x12191);
        executeNetTask(task);
    }

    /**
     * Stores the category id under "cate_id", the key onCreateView reads back.
     */
    public static ChannelFragment newInstance(String cateId) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate_id", cateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {
        // Turns load-more back on, since showEmpty and showNoMore switch it off.
        refreshView.setLoadMoreDisabled(false);
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request; loadPage then stores the same value again.
        pageIndex++;
        loadPage(pageIndex);
    }

    public void showEmpty() {
        // Placeholder item marked "empty". It replaces every item in the list, and load-more stays
        // off until onRefresh.
        CouponInfo dataEmpty = new CouponInfo(null);
        dataEmpty.setRemarkSetting("empty");
        productAdapter.clearItems();
        productAdapter.addItem(dataEmpty);
        refreshView.finishRefreshing();
        refreshView.setLoadMoreDisabled(true);
    }

    public void showNoMore() {
        // Footer item marked "nomore", appended after the loaded products. It ends refreshing and
        // blocks load-more until onRefresh.
        CouponInfo nomore = new CouponInfo(null);
        nomore.setRemarkSetting("nomore");
        productAdapter.addItem(nomore);
        refreshView.finishRefreshing();
        refreshView.setLoadMoreDisabled(true);
    }
}
