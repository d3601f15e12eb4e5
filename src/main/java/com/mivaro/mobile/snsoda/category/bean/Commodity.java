/*
 * Builds one search-result commodity from JSON. Later answers then write into the shown items in
 * place through the static appendFiled and appendSaleCountFiled merges. Most merges match an item
 * by its exact commodity code plus a supplier code compared without leading zeros. The sale-count
 * merge instead left-pads the supplier code to ten digits to build a map key. Each merge returns
 * true when at least one item was written to, so the caller can decide whether to refresh the
 * list.
 */
package com.mivaro.mobile.snsoda.category.bean;

import android.text.TextUtils;

import com.mivaro.mobile.snsoda.bean.ActivityCommodity;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.snsoda.popularize.bean.ICommodity;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One commodity of the keyword search results: codes, name, price and commission, picture, sale
 * state and monthly sales, the store it is sold from, and what later requests add to it (coupon,
 * group-buying sale count, reward flag, selection). A commodity is matched to those answers by its
 * commodity and supplier codes.
 */
public class Commodity implements ICommodity, Serializable {
    private String commodityCode;
    private String supplierCode;
    private String commodityName;
    private String commodityPrice;
    private String commodityType;
    private String priceTypeCode;
    private String picUrl;
    private String imgVersion;
    private String internalC;
    private String areaCode;
    private String storeCode;
    /**
     * Read with optInt, so a missing value is 0.
     */
    private int saleStatus;
    private String monthlySales;
    private String commissionPrice;
    private String rebateCommissionRate;
    private String commissionRateInternalC;
    private String couponPrice;
    private String pgActionId;
    /**
     * Derived once in the JSON constructor and never updated afterwards.
     */
    private boolean pgGood;
    private int baoyou;
    private String mark;
    private String couponActiveId;
    /**
     * Filled only by appendSaleCountFiled and null until then.
     */
    private String saleCount;
    /**
     * Set only through setRewardFlag.
     */
    private String rewardFlag;
    /**
     * This field and the coupon fields below stay null until a coupon merge or copyCouponValue
     * fills them.
     */
    private String couponText;
    private String couponShowType;
    private String afterCouponPrice;
    private String descriptionForList;
    private String bonusRulesDescText;
    /**
     * Set only by the bundle overload of appendFiled.
     */
    private CouponDetail couponInfoBean;
    private HomeCouponItemInfoBean homeCouponItemInfoBean;
    /**
     * Set by setSelected or by a FloorItemGoodBean answer in appendFiled.
     */
    private boolean selected;

    /**
     * Leaves every string null and every number zero. The JSON constructor differs here: a missing
     * key becomes an empty string through optString.
     */
    public Commodity() {
    }

    public Commodity(JSONObject json) {
        // Missing keys read as empty strings (optString) or zero (optInt).
        commodityCode = json.optString("commodityCode");
        supplierCode = json.optString("supplierCode");
        commodityName = json.optString("commodityName");
        commodityPrice = json.optString("commodityPrice");
        commodityType = json.optString("commodityType");
        priceTypeCode = json.optString("priceTypeCode");
        picUrl = json.optString("picUrl");
        imgVersion = json.optString("imgVersion");
        internalC = json.optString("internalC");
        areaCode = json.optString("areaCode");
        storeCode = json.optString("storeCode");
        saleStatus = json.optInt("saleStatus");
        monthlySales = json.optString("monthlySales");
        commissionPrice = json.optString("commissionPrice");
        rebateCommissionRate = json.optString("rebateCommissionRate");
        commissionRateInternalC = json.optString("commissionRateInternalC");
        couponPrice = json.optString("couponPrice");
        pgActionId = json.optString("pgActionId");
        // True when the JSON gave a non-empty group-buying action id.
        pgGood = !TextUtils.isEmpty(pgActionId);
        baoyou = json.optInt("baoyou");
        mark = json.optString("mark");
        couponActiveId = json.optString("couponActiveId");
    }

    /**
     * Commodity codes must be equal, and two nulls count as equal. Supplier codes match after
     * leading zeros are dropped, so "0070123" matches "70123".
     */
    private boolean sameAs(String code, String supplier) {
        return TextUtils.equals(commodityCode, code) && TextUtils.equals(trimZeros(supplierCode), trimZeros(supplier));
    }

    private static String trimZeros(String code) {
        // Strips every leading zero, so "0000" becomes "", the same as null.
        return code == null ? "" : code.replaceFirst("^0+", "");
    }

