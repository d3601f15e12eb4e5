/*
 * Holds one commodity parsed from a server JSON object: name and codes, several price strings,
 * coupon and group-buy data, sale counts and flags. The JSON constructor is the only code here
 * that fills fields. Most fields are set only when their key is present and not JSON null, so
 * absent keys leave null or the field's initial value, while a few prices fall back to "0.00".
 * Identity rests on commodityCode and supplierCode in both equals and hashCode, and clone and copy
 * produce a shallow field copy. equals, hashCode and copy first offer the call to an installed
 * Robust patch.
 */
package com.mivaro.mobile.smallshop.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

import org.json.JSONObject;

public class Commodity2 extends BaseBean2 implements ICommodity, Serializable, Cloneable {

    private String commodityName;
    private String commodityCode;
    private String supplierCode;
    private String commodityFlag;
    private String shopCode;
    private String imgVersion;
    private String picUrl;

    private String monthlySales;  // 月销量
    private String couponPrice;

    private String commodityPrice; // 商品价格
    private String couponSpecialPrice;
    private String snPrice;

    private String commissionPrice;
    private String commission;   // 佣金

    private String rate;
    private String couponActiveId;
    private String activitySecretKey;
    private String couponAmount;
    /**
     * Starts as an empty string, so it stays non-null when the JSON lacks the key or holds null
     * there.
     */
    private String commodityType = "";
    private String priceType;
    private String couponLimit;
    private String couponCmmdtyId;


    private boolean selected = false;

    /**
     * The JSON constructor sets this to true only when pgActionId is present and non-empty.
     */
    private boolean hasPgAction = false;

    @Deprecated
    private String isOwnCommodity ;

    /**
     * Read from the JSON key baoyou with optInt; stays 0 when that key is absent or null.
     */
    private int freeShipping; // 是否包邮

    private String handWork;

    private String selectId;

    private int saleStatus;

    public int getSaleStatus() {
        return saleStatus;
    }

    public String getCommission() {
        return commission;
    }

    public String getPgPrice() {
        return pgPrice;
    }

    public String getPgActiveId() {
        return pgActiveId;
    }

    public String getSaledStore() {
        return saledStore;
    }

    private int isSale;
    private String tagText;
    private String pgNum;
    private String priceTypeCode;
    private String isUnionCommodity;

    private String activityId;
    private String pgActionId;
    private String grade;

    private boolean isLocalSales;
    private String pgPrice;
    private String pgActiveId;

    private boolean isChecked = false;
    private String saledStore;
    private long createdTime = 0;

    /**
     * Filled from the JSON key commoditySoure.
     */
    private String commoditySource;

    private String ysPrice ;

    private String unSoldAmt;
    private String saledAmt;

    private String commodityPriceFlag;

    private String ygCommodityType;
    private String ygPriceTypeCode;

    private boolean isOwn = false;
    private boolean isExtra = false;

    /**
     * No field is filled here, so only the initializers apply: commodityType is empty, the flags
     * are false and the numbers are 0.
     */
    public Commodity2() {
    }

