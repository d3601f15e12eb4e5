/*
 * Loads the product list of a live room page by page into a LiveDialogFragment, then adds coupon
 * data and commission rates to each page. init reads the LiveDetailBean from the arguments, builds
 * the goods adapter and sends the first product request (task id 3). refresh sends the request for
 * the current pageIndex. A non-empty page goes to the adapter and starts the inherited coupon
 * lookup. Its result, in onCouponQueryResult, starts a commission request (task id 5) tagged with
 * the same items. onJsonResult routes both replies by task id and adds a single NoDataAdapter
 * footer once the list has no more pages.
 */
package com.mivaro.mobile.snsoda.found.live;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.PromotionCommodityList;
import com.mivaro.mobile.snsoda.found.adapter.FoundGoodsAdapter;
import com.mivaro.mobile.snsoda.found.adapter.NoDataAdapter;
import com.mivaro.mobile.snsoda.found.bean.CommodityRateBean;
import com.mivaro.mobile.snsoda.found.bean.LiveDetailBean;
import com.mivaro.mobile.snsoda.found.dialog.LiveDialogFragment;
import com.mivaro.mobile.snsoda.found.request.CommodityRateTask;
import com.mivaro.mobile.snsoda.found.request.LiveVideoCommoditiesTask;
import com.mivaro.mobile.snsoda.home.adapter.BaseAdapter;
import com.mivaro.mobile.snsoda.home.share.CommodityHelper;
import com.mivaro.mobile.snsoda.popularize.base.BisCouponPresenter;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.List;

/**
 * 直播间商品presenter
 */

public class LiveGoodsPresenter extends BisCouponPresenter {

    private FoundGoodsAdapter goodsAdapter;

    /**
     * The next page to request, starting at 1. It advances only after a non-empty page arrives, so
     * after an empty or failed reply refresh asks for the same page again.
     */
    private int pageIndex = 1;

    private int pageSize = 20;

    private LiveDetailBean liveDetailBean;

    private String recordId;

    /**
     * Stops the footer from being added more than once. Nothing in this class resets it, so once
     * the footer is added it stays.
     */
    private boolean noDataFooterAdded;

    public LiveGoodsPresenter(LiveDialogFragment fragment) {
        super(fragment);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        // Replies that arrive after the fragment or its activity is gone are ignored.
        LiveDialogFragment fragment = (LiveDialogFragment) fragmentRef.get();
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        switch (task.getId()) {
            case 5:
                if (!result.isSuccess()) {
                    return;
                }
                List<CommodityRateBean> commodityRateBeans = (List<CommodityRateBean>) result.getData();
                if (CollectionUtils.isEmpty(commodityRateBeans)) {
                    return;
                }
                // The tag is the list passed to requestCommissionRates, so the rates are written
                // into those same CouponInfo objects.
                List<CouponInfo> couponInfos = (List<CouponInfo>) task.getTag();
                for (CommodityRateBean b : commodityRateBeans) {
                    // Rates with an empty commission are skipped. Every other rate goes to the
                    // first item whose subtitle equals the rate's commodity code, and that item
                    // stores it as altRemark. Later items with the same subtitle are left
                    // unchanged.
                    if (TextUtils.isEmpty(b.getCommissionRate())) {
                        continue;
                    }
                    for (CouponInfo couponInfo : couponInfos) {
                        if (couponInfo.getSubtitle().equals(b.getCommodityCode())) {
                            couponInfo.setAltRemark(b.getCommissionRate());
                            break;
                        }
                    }
                }
                goodsAdapter.notifyDataSetChanged();
                break;
            case 3:
                if (!result.isSuccess()) {
                    return;
                }
                PromotionCommodityList promotionCommodityList = (PromotionCommodityList) result.getData();
                // The total count is taken only from the reply for the first page.
                if (pageIndex == 1) {
                    fragment.setGoodNum(promotionCommodityList.getTotalCount());
                }
                List<CouponInfo> couponInfoList = promotionCommodityList.getCommodities();
                if (CollectionUtils.isEmpty(couponInfoList)) {
                    if (noDataFooterAdded) {
                        return;
                    }
                    // For an empty page: if the adapter is missing or already holds items, the end
                    // of the list is marked with the footer. If the adapter exists but is empty,
                    // the fragment shows its empty state instead.
                    if (goodsAdapter == null || (!CollectionUtils.isEmpty(goodsAdapter.getItems()))) {
                        NoDataAdapter noDataAdapter = new NoDataAdapter(fragment.getActivity());
                        fragment.getLayoutAdapter().addAdapter(noDataAdapter);
                        noDataFooterAdded = true;
                        fragment.refreshData();
                        noDataAdapter.notifyDataSetChanged();
                    } else {
                        fragment.showEmptyState();
                    }
                    return;
                }
                pageIndex++;
                goodsAdapter.setItems(couponInfoList);
                fragment.hideEmptyState();
                // The footer is added once when the total fits in one page, for example a total of
                // 15 with pageSize 20 after the first page. It is also added when the adapter's
                // item count equals the reported total.
                if (!noDataFooterAdded && (promotionCommodityList.getTotalCount() <= pageSize
                        || goodsAdapter.getItems().size() == promotionCommodityList.getTotalCount())) {
                    NoDataAdapter noDataAdapter = new NoDataAdapter(fragment.getActivity());
                    fragment.getLayoutAdapter().addAdapter(noDataAdapter);
                    noDataFooterAdded = true;
                    fragment.refreshData();

                }
                goodsAdapter.notifyDataSetChanged();
                // Starts the inherited coupon lookup for the items of this page. Its result comes
                // back through onCouponQueryResult.
                loadCouponInfo(couponInfoList, fragment.getActivity());
                break;
        }
    }

