/*
 * Holds one commodity from a search response and exposes it through the CommodityBase getters.
 * parse copies 33 keys from a JSON object into typed fields. Getters for the int and double fields
 * turn them into strings, so callers get text for every value. A key absent from the JSON yields
 * an empty string, 0, false or NaN, depending on the field's type. Some getters read a field under
 * another name, such as getPrice from commodityPrice and getPicUrl from mainPicUrl.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class Commodity2 extends CommodityBase {
    /**
     * Static hook passed to each PatchProxy.proxy call in this class; when a call reports
     * isSupported, the method returns the proxied result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String couponActiveId;//券活动ID 字符串类型
    private boolean isOwnCommodity;//判断是否自营商品 布尔类型
    private String couponPrice;//券售价 优惠券优惠后的价格
    private String couponSpecialPrice;
    private int isReserveCommodity;//是否预售商品  是1 否0默认为0 整型
    private String couponAmount;//优惠券金额 字符串类型
    private int commodityType;//商品类型 整型
    private int saleStatus;//销售状态 整型
    private String imgVersion;//图片版本 字符串类型
    private String mainPicUrl;//图片url 字符串类型
    private String pgPrice;//拼购价格 字符串类型
    private String pgNum;//拼购人数 字符串类型
    private String pgActionId;//拼购管理系统营销活动ID 字符串类型
    /**
     * Parsed with optDouble, so a missing key stores NaN and getCommissionRate then returns "NaN".
     */
    private double commissionRate;//佣金比例 百分比，数值型
    private String rebateCommissionRate;//佣金比例 百分比，字符串
    private String originCommission;//原佣金 字符串类型
    private String originRate;//原佣金比例 字符串类型
    private String commodityPrice;//商品售价 字符串类型
    private String noCouponCommission;//不领券佣金 字符串类型
    private String commissionPrice;//傭金金额 字符串类型
    private String snPrice;//价格 字符串类型
    private int priceTypeCode;//价格类型 整型
    private String activitySecretKey;
    /**
     * Read from the lowercase key baoyou; getBaoYou turns 1 into "1" and a missing key into "0".
     */
    private int baoYou;//是否包邮 是1、否0 整型
    private String sellingPoint;
    private int monthlySales;//月销量 整型
    private String mark;//标记 字符串类型
    private String internalC;//内部暗码 字符串类型
    private String storeCode;//店铺编码 字符串类型
    private String areaCode;//地区编码 字符串类型

    @Override
    public String getSaleStatus() {
        // A supported proxy result replaces the conversion below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14132, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // An absent saleStatus was stored as 0 and comes back as "0", never null.
            return Integer.toString(saleStatus);
        }
    }

    @Override
    public String getCommodityType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14133, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            return Integer.toString(commodityType);
        }
    }

    @Override
    public String getBaoYou() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14134, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            return Integer.toString(baoYou);
        }
    }

    @Override
    public String getPicUrl() {
        // The image getter returns mainPicUrl, the key this class parses, not picUrl.
        return mainPicUrl;
    }

    @Override
    public String getImgVersion() {
        return imgVersion;
    }

    @Override
    public String getMonthlySales() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14135, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // For example, 1200 becomes "1200".
            return Integer.toString(monthlySales);
        }
    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public String getNoCouponCommission() {
        return noCouponCommission;
    }

    @Override
    public String getCommissionPrice() {
        return commissionPrice;
    }

    @Override
    public String getCommissionRate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14137, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // Double.toString follows Java formatting, so a rate of 5 comes back as "5.0", not
            // "5".
            return Double.toString(commissionRate);
        }
    }

    @Override
    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    /**
     * Returns the same rebateCommissionRate string as getRebateCommissionRate, so both getters
     * agree for this type.
     */
    @Override
    public String getCommissionRateAlt() {
        return rebateCommissionRate;
    }

    @Override
    public String getPrice() {
        // The price comes from the commodityPrice key.
        return commodityPrice;
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    @Override
    public String getPriceTypeCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14138, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // priceTypeCode was parsed with optInt, so a non-numeric value gives "0" here.
            return Integer.toString(priceTypeCode);
        }
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    @Override
    public String getMark() {
        return mark;
    }

    @Override
    public String getInternalC() {
        return internalC;
    }

    @Override
    public String getStoreCode() {
        return storeCode;
    }

    @Override
    public String getAreaCode() {
        return areaCode;
    }

    /**
     * Private; instances are built only by parse.
     */
    private Commodity2() {
    }

    /**
     * Package-private parser that needs a non-null object. Every field is filled with an opt call,
     * so absent keys never throw.
     */
    static Commodity2 parse(@NonNull JSONObject item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 14139, new Class[]{JSONObject.class}, Commodity2.class);
        if (proxyResult.isSupported) {
            return (Commodity2) proxyResult.result;
        } else {
            Commodity2 commodity = new Commodity2();
            // commodityCode, supplierCode and commodityName are fields inherited from
            // CommodityBase.
            commodity.commodityCode = item.optString("commodityCode");
            commodity.supplierCode = item.optString("supplierCode");
            commodity.commodityName = item.optString("commodityName");
            commodity.isReserveCommodity = item.optInt("isReserveCommodity");
            commodity.imgVersion = item.optString("imgVersion");
            commodity.couponActiveId = item.optString("couponActiveId");
            commodity.activitySecretKey = item.optString("activitySecretKey");
            commodity.couponAmount = item.optString("couponAmount");
            commodity.couponPrice = item.optString("couponPrice");
            // Defaults to false when the key is missing.
            commodity.isOwnCommodity = item.optBoolean("isOwnCommodity");
            commodity.commodityType = item.optInt("commodityType");
            commodity.baoYou = item.optInt("baoyou");
            commodity.sellingPoint = item.optString("sellingPoint");
            commodity.monthlySales = item.optInt("monthlySales");
            commodity.rebateCommissionRate = item.optString("rebateCommissionRate");
            commodity.commodityPrice = item.optString("commodityPrice");
            commodity.commissionPrice = item.optString("commissionPrice");
            commodity.couponSpecialPrice = item.optString("couponSpecialPrice");
            commodity.commissionRate = item.optDouble("commissionRate");
            commodity.snPrice = item.optString("snPrice");
            commodity.priceTypeCode = item.optInt("priceTypeCode");
            commodity.pgPrice = item.optString("pgPrice");
            commodity.pgActionId = item.optString("pgActionId");
            commodity.pgNum = item.optString("pgNum");
            commodity.saleStatus = item.optInt("saleStatus");
            commodity.mainPicUrl = item.optString("mainPicUrl");
            commodity.originCommission = item.optString("originCommission");
            commodity.originRate = item.optString("originRate");
            // The key matched here is noConponCommision; a response without that exact key leaves
            // getNoCouponCommission returning an empty string.
            commodity.noCouponCommission = item.optString("noConponCommision");
            commodity.mark = item.optString("mark");
            commodity.internalC = item.optString("internalC");
            commodity.storeCode = item.optString("storeCode");
            commodity.areaCode = item.optString("areaCode");
            return commodity;
        }
    }
}
