/*
 * Holds the detailed view of one commodity parsed from a JSON object, with codes and name stored
 * in inherited CommodityBase fields and the rest in its own fields. fromJson is the only way to
 * build it, since the constructor is private; it reads every key with the lenient opt* accessors,
 * so any subset of keys parses. Numeric fields are exposed to the CommodityBase interface as text
 * through Integer.toString. rebateNote is the only field changed after parsing:
 * CommodityGroup.linkUrls sets it from a matched URL entry, and getPicUrl returns it.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class Commodity3 extends CommodityBase {
    // Hot-patch hook consulted by PatchProxy before each method body runs
    public static ChangeQuickRedirect changeQuickRedirect;

    private String generalCode;
    private String commodityPrice;

    //商品主图url版本号
    private String imgVersion;
    //月销量 （销量）
    private int monthlySales = 0;
    //30天促销量（促销销量）
    private int thirtyDaysPromoteAmount = 0;
    //商品类型
    private int commodityType;
    /**
     * Read with optInt from "baoyou" and exposed only as text by getBaoyouText; 0 when the key is
     * absent.
     */
    private int baoyou;
    //商品卖点
    private String sellingPoint;
    //价格类型
    private String priceType;
    //价格类型编码
    private int priceTypeCode;
    //原始佣金
    private String originCommission;
    //原始比例
    private String originRate;
    //佣金
    private String commissionPrice;
    private String couponSpecialPrice;
    //比例
    private String commissionRate;

    private String snPrice;
    private String couponActiveId;
    private String activitySecretKey;

    private int couponAmount;      //优惠券金额
    private double couponPrice;           //优惠券价格
    private boolean ownCommodity;   //是否自营商品

    private String localSales;      //是否为全国可配
    private String unionCommodity;  //是否为联通商品

    private String pgPrice;         //拼购价格
    private String pgActionId;      //拼购ActionID
    private String pgNum;           //成团人数

    private String noCouponCommission;    //无券反佣金额
    private String rebateCommissionRate;  //返佣比例
    /**
     * Not read from the JSON; stays null until setRebateNote is called, which
     * CommodityGroup.linkUrls does with the URL of a matching entry.
     */
    private String rebateNote;

    @Override
    public String getPicUrl() {
        // Returns rebateNote, so the value is null for a Commodity3 that never went through
        // CommodityGroup linking or that linkUrls did not match.
        return rebateNote;
    }

    @Override
    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    @Override
    public String getRebateCommissionRateText() {
        // Returns the raw rate string exactly as getRebateCommissionRate does, with no formatting
        // added.
        return rebateCommissionRate;
    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public String getUnionCommodityFlag() {
        return unionCommodity;
    }

    @Override
    public String getLocalSalesFlag() {
        return localSales;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    @Override
    public String getCommissionRate() {
        return commissionRate;
    }

    @Override
    public String getCommission() {
        return commissionPrice;
    }

    @Override
    public String getImgVersion() {
        return imgVersion;
    }

    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    @Override
    public String getPriceTypeCodeText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14050,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: priceTypeCode 4 gives "4"; an absent or non-numeric priceTypeCode key was
        // stored as 0 by optInt, giving "0".
        return Integer.toString(priceTypeCode);
    }

    @Override
    public String getBaoyouText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14051,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Integer.toString(baoyou);
    }

    @Override
    public String getCommodityTypeText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14052,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Integer.toString(commodityType);
    }

    @Override
    public String getMonthlySalesText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14054,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Integer.toString(monthlySales);
    }

    /**
     * Called by CommodityGroup.linkUrls after parsing; a later call overwrites the earlier value.
     */
    public void setRebateNote(String rebateNote) {
        this.rebateNote = rebateNote;
    }

    private Commodity3() {
    }

    /**
     * Package-private, so code outside this package builds Commodity3 through
     * CommodityBeanFactory.createCommodityDetail. No key is required: absent strings become empty,
     * absent ints 0. When PatchProxy reports isSupported, its result is returned and no field is
     * read.
     */
    static Commodity3 fromJson(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 14055,
                new Class[]{JSONObject.class}, Commodity3.class);
        if (result.isSupported) {
            return (Commodity3) result.result;
        }
        Commodity3 commodity = new Commodity3();
        // These three fields are declared in CommodityBase rather than here and are written
        // directly.
        commodity.commodityCode = jsonObject.optString("commodityCode");
        commodity.supplierCode = jsonObject.optString("supplierCode");
        commodity.commodityName = jsonObject.optString("commodityName");
        commodity.generalCode = jsonObject.optString("generalCode");
        commodity.commodityPrice = jsonObject.optString("commodityPrice");
        commodity.imgVersion = jsonObject.optString("imgVersion");
        // optInt also accepts numeric strings, so "monthlySales":"120" is stored as 120.
        commodity.monthlySales = jsonObject.optInt("monthlySales");
        commodity.thirtyDaysPromoteAmount = jsonObject.optInt("thirtyDaysPromoteAmount");
        commodity.commodityType = jsonObject.optInt("commodityType");
        commodity.baoyou = jsonObject.optInt("baoyou");
        commodity.sellingPoint = jsonObject.optString("sellingPoint");
        commodity.priceType = jsonObject.optString("priceType");
        commodity.priceTypeCode = jsonObject.optInt("priceTypeCode");
        commodity.originCommission = jsonObject.optString("originCommission");
        commodity.originRate = jsonObject.optString("originRate");
        commodity.commissionPrice = jsonObject.optString("commissionPrice");
        commodity.couponSpecialPrice = jsonObject.optString("couponSpecialPrice");
        commodity.commissionRate = jsonObject.optString("commissionRate");
        commodity.snPrice = jsonObject.optString("snPrice");
        commodity.couponActiveId = jsonObject.optString("couponActiveId");
        commodity.activitySecretKey = jsonObject.optString("activitySecretKey");
        commodity.couponAmount = jsonObject.optInt("couponAmount");
        // optDouble returns NaN, not 0, when couponPrice is absent or not numeric, so arithmetic
        // on this field needs a NaN check.
        commodity.couponPrice = jsonObject.optDouble("couponPrice");
        commodity.ownCommodity = jsonObject.optBoolean("isOwnCommodity");
        // The two is* flags here are kept as raw strings via optString, whereas isOwnCommodity
        // above is parsed with optBoolean, which gives false when absent.
        commodity.localSales = jsonObject.optString("isLocalSales");
        commodity.unionCommodity = jsonObject.optString("isUnionCommodity");
        commodity.pgPrice = jsonObject.optString("pgPrice");
        commodity.pgActionId = jsonObject.optString("pgActionId");
        commodity.pgNum = jsonObject.optString("pgNum");
        commodity.noCouponCommission = jsonObject.optString("noConponCommision");
        commodity.rebateCommissionRate = jsonObject.optString("rebateCommissionRate");
        return commodity;
    }
}
