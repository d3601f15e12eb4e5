/*
 * Carries one similar commodity and lets later answers fill in what the list answer lacks. The
 * JSON constructor reads the list fields, while picture url, coupon fields and the selected state
 * start empty. Coupon and shelf answers become beans of this same type through the no-argument
 * constructor plus copyCouponValue or copyValue. appendFiled then copies their coupon or selected
 * state into the list items with matching commodity and supplier codes. As an ICommodity it
 * exposes codes, name, price type, baoyou, type, mark and coupon activity id.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.mivaro.mobile.snsoda.category.bean.Commodity;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;

import org.json.JSONObject;

import java.util.List;

/**
 * 相似商品: one commodity of the detail page's similar list, read from the similar answer, then
 * merged with its coupon (coupon answer) and its in-my-shop state (shelf answer).
 */
public class SimilarCommodityBean extends BaseBean implements ICommodity {
    private String commodityCode;
    private String supplierCode;
    private String commodityName;
    private String commodityPrice;
    private String commissionPrice;
    private String rebateCommissionRate;
    private String priceTypeCode;
    private String commodityType;
    private String mark;
    private int baoyou;
    private String couponActiveId;
    private String couponShowType;
    private String couponText;
    private String pgActionId;
    private String imgUrl;
    private String imgVersion;
    private String monthlySales;
    private int saleStatus;
    /**
     * False until a shelf merge or setSelected changes it.
     */
    private boolean selected;

    public SimilarCommodityBean() {
    }

    public SimilarCommodityBean(JSONObject item) {
        commodityCode = item.optString("commodityCode");
        supplierCode = item.optString("supplierCode");
        commodityName = item.optString("commodityName");
        commodityPrice = item.optString("commodityPrice");
        commissionPrice = item.optString("commissionPrice");
        rebateCommissionRate = item.optString("rebateCommissionRate");
        priceTypeCode = item.optString("priceTypeCode");
        commodityType = item.optString("commodityType");
        mark = item.optString("mark");
        // optInt gives 0 when baoyou is missing or not a number; saleStatus below works the same
        // way.
        baoyou = item.optInt("baoyou");
        pgActionId = item.optString("pgActionId");
        imgVersion = item.optString("imgVersion");
        monthlySales = item.optString("monthlySales");
        saleStatus = item.optInt("saleStatus");
    }

    /**
     * Merges the coupon answer (isCoupon) or the shelf answer into the similar list: each item
     * takes the coupon, or the selected state, of the appended item with its commodity and
     * supplier code. Returns the similar list (an empty list gives the appended items).
     */
    public static List<SimilarCommodityBean> appendFiled(List<SimilarCommodityBean> similarList,
                                                         List<SimilarCommodityBean> appends, boolean isCoupon) {
        // When both lists are absent, the result is null, because appends is returned as is.
        if (similarList == null || similarList.isEmpty()) {
            return appends;
        }
        if (appends == null) {
            return similarList;
        }
        // Each base item scans appends in order, takes the first match and stops there. For
        // example, item A/S against appends [A/S with coupon X, A/S with coupon Y] ends with
        // coupon X. The cost grows as base size times appends size.
        for (SimilarCommodityBean item : similarList) {
            for (SimilarCommodityBean append : appends) {
                if (!item.isSame(append)) {
                    continue;
                }
                // The coupon merge copies all three coupon fields, null ones included, and leaves
                // selected alone; the shelf merge copies only selected.
                if (isCoupon) {
                    item.couponShowType = append.couponShowType;
                    item.couponText = append.couponText;
                    item.couponActiveId = append.couponActiveId;
                } else {
                    item.selected = append.selected;
                }
                break;
            }
        }
        // The items are changed in place, and the same list object that came in is returned.
        return similarList;
    }

    private boolean isSame(SimilarCommodityBean other) {
        // The commodity code must be non-null and equal. Supplier codes match when both are null
        // or both are equal, so a base item with a null commodity code never matches anything.
        return commodityCode != null && commodityCode.equals(other.commodityCode)
                && (supplierCode == null ? other.supplierCode == null : supplierCode.equals(other.supplierCode));
    }

    /** Takes the codes and in-my-shop state of a shelf answer item. */
    public void copyValue(Commodity commodity) {
        // Copying the codes as well as the state is what lets this bean be matched by isSame in
        // appendFiled; the coupon copy below does the same.
        commodityCode = commodity.getCommodityCode();
        supplierCode = commodity.getSupplierCode();
        selected = commodity.isSelected();
    }

    /** Takes the codes and coupon of a coupon answer item. */
    public void copyCouponValue(HomeCouponItemInfoBean item) {
        commodityCode = item.getCommodityCode();
        supplierCode = item.getSupplierCode();
        couponShowType = item.getCouponShowType();
        couponText = item.getCouponText();
        couponActiveId = item.getActivityId();
    }

    /** A group-buy commodity has a group-buy activity. */
    public boolean isPgGood() {
        // An empty string, which optString gives for a missing key, counts as having no activity.
        return pgActionId != null && pgActionId.length() > 0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getCommodityCode() {
        return commodityCode;
    }

    @Override
    public String getSupplierCode() {
        return supplierCode;
    }

    @Override
    public String getCommodityName() {
        return commodityName;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    @Override
    public int getBaoyou() {
        return baoyou;
    }

    @Override
    public String getCommodityType() {
        return commodityType;
    }

    @Override
    public String getMark() {
        return mark;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    public String getCouponShowType() {
        return couponShowType;
    }

    public String getCouponText() {
        return couponText;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public String getMonthlySales() {
        return monthlySales;
    }

    public int getSaleStatus() {
        return saleStatus;
    }
}
