/*
 * Merges network results into the CouponInfo product items shown by an activity page. onJsonResult
 * picks a handler from the task id: 0 attaches coupon items, 1 sets sales counts on a list, 2046
 * attaches coupon details, and -1 sets the sales count of one product requested through
 * requestSaledStore. Each handler reads the CouponInfo list or single item from the task tag,
 * changes those objects in place and then calls refreshList. refreshList only logs, so subclasses
 * override it to redraw. Tasks with any other id are ignored.
 */
package com.mivaro.mobile.snsoda.popularize.base;

import android.util.Log;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.PgSalesBean;
import com.mivaro.mobile.snsoda.home.share.CommodityHelper;
import com.mivaro.mobile.snsoda.home.task.PgSalesTask;
import com.mivaro.mobile.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter，处理有展示商品信息的页面；包含：CouponInfo
 */
public  abstract class ProductInfoPresenter extends BaseActivityPresenter {
    public ProductInfoPresenter(SuningActivity activity) {
        super(activity);
    }

    @Override
    public void onJsonResult(SuningJsonTask netTask, SuningNetResult netResult) {
        super.onJsonResult(netTask, netResult);
        // Callers must set these ids on their tasks; requestSaledStore sets -1 itself.
        int taskId = netTask.getId();
        switch (taskId) {
            case 0:
                applyCoupons(netTask, netResult);
                break;
            case 1:
                applySalesCounts(netTask, netResult);
                break;
            case 2046:
                applyCouponBundles(netTask, netResult);
                break;
            case -1:
                applySaledStore(netTask, netResult);
                break;

        }
    }

    /**
     * 销量与库存
     */
    private void applySaledStore(SuningJsonTask netTask, SuningNetResult netResult) {
        // Only the first sales entry is used, and the tag must be the single CouponInfo set by
        // requestSaledStore.
        if (netResult.isSuccess()) {
            PgSalesBean pgSalesBean = (PgSalesBean) netResult.getData();
            ArrayList<PgSalesBean.PgSalesItemBean> pgSalesBeanList = pgSalesBean.getPgSalesList();
            if (CollectionUtils.isEmpty(pgSalesBeanList)) {
                return;
            }
            PgSalesBean.PgSalesItemBean salesBean = pgSalesBeanList.get(0);
            CouponInfo info = (CouponInfo) netTask.getTag();
            // The remark holds the count as text, so a count of 37 becomes "37".
            info.setRemark(salesBean.getSaledStore() + "");
            refreshList();
        }
    }


    /**
     * 将销量信息收集到具体商品
     */
    private void applySalesCounts(SuningJsonTask netTask, SuningNetResult netResult) {
        if (netResult.isSuccess()) {
            PgSalesBean pgSalesBean = (PgSalesBean) netResult.getData();
            ArrayList<PgSalesBean.PgSalesItemBean> pgSalesBeanList = pgSalesBean.getPgSalesList();
            // The tag must be a List<CouponInfo>. Products that are not pg goods keep their current
            // remark.
            List<CouponInfo> couponInfoList = (List<CouponInfo>) netTask.getTag();
            // For each product, the first sales entry whose commodity code equals its subtitle
            // wins.
            for (CouponInfo couponInfo : couponInfoList) {
                if (!CommodityHelper.isPgCommodity(couponInfo)) {
                    continue;
                }
                for (PgSalesBean.PgSalesItemBean pgSalesItemBean : pgSalesBeanList) {
                    if (couponInfo.getSubtitle().equals(pgSalesItemBean.getCommodityCode())) {
                        couponInfo.setRemark(String.valueOf(pgSalesItemBean.getSaledStore()));
                        break;
                    }
                }
            }
            // Called after any successful result, even when no product matched.
            refreshList();
        }
    }

    /**
     * 将优惠券数据收集到具体商品
     */
    private void applyCoupons(SuningJsonTask netTask, SuningNetResult netResult) {
        // The tag is read as the List<CouponInfo> of products the request was made for.
        List<CouponInfo> couponInfoList = (List<CouponInfo>) netTask.getTag();
        if (!netResult.isSuccess()) {
            return;
        }
        HomeCouponInfoBean homeCouponInfoBean = (HomeCouponInfoBean) netResult.getData();
        if (homeCouponInfoBean == null) {
            return;
        }
        ArrayList<HomeCouponItemInfoBean> couponInfoBeen = homeCouponInfoBean.getCouponInfoBeen();
        if (CollectionUtils.isEmpty(couponInfoBeen)) {
            return;
        }
        // Each coupon item goes to the first product whose subtitle equals its commodity code and
        // whose description equals its supplier code; if several items match one product, the last
        // one processed stays.
        for (HomeCouponItemInfoBean itemInfoBean : couponInfoBeen) {
            for (CouponInfo info : couponInfoList) {
                if (info.getSubtitle().equals(itemInfoBean.getCommodityCode()) && info.getDescription().equals(itemInfoBean.getSupplierCode())) {
                    info.setHomeCouponItem(itemInfoBean);
                    break;
                }
            }
        }
        // Reached only when at least one coupon item came back, even if none matched.
        refreshList();
    }

    /**
     * 将优惠券数据收集到具体商品
     */
    private void applyCouponBundles(SuningJsonTask netTask, SuningNetResult netResult) {
        List<CouponInfo> couponInfoList = (List<CouponInfo>) netTask.getTag();
        if (couponInfoList == null || couponInfoList.isEmpty()) {
            return;
        }
        if (!netResult.isSuccess()) {
            return;
        }
        // The instanceof test also turns away null data.
        if (!(netResult.getData() instanceof CouponDetailBundle)) {
            return;
        }
        CouponDetailBundle couponDetailBundle = (CouponDetailBundle) netResult.getData();
        if (couponDetailBundle == null) {
            return;
        }
        List<CouponDetail> couponDetails = couponDetailBundle.getCouponDetails();
        if (CollectionUtils.isEmpty(couponDetails)) {
            return;
        }
        // Same matching as in applyCoupons, but the detail is stored with setCouponBean.
        for (CouponDetail couponDetail : couponDetails) {
            for (CouponInfo info : couponInfoList) {
                if (info.getSubtitle().equals(couponDetail.getCommodityCode()) && info.getDescription().equals(couponDetail.getSupplierCode())) {
                    info.setCouponBean(couponDetail);
                    break;
                }
            }
        }
        refreshList();
    }

    /**
     * 查询单个商品销量
     *
     * @param couponInfo 待查询的商品
     */
    public void requestSaledStore(CouponInfo couponInfo) {
        // A one-element list lets the shared helper build the sale id from the commodity codes.
        List<CouponInfo> infoList = new ArrayList<>();
        infoList.add(couponInfo);
        PgSalesTask pgSalesTask = new PgSalesTask();
        pgSalesTask.setSaleId(CommodityHelper.joinCommodityCodes(infoList));
        // Id -1 routes the result to applySaledStore, which reads this tag.
        pgSalesTask.setId(-1);
        pgSalesTask.setTag(couponInfo);
        // Loading type 0 runs the request without a loading dialog.
        pgSalesTask.setLoadingType(0);
        execute2(pgSalesTask);
    }


    /**
     * 刷新列表接口
     */
    public void refreshList() {
        // The default only logs.
        Log.i("BsiActivityPresenter", "refreshListView");
    }
}