    /**
     * 优惠券信息查询结果返回
     *
     * @param data
     */
    @Override
    public void onCouponQueryResult(List<CouponInfo> data) {
        super.onCouponQueryResult(data);
        // Redraws the list after the superclass handles the coupon data, then asks for commission
        // rates for the same items.
        goodsAdapter.notifyDataSetChanged();
        requestCommissionRates(data);
    }

    /**
     * 佣金查询
     *
     * @param sourceList
     */
    private void requestCommissionRates(List<CouponInfo> sourceList) {
        String commodities = CommodityHelper.buildEgList(sourceList);
        CommodityRateTask task = new CommodityRateTask();
        task.setCommodities(commodities);
        // Needs init to have set liveDetailBean, because the divide id and anchor number come from
        // it.
        task.setOrderSettleType(liveDetailBean.getDivideId());
        task.setAnchorId(liveDetailBean.getAnchorCustNo());
        task.setTag(sourceList);
        // Id 5 routes the reply to the commission branch of onJsonResult, and the tag carries the
        // items that branch updates.
        task.setId(5);
        execute2(task);

    }

    public void init(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        liveDetailBean = (LiveDetailBean) arguments.getSerializable("live_detail_bean");
        // Appending "" makes the record id a string. It becomes the adapter keyword and is sent
        // with every product request.
        recordId = liveDetailBean.getRecordId() + "";
        setupGoodsList();
    }

    /**
     * 初始化商品列表
     */
    private void setupGoodsList() {
        if (fragmentRef.get() == null) {
            return;
        }
        LiveDialogFragment fragment = (LiveDialogFragment) fragmentRef.get();
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        goodsAdapter = new FoundGoodsAdapter(R.layout.live_good_item_layout, fragment.getActivity());
        goodsAdapter.setKeyword(recordId);
        goodsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, CouponInfo item) {
                if (fragmentRef.get() == null) {
                    return;
                }
                // Records the click with the record id and the item's subtitle and description,
                // then opens the product.
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa")
                        .setSupplierCode("list")
                        .setCommodityName("fxz")
                        .setCouponAmount(recordId)
                        .setPriceTypeCode(item.getSubtitle())
                        .setCommodityPrice(item.getDescription())
                        .setCouponPrice(item.getDescription())
                        .build());
                LiveDialogFragment fragment = (LiveDialogFragment) fragmentRef.get();
                // Items whose source is "99" and whose status is not empty open through
                // openPgCommodityWithGuide. All other items open through openCommodityWithGuide.
                if ("99".equals(item.getSource()) && !TextUtils.isEmpty(item.getStatus())) {
                    CommodityHelper.openPgCommodityWithGuide(fragment.getActivity(), 0, item, false);
                } else {
                    CommodityHelper.openCommodityWithGuide(fragment.getActivity(), 0, item, false);
                }
            }
        });
        ((LiveDialogFragment) fragment).getLayoutAdapter().addAdapter(goodsAdapter);
        requestGoodsList();
    }

    private void requestGoodsList() {
        LiveVideoCommoditiesTask task = new LiveVideoCommoditiesTask();
        task.setId(3);
        task.setCityCode(CommonUtil.getCurrentCityCode());
        task.setRecordId(recordId);
        // pageIndex is read when the task is built, which fixes the page number for this request.
        task.setPageNum(pageIndex);
        task.setPageSize(pageSize);
        task.setLoadingType(1);
        execute2(task);
    }

    /**
     * Reuses requestGoodsList, so it loads the page after the last non-empty one rather than
     * starting over at page 1.
     */
    public void refresh() {
        requestGoodsList();
    }
}
