/*
 * Enriches a shared list of CouponInfo objects with results from several network requests for a
 * fragment screen. Each request carries the list (or a CouponSection built from it) as its tag and
 * a numeric id, and onJsonResult routes the response by that id to a handler that writes into the
 * same objects. Handlers match a response item to a coupon when the coupon's subtitle equals the
 * item's commodity code and, in most cases, its description equals the supplier code. They then
 * call the refreshListView and onCouponQueryResult hooks. The coupon-detail handler can chain a
 * further group sale count request.
 */
package com.mivaro.mobile.snsoda.popularize.base;

import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.bean.ActivityCommodity;
import com.mivaro.mobile.snsoda.bean.CommodityInfo;
import com.mivaro.mobile.snsoda.bean.CommodityInfoList;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.bean.CouponSection;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.category.request.CommodityMarkBatchTask;
import com.mivaro.mobile.snsoda.category.request.TuikeParticularCouponTask;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.PgSalesBean;
import com.mivaro.mobile.snsoda.home.share.CommodityHelper;
import com.mivaro.mobile.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.home.task.PgSalesTask;
import com.mivaro.mobile.snsoda.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.snsoda.popularize.share.GroupSaleCountTask;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BisCouponPresenter extends BaseFragmentPresenter {

    public BisCouponPresenter(Fragment fragment) {
        super(fragment);
    }

    /**
     * Entry point for coupon data: returns early on an empty list or when no tokens can be built,
     * otherwise issues one of two requests chosen by a remote switch.
     */
    public void loadCouponInfo(List<CouponInfo> couponInfos, Context context) {
        if (CollectionUtils.isEmpty(couponInfos)) {
            return;
        }
        ArrayList<String> tokens = CommodityHelper.buildCommodityTokens(couponInfos);
        if (tokens == null || tokens.isEmpty()) {
            return;
        }
        // The switch defaults to "1", so when it is absent the request with id 8996 is used, and
        // its response is handled by handleCouponDetailResult; "0" selects the request with id 0,
        // handled by handleCouponInfoResult.
        if (TextUtils.equals(SwitchManager.getInstance(context).getSwitchValue("new_coupon_switch", "1"), "1")) {  // 1走新接口, 0走老接口
            // Joins the tokens into a bracketed, comma-separated string, for example ["a","b"]
            // becomes "[a,b]"; tokens are appended unquoted, exactly as built.
            StringBuilder paramBuilder = new StringBuilder();
            paramBuilder.append("[");
            for (int i = 0; i < tokens.size(); i++) {
                if (i != tokens.size() - 1) {
                    paramBuilder.append(tokens.get(i));
                    paramBuilder.append(",");
                } else {
                    paramBuilder.append(tokens.get(i));
                }
            }
            paramBuilder.append("]");
            TuikeParticularCouponTask task = new TuikeParticularCouponTask();
            task.setLoadingType(0);
            task.setProducts(paramBuilder.toString());
            // The tag carries the same list objects back to the handler, which mutates them in
            // place rather than building a new list.
            task.setTag(couponInfos);
            task.setId(8996);
            execute2(task);
        } else {
            CouponInfoTask task = new CouponInfoTask();
            task.setLoadingType(0);
            task.setProducts(tokens);
            task.setTag(couponInfos);
            task.setId(0);
            execute2(task);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // The superclass handles the result first; ids not listed below are left entirely to it.
        super.onJsonResult(task, result);
        int id = task.getId();
        if (id == 0) {
            handleCouponInfoResult(task, result);
        } else if (id == 1) {
            handleSalesResult(task, result);
        } else if (id == 8996) {
            handleCouponDetailResult(task, result);
        } else if (id == 8992) {
            handleCommodityStatusResult(task, result);
        } else if (id == 8995) {
            handleGroupSaleCountResult(task, result);
        }
    }

    /**
     * Copies each commodity's reward flag into the remark setting of the first coupon with
     * matching commodity and supplier codes; later duplicates of the same coupon are not updated.
     * On failure or unexpected data nothing is refreshed.
     */
    private void handleCommodityStatusResult(SuningJsonTask task, SuningNetResult result) {
        List<CouponInfo> couponInfos = (List<CouponInfo>) task.getTag();
        if (couponInfos == null || couponInfos.isEmpty()) {
            return;
        }
        if (result.isSuccess()) {
            if (!(result.getData() instanceof CommodityInfoList)) {
                return;
            }
            CommodityInfoList commodityInfoList = (CommodityInfoList) result.getData();
            if (CollectionUtils.isEmpty(commodityInfoList.getInfos())) {
                return;
            }
            List<CommodityInfo> infoList = commodityInfoList.getInfos();
            for (int i = 0; i < infoList.size(); i++) {
                for (int v = 0; v < couponInfos.size(); v++) {
                    if (TextUtils.equals(couponInfos.get(v).getSubtitle(), infoList.get(i).getCommodityCode())
                            && TextUtils.equals(couponInfos.get(v).getDescription(), infoList.get(i).getSupplierCode())) {
                        // 为空时设置为0
                        String rewardFlag = TextUtils.isEmpty(infoList.get(i).getRewardFlag()) ? "0" : infoList.get(i).getRewardFlag();
                        couponInfos.get(v).setRemarkSetting(rewardFlag);
                        break;
                    }
                }
            }
            // Refresh runs once after all matches, even if no coupon matched.
            refreshListView();
        }
    }

    /**
     * Writes the sold-store count as a string into the remark of each coupon that CommodityHelper
     * marks as a Pg commodity. Matching uses only the commodity code, and the first sales item
     * wins. Failure leaves coupons untouched and skips the refresh.
     */
    private void handleSalesResult(SuningJsonTask task, SuningNetResult result) {
        if (result.isSuccess()) {
            PgSalesBean pgSalesBean = (PgSalesBean) result.getData();
            ArrayList<PgSalesBean.PgSalesItemBean> salesList = pgSalesBean.getPgSalesList();

            List<CouponInfo> couponInfos = (List<CouponInfo>) task.getTag();
            for (CouponInfo casBean : couponInfos) {
                if (!CommodityHelper.isPgCommodity(casBean)) {
                    continue;
                }
                for (PgSalesBean.PgSalesItemBean salesItemBean : salesList) {
                    if (casBean.getSubtitle().equals(salesItemBean.getCommodityCode())) {
                        casBean.setRemark(String.valueOf(salesItemBean.getSaledStore()));
                        break;
                    }
                }
            }

            refreshListView();

        }
    }


    /**
     * Handles the id 8995 response, whose tag is the CouponSection created in
     * requestGroupSaleCount, and writes group sale counts into coupon remarks.
     */
    @SuppressWarnings("unchecked")
    private void handleGroupSaleCountResult(SuningJsonTask task, SuningNetResult result) {
        if (!result.isSuccess()) {
            return;
        }
        if (result.getData() == null || !(result.getData() instanceof GrppurSaleCounttBean)) {
            return;
        }

        GrppurSaleCounttBean counttBean = (GrppurSaleCounttBean) result.getData();
        CouponSection flashCouponSection = (CouponSection) task.getTag();
        if (flashCouponSection == null) {
            return;
        }
        List<CouponInfo> couponInfos = flashCouponSection.getCoupons();
        List<ActivityCommodity> flashSaleCommodityList = flashCouponSection.getActivityCommodities();
        if (couponInfos == null || flashSaleCommodityList == null ||
                CollectionUtils.isEmpty(couponInfos) || CollectionUtils.isEmpty(flashSaleCommodityList)) {
            return;
        }

        // Keys join the commodity code with the supplier code padded by padToTenDigits; the lookup
        // below pads the coupon's description the same way so both sides match even if supplier
        // codes differ in width. A repeated key keeps the last commodity.
        ConcurrentHashMap flashSalesCodeMap = new ConcurrentHashMap();
        for (ActivityCommodity activityCommodity : flashSaleCommodityList) {
            if (activityCommodity == null) {
                continue;
            }
            // Skipping entries with empty ids also guarantees the equals calls on activity id and
            // commodity code below have non-null receivers.
            if (TextUtils.isEmpty(activityCommodity.getActivityId()) || TextUtils.isEmpty(activityCommodity.getCommodityCode())
                    || TextUtils.isEmpty(activityCommodity.getSupplierCode())) {
                continue;
            }
            flashSalesCodeMap.put(activityCommodity.getCommodityCode() + CommonUtil.padToTenDigits(activityCommodity.getSupplierCode()), activityCommodity);
        }
        if (counttBean == null || flashSalesCodeMap.size() == 0) {
            return;
        }
        for (CouponInfo casBean : couponInfos) {
            // Pg goods are skipped here because their remark comes from handleSalesResult.
            if (CommodityHelper.isPgCommodity(casBean)) {
                continue;
            }
            ActivityCommodity activityCommodity = (ActivityCommodity) flashSalesCodeMap
                    .get(casBean.getSubtitle() + CommonUtil.padToTenDigits(casBean.getDescription()));
            if (activityCommodity == null) {
                continue;
            }
            // A count applies only when both the activity id matches the group purchase id and the
            // commodity code matches the part number; the first such item wins.
            for (GrppurSaleCounttBean.GrppurSaleCounttItemBean saleCounttItem : counttBean.getList()) {
                if (activityCommodity.getActivityId().equals(saleCounttItem.getGrppurId())
                        && activityCommodity.getCommodityCode().equals(saleCounttItem.getPartNumber())) {
                    casBean.setRemark(String.valueOf(saleCounttItem.getSaleCount()));
                    break;
                }
            }
        }
        refreshListView();
    }

    /**
     * Handles the id 0 response. Failure and an empty item list still notify onCouponQueryResult
     * without a refresh, while null data returns with no callback at all.
     */
    private void handleCouponInfoResult(SuningJsonTask task, SuningNetResult result) {
        List<CouponInfo> couponInfos = (List<CouponInfo>) task.getTag();
        if (!result.isSuccess()) {
            onCouponQueryResult(couponInfos);
            return;
        }
        HomeCouponInfoBean couponTotal = (HomeCouponInfoBean) result.getData();
        if (couponTotal == null) {
            return;
        }
        ArrayList<HomeCouponItemInfoBean> oldCouponInfoList = couponTotal.getCouponInfoBeen();    //老接口
        if (CollectionUtils.isEmpty(oldCouponInfoList)) {
            onCouponQueryResult(couponInfos);
            return;
        }
        for (HomeCouponItemInfoBean couponItemInfoBean : oldCouponInfoList) {
            for (CouponInfo casBean : couponInfos) {
                if (casBean.getSubtitle().equals(couponItemInfoBean.getCommodityCode())
                        && casBean.getDescription().equals(couponItemInfoBean.getSupplierCode())) {
                    // Attaches the matched item to the first coupon with the same commodity and
                    // supplier codes; the break stops one item from being attached to several
                    // coupons.
                    casBean.setLegacyHomeItem(couponItemInfoBean);
                    break;
                }
            }
        }
        onCouponQueryResult(couponInfos);
        refreshListView();
    }

    /**
     * Handles the id 8996 response. Data of another type returns silently with no callback. The
     * failure and empty cases notify onCouponQueryResult.
     */
    private void handleCouponDetailResult(SuningJsonTask task, SuningNetResult result) {
        List<CouponInfo> couponInfos = (List<CouponInfo>) task.getTag();
        if (couponInfos == null || couponInfos.isEmpty()) {
            return;
        }
        if (!result.isSuccess()) {
            onCouponQueryResult(couponInfos);
            return;
        }
        if (!(result.getData() instanceof CouponDetailBundle)) {
            return;
        }
        CouponDetailBundle detailBundle = (CouponDetailBundle) result.getData();
        if (detailBundle == null) {
            onCouponQueryResult(couponInfos);
            return;
        }
        // The group sale count request is issued before coupon details are examined, so it still
        // runs when the detail list turns out empty.
        if (!CollectionUtils.isEmpty(detailBundle.getFlashSaleItems())) {
            requestGroupSaleCount(detailBundle.getFlashSaleItems(), couponInfos);
        }
        List<CouponDetail> oldCouponInfoList = detailBundle.getCouponDetails();
        if (CollectionUtils.isEmpty(oldCouponInfoList)) {
            onCouponQueryResult(couponInfos);
            return;
        }
        for (CouponDetail oldCoupon : oldCouponInfoList) {
            for (CouponInfo casBean : couponInfos) {
                if (casBean.getSubtitle().equals(oldCoupon.getCommodityCode())
                        && casBean.getDescription().equals(oldCoupon.getSupplierCode())) {
                    casBean.setLegacyCouponBean(oldCoupon);
                    break;
                }

            }
        }
        onCouponQueryResult(couponInfos);
        refreshListView();
    }


    /**
     * Requests group purchase sale counts only when splitGoodsCodes yields exactly two non-empty
     * strings. It tags the task with a CouponSection pairing the flash sale commodities with the
     * coupons so the id 8995 handler can match them.
     */
    private void requestGroupSaleCount(List<ActivityCommodity> commodities, List<CouponInfo> couponInfos) {
        if (CollectionUtils.isEmpty(commodities)
                || CollectionUtils.isEmpty(couponInfos)) {
            return;
        }
        String[] split = CommonUtil.splitGoodsCodes(commodities);
        if (split == null || split.length != 2
                || TextUtils.isEmpty(split[0])
                || TextUtils.isEmpty(split[1])) {
            return;
        }

        GroupSaleCountTask task = new GroupSaleCountTask();
        task.setLoadingType(0);
        task.setTag(new CouponSection(commodities, couponInfos));
        task.setParams(split[0], split[1]);
        task.setId(8995);
        execute2(task);
    }

    /**
     * Requests Pg sales for the joined commodity codes; id 1 routes the response to
     * handleSalesResult.
     */
    public void requestPrice(List<CouponInfo> couponInfos) {
        if (CollectionUtils.isEmpty(couponInfos)) {
            return;
        }
        PgSalesTask task = new PgSalesTask();
        task.setSaleId(CommodityHelper.joinCommodityCodes(couponInfos));
        task.setId(1);
        task.setTag(couponInfos);
        task.setLoadingType(0);
        execute2(task);
    }

    /**
     * Called by every handler after it updates coupons; here it only logs, so any visible update
     * depends on an override.
     */
    public void refreshListView() {
        Log.i("BisFragmentPresenter", "refreshListView");
    }


    /**
     * Called by both coupon handlers on success and on their failure or empty paths, so an
     * override receives the list whether or not coupon data was attached.
     */
    public void onCouponQueryResult(List<CouponInfo> couponInfos) {
        Log.i("BisFragmentPresenter", "queryCouponNetResult");
    }


    /**
     * 查询微商商品备注设置
     */
    public void requestCommodityStatus(List<CouponInfo> couponInfos) {
        // Builds the keys from the coupons and sends them comma-separated without brackets, for
        // example ["a","b"] becomes "a,b"; id 8992 routes the response to
        // handleCommodityStatusResult.
        List<String> commodityCodes = CommodityHelper.buildPlaceholderKeys(couponInfos);
        if (commodityCodes.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < commodityCodes.size(); i++) {
            if (i != commodityCodes.size() - 1) {
                builder.append(commodityCodes.get(i));
                builder.append(",");
            } else {
                builder.append(commodityCodes.get(i));
            }
        }
        CommodityMarkBatchTask task = new CommodityMarkBatchTask();
        task.setLoadingType(0);
        task.setCommodityCodes(builder.toString());
        task.setTag(couponInfos);
        task.setId(8992);
        execute2(task);
    }

}