    /**
     * Delegates to copy, so it returns the same shallow copy and goes through the same patch
     * check.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Null input yields an empty instance. Name, code, supplier code and rebate rate are read with
     * optString even when the key is missing, so they take optString's fallback; every other field
     * goes through an isNull guard.
     */
    public Commodity2(JSONObject commodityJson) {
        if (commodityJson == null) {
            return;
        }

        commodityName = commodityJson.optString("commodityName");
        commodityCode = commodityJson.optString("commodityCode");
        rebateCommissionRate = commodityJson.optString("rebateCommissionRate");
        supplierCode = commodityJson.optString("supplierCode");
        // The isNull guard covers both a missing key and an explicit JSON null; in either case the
        // field keeps its initial value.
        if (!commodityJson.isNull("handWork")) {
            handWork = commodityJson.optString("handWork");
        }
        if (!commodityJson.isNull("commodityFlag")) {
            commodityFlag = commodityJson.optString("commodityFlag");
        }
        if (!commodityJson.isNull("shopCode")) {
            shopCode = commodityJson.optString("shopCode");
        }
        if (!commodityJson.isNull("imgVersion")) {
            imgVersion = commodityJson.optString("imgVersion");
        }
        if (!commodityJson.isNull("picUrl")) {
            picUrl = commodityJson.optString("picUrl");
        }
        if (!commodityJson.isNull("monthlySales")) {
            monthlySales = commodityJson.optString("monthlySales");
        }
        if (!commodityJson.isNull("couponPrice")) {
            couponPrice = commodityJson.optString("couponPrice");
        }
        // An empty or missing price becomes "0.00": {"commodityPrice":""} stores "0.00" and
        // {"commodityPrice":"12.50"} stores "12.50". The next line applies the same rule to
        // couponSpecialPrice.
        commodityPrice = TextUtils.isEmpty(commodityJson.optString("commodityPrice")) ? "0.00" : commodityJson.optString("commodityPrice");
        couponSpecialPrice = TextUtils.isEmpty(commodityJson.optString("couponSpecialPrice")) ? "0.00" : commodityJson.optString("couponSpecialPrice");
        if (!commodityJson.isNull("commissionPrice")) {
            commissionPrice = commodityJson.optString("commissionPrice");
        }
        if (!commodityJson.isNull("commission")) {
            commission = commodityJson.optString("commission");
        }
        if (!commodityJson.isNull("rate")) {
            rate = commodityJson.optString("rate");
        }
        if (!commodityJson.isNull("couponActiveId")) {
            couponActiveId = commodityJson.optString("couponActiveId");
        }
        if (!commodityJson.isNull("activitySecretKey")) {
            activitySecretKey = commodityJson.optString("activitySecretKey");
        }
        if (!commodityJson.isNull("couponAmount")) {
            couponAmount = commodityJson.optString("couponAmount");
        }
        if (!commodityJson.isNull("isOwnCommodity")) {
            isOwnCommodity = commodityJson.optString("isOwnCommodity");
        }

        if (!commodityJson.isNull("selectId")) {
            selectId = commodityJson.optString("selectId");
        }
        if (!commodityJson.isNull("commodityType")) {
            commodityType = commodityJson.optString("commodityType");
        }
        if (!commodityJson.isNull("priceType")) {
            priceType = commodityJson.optString("priceType");
        }
        // A baoyou value that optInt cannot read as a number gives its fallback 0.
        if (!commodityJson.isNull("baoyou")) {
            freeShipping = commodityJson.optInt("baoyou");
        }
        // An empty id is stored but leaves hasPgAction false.
        if (!commodityJson.isNull("pgActionId")) {
            pgActionId = commodityJson.optString("pgActionId");
            if (!TextUtils.isEmpty(pgActionId)) {
                hasPgAction = true;
            }
        }

        if (!commodityJson.isNull("saleStatus")) {
            // Fallback 1 applies only when the key exists with a non-numeric value, because the
            // guard skips absent keys. "abc" gives 1, 3 gives 3, and no key leaves 0. isSale below
            // follows the same rule.
            saleStatus = commodityJson.optInt("saleStatus", 1);
        }
        if (!commodityJson.isNull("isSale")) {
            isSale = commodityJson.optInt("isSale", 1);
        }
        if (!commodityJson.isNull("selected")) {
            // Only the text "true" selects the item; a JSON boolean true also reads as "true"
            // through optString, while "1" or "yes" leave it false.
            selected = "true".equals(commodityJson.optString("selected"));
        }

        if (!commodityJson.isNull("pgNum")) {
            pgNum = commodityJson.optString("pgNum");
        }
        if (!commodityJson.isNull("snPrice")) {
            // Unlike commodityPrice, snPrice gets the "0.00" default only when the key is present
            // but empty; an absent or null key leaves it null.
            snPrice = TextUtils.isEmpty(commodityJson.optString("snPrice")) ? "0.00" : commodityJson.optString("snPrice");
        }
        if (!commodityJson.isNull("priceTypeCode")) {
            priceTypeCode = commodityJson.optString("priceTypeCode");
        }

        if (!commodityJson.isNull("isUnionCommodity")) {
            isUnionCommodity = commodityJson.optString("isUnionCommodity");
        }

        if (!commodityJson.isNull("activityId")) {
            activityId = commodityJson.optString("activityId");
        }

        if (!commodityJson.isNull("grade")) {
            grade = commodityJson.optString("grade");
        }
        if (!commodityJson.isNull("couponCmmdtyId")) {
            couponCmmdtyId = commodityJson.optString("couponCmmdtyId");
        }
        if (!commodityJson.isNull("couponLimit")) {
            couponLimit = commodityJson.optString("couponLimit");
        }

        if (!commodityJson.isNull("isLocalSales")) {
            // optBoolean yields false for any value it cannot read as a boolean.
            isLocalSales = commodityJson.optBoolean("isLocalSales");
        }

        if (!commodityJson.isNull("pgPrice")) {
            pgPrice = commodityJson.optString("pgPrice");
        }

        if (!commodityJson.isNull("pgActiveId")) {
            pgActiveId = commodityJson.optString("pgActiveId");
        }
        if (!commodityJson.isNull("saledStore")) {
            saledStore = commodityJson.optString("saledStore");
        }
        if (!commodityJson.isNull("commoditySoure")) {
            commoditySource = commodityJson.optString("commoditySoure");
        }
        if (!commodityJson.isNull("ysPrice")) {
            ysPrice = commodityJson.optString("ysPrice");
        }
        if (!commodityJson.isNull("unSoldAmt")) {
            unSoldAmt = commodityJson.optString("unSoldAmt");
        }
        if (!commodityJson.isNull("saledAmt")) {
            saledAmt = commodityJson.optString("saledAmt");
        }
        if (!commodityJson.isNull("commodityPriceFlag")) {
            commodityPriceFlag = commodityJson.optString("commodityPriceFlag");
        }

        if (!commodityJson.isNull("ygCommodityType")) {
            ygCommodityType = commodityJson.optString("ygCommodityType");
        }
        if (!commodityJson.isNull("ygPriceTypeCode")) {
            ygPriceTypeCode = commodityJson.optString("ygPriceTypeCode");
        }
    }