    /**
     * Puts the price answers (or, for coupon items, the coupon answers; or the store's shelf
     * answers, goods with their selected flag) onto the shown commodities with the same codes.
     * Returns whether any shown commodity changed.
     */
    public static boolean appendFiled(List<Commodity> shown, List<?> answers, boolean isCouponItem) {
        boolean changed = false;
        if (shown == null || answers == null) {
            return false;
        }
        for (Commodity item : shown) {
            for (Object each : answers) {
                // A floor good matches on commodity code alone and copies only its selected flag.
                // The change is counted even when the flag was already the same.
                if (each instanceof FloorItemGoodBean && TextUtils.equals(item.commodityCode, ((FloorItemGoodBean) each).getCommodityCode())) {
                    item.selected = ((FloorItemGoodBean) each).isSelected();
                    changed = true;
                    // Only the first matching answer is applied to each shown item.
                    break;
                }
                Commodity answer = each instanceof Commodity ? (Commodity) each : null;
                if (answer == null || !item.sameAs(answer.commodityCode, answer.supplierCode)) {
                    continue;
                }
                // The coupon case copies four coupon fields and the price case copies three price
                // fields. Either way, null values from the answer overwrite what the item held.
                if (isCouponItem) {
                    item.couponText = answer.couponText;
                    item.couponShowType = answer.couponShowType;
                    item.afterCouponPrice = answer.afterCouponPrice;
                    item.homeCouponItemInfoBean = answer.homeCouponItemInfoBean;
                } else {
                    item.commodityPrice = answer.commodityPrice;
                    item.commissionPrice = answer.commissionPrice;
                    item.rebateCommissionRate = answer.rebateCommissionRate;
                }
                changed = true;
                break;
            }
        }
        return changed;
    }

    /**
     * Puts each coupon of the bundle onto the shown commodity with the same codes.
     */
    public static boolean appendFiled(List<Commodity> shown, CouponDetailBundle bundle) {
        boolean changed = false;
        // Null at any level means nothing is merged and false is returned.
        if (shown == null || bundle == null || bundle.getCouponDetails() == null) {
            return false;
        }
        for (Commodity item : shown) {
            for (CouponDetail detail : bundle.getCouponDetails()) {
                if (detail == null || !item.sameAs(detail.getCommodityCode(), detail.getSupplierCode())) {
                    continue;
                }
                item.couponInfoBean = detail;
                // A detail without a coupon part still sets couponInfoBean and counts as a change.
                // The coupon text the item held before stays in place.
                if (detail.getCouponDetail() != null) {
                    item.couponShowType = detail.getCouponDetail().getCouponShowType();
                    item.couponText = detail.getCouponDetail().getCouponValue();
                    item.afterCouponPrice = detail.getCouponDetail().getAfterCouponPrice();
                    item.descriptionForList = detail.getCouponDetail().getDescriptionForList();
                }
                if (detail.getBonusRules() != null) {
                    item.bonusRulesDescText = detail.getBonusRules().getBonusRulesDesc();
                }
                changed = true;
                break;
            }
        }
        return changed;
    }

    /**
     * Puts the group-buying sale counts onto the shown commodities: a commodity's flash-sale
     * activity (keyed by commodity code and ten-digit supplier code) names the group whose count
     * it takes.
     */
    public static boolean appendSaleCountFiled(List<Commodity> shown, Map<String, ActivityCommodity> activities, GrppurSaleCounttBean counts) {
        boolean changed = false;
        if (shown == null || activities == null || counts == null || counts.getList() == null) {
            return false;
        }
        for (Commodity item : shown) {
            // Left-pads to ten digits to build the map key, so supplier "70123" becomes
            // "0000070123". A longer code is used as it is.
            String supplier = item.supplierCode == null ? "" : item.supplierCode;
            while (supplier.length() < 10) {
                supplier = "0" + supplier;
            }
            ActivityCommodity activity = activities.get(item.commodityCode + supplier);
            if (activity == null) {
                continue;
            }
            // A count matches when its grppurId equals the activity id, and the first match wins.
            for (GrppurSaleCounttBean.GrppurSaleCounttItemBean count : counts.getList()) {
                if (TextUtils.equals(count.getGrppurId(), activity.getActivityId())) {
                    item.saleCount = count.getSaleCount();
                    changed = true;
                    break;
                }
            }
        }
        return changed;
    }

    /**
     * Takes the coupon of a coupon answer item, with its codes.
     */
    public void copyCouponValue(HomeCouponItemInfoBean item) {
        // Also overwrites both codes, which changes how this item matches in later merges.
        commodityCode = item.getCommodityCode();
        supplierCode = item.getSupplierCode();
        couponText = item.getCouponText();
        couponShowType = item.getCouponShowType();
        afterCouponPrice = item.getAfterCouponPrice();
    }

    public void setHomeCouponItemInfoBean(HomeCouponItemInfoBean homeCouponItemInfoBean) {
        this.homeCouponItemInfoBean = homeCouponItemInfoBean;
    }

    public HomeCouponItemInfoBean getHomeCouponItemInfoBean() {
        return homeCouponItemInfoBean;
    }

    public CouponDetail getCouponInfoBean() {
        return couponInfoBean;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public String getInternalC() {
        return internalC;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public String getMonthlySales() {
        return monthlySales;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    public String getCommissionRateInternalC() {
        return commissionRateInternalC;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public int getBaoyou() {
        return baoyou;
    }

    @Override
    public String getMark() {
        return mark;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    /**
     * False for items made with the no-argument constructor.
     */
    public boolean isPgGood() {
        return pgGood;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public String getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(String rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public String getCouponText() {
        return couponText;
    }

    public String getCouponShowType() {
        return couponShowType;
    }

    public String getAfterCouponPrice() {
        return afterCouponPrice;
    }

    public String getDescriptionForList() {
        return descriptionForList;
    }

    public String getBonusRulesDescText() {
        return bonusRulesDescText;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
