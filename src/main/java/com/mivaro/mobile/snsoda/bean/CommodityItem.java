/*
 * Reads one commodity JSON object into a CommodityBase subtype. Numbers and flags are stored in
 * typed fields and handed back as strings by the overridden getters. The constructor is private,
 * so outside this class objects come only from fromJson, which reads every key with an opt call; a
 * missing or mistyped key gives a default value instead of an exception.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class CommodityItem extends CommodityBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String imgVersion;
    private String priceType;
    private String priceTypeCode;
    private String couponPrice;
    private String commodityPrice;
    private String couponSpecialPrice;
    private String commissionPrice;
    /**
     * Boxed, but fromJson always assigns it from optInt, so it is never null on objects built
     * here.
     */
    private Integer monthlySales;
    private String couponRuleId;
    private String couponActiveId;
    private String activitySecretKey;
    /**
     * Read with optLong, so a missing key gives 0.
     */
    private long couponAmount;
    /**
     * Filled from the JSON key isOwnCommodity, not ownCommodity.
     */
    private boolean ownCommodity;
    private int commodityType;

    private String pgActionId;
    private String pgNum;
    private String pgPrice;
    private String snPrice;
    private int baoyou;
    private String sellingPoint;
    private int saleStatus;
    private String extraInfo;
    // 为了区别无券价无券佣金
    private String noCouponCommission;
    // 为了区别无券价返利折扣比例
    private String rebateCommissionRate;

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * fromJson never reads extraInfo; this setter is the only writer shown, so the value stays
     * null until it is called.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    @Override
    public String getCommissionRate() {
        return rebateCommissionRate;
    }

    @Override
    public String getSaleStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14120, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Turns the stored int into text, for example a saleStatus of 3 becomes "3", and a missing
        // key gives "0".
        return Integer.toString(saleStatus);
    }

    @Override
    public String getBaoyou() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14121, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A missing baoyou key gives 0 from optInt, so this method returns "0" rather than null.
        return Integer.toString(baoyou);
    }


    @Override
    public String getSnPrice() {
        return snPrice;
    }


    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public String getCommodityType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14122, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the number as text, for example a commodityType of 2 becomes "2".
        return Integer.toString(commodityType);
    }

    @Override
    public String getOwnCommodityFlag() {
        // Returns "true" or "false"; a missing isOwnCommodity key gives "false".
        return Boolean.toString(ownCommodity);
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    @Override
    public String getCommissionPrice() {
        return commissionPrice;
    }

    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    @Override
    public String getMonthlySales() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14125, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Unboxes monthlySales; a JSON value of 120 gives "120", and a missing key gives "0".
        return Integer.toString(monthlySales);
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    @Override
    public String getImgVersion() {
        return imgVersion;
    }

    /**
     * Private, so fromJson is the way to create an item.
     */
    private CommodityItem() {
    }

    static CommodityItem fromJson(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 14126, new Class[]{JSONObject.class}, CommodityItem.class);
        if (result.isSupported) {
            return (CommodityItem) result.result;
        }
        CommodityItem mItem = new CommodityItem();
        // These three fields belong to CommodityBase; they are set here because the constructor
        // takes no arguments.
        mItem.commodityCode = jsonObject.optString("commodityCode");
        mItem.supplierCode = jsonObject.optString("supplierCode");
        mItem.commodityName = jsonObject.optString("commodityName");

        mItem.imgVersion = jsonObject.optString("imgVersion");
        mItem.priceType = jsonObject.optString("priceType");
        mItem.priceTypeCode = jsonObject.optString("priceTypeCode");
        // optInt accepts a number, or a string that parses as one, so "120" and 120 both give 120;
        // anything else gives 0.
        mItem.monthlySales = jsonObject.optInt("monthlySales");
        mItem.couponPrice = jsonObject.optString("couponPrice");
        mItem.commodityPrice = jsonObject.optString("commodityPrice");
        mItem.couponSpecialPrice = jsonObject.optString("couponSpecialPrice");
        mItem.commissionPrice = jsonObject.optString("commissionPrice");
        mItem.couponRuleId = jsonObject.optString("couponRuleId");
        mItem.couponActiveId = jsonObject.optString("couponActiveId");
        mItem.activitySecretKey = jsonObject.optString("activitySecretKey");
        mItem.couponAmount = jsonObject.optLong("couponAmount");
        mItem.ownCommodity = jsonObject.optBoolean("isOwnCommodity");
        mItem.commodityType = jsonObject.optInt("commodityType");
        mItem.pgActionId = jsonObject.optString("pgActionId");
        mItem.pgNum = jsonObject.optString("pgNum");
        mItem.pgPrice = jsonObject.optString("pgPrice");
        mItem.snPrice = jsonObject.optString("snPrice");
        mItem.baoyou = jsonObject.optInt("baoyou");
        mItem.sellingPoint = jsonObject.optString("sellingPoint");
        mItem.saleStatus = jsonObject.optInt("saleStatus");
        mItem.noCouponCommission = jsonObject.optString("noCouponCommission");
        // Both fields are read from the JSON, but of the two only rebateCommissionRate is returned
        // by a getter in this class.
        mItem.rebateCommissionRate = jsonObject.optString("rebateCommissionRate");
        return mItem;

    }
}