    public String getTagText() {
        return tagText;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getMonthlySales() {
        return monthlySales;
    }

    /**
     * Never null for JSON-built instances because of the "0.00" default; null for instances from
     * the no-argument constructor.
     */
    public String getCommodityPrice() {
        return commodityPrice;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getYsPrice() {
        return ysPrice;
    }

    public String getUnSoldAmt() {
        return unSoldAmt;
    }

    public String getSaledAmt() {
        return saledAmt;
    }

    public String getCommoditySource() {
        return commoditySource;
    }

    /**
     * Two commodities are equal when both commodityCode and supplierCode match, whatever their
     * prices, selection or other fields, so a re-parsed item matches an earlier one in lists and
     * sets. Because getClass is compared, an instance of a subclass never equals a plain
     * Commodity2.
     */
    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 12130,
                new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) return (Boolean) proxy.result;
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Commodity2 that = (Commodity2) o;

        if (!commodityCode.equals(that.commodityCode)) return false;
        return supplierCode.equals(that.supplierCode);
    }

    /**
     * Combines the same two codes as equals so that equal objects hash alike: result = 31 *
     * commodityCode.hashCode() + supplierCode.hashCode().
     */
    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12131,
                new Class[0], Integer.TYPE);
        if (proxy.isSupported) return (Integer) proxy.result;
        int result = commodityCode.hashCode();
        result = 31 * result + supplierCode.hashCode();
        return result;
    }

    /**
     * Shallow copy through Object.clone. Every field is a String or a primitive, so the copy
     * shares only immutable strings with the original. Returns null if clone throws.
     */
    public Commodity2 copy() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12133,
                new Class[0], Commodity2.class);
        if (proxy.isSupported) return (Commodity2) proxy.result;
        Commodity2 c = null;
        try {
            c = (Commodity2) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return c;
    }

    private String rebateCommissionRate;

    /**
     * Robust patch slot consulted by equals, hashCode and copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
