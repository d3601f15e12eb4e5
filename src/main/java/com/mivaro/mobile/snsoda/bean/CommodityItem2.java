/*
 * Parses one commodity list entry from JSON into a CommodityBase. parse is the only creator, since
 * the constructor is private. It reads string keys with optString, where a missing key becomes "",
 * and numeric keys with optInt, where a missing or non-numeric key becomes 0. Four getters convert
 * their int-backed fields back to decimal strings: monthly sales, commodity type, baoyou and sale
 * status. Without a patch, these four never return null. These four getters pass through the
 * Robust patch proxy first.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class CommodityItem2 extends CommodityBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String price;
    private String imgVersion;
    /**
     * Stored as int but exposed as a String. A JSON "monthlySales" of "1200" or 1200 both become
     * 1200, and getMonthlySales returns "1200".
     */
    private int monthlySalesCount;
    /**
     * Read through optInt, so the value is limited to the int range before it is widened to long.
     */
    private long couponAmount;
    private String snPrice;
    private String priceType;
    private String priceTypeCode;
    private String couponSpecialPrice;
    private String commissionPrice;
    private String commissionRate;
    private String couponActiveId;
    private int couponPrice;
    private int commodityType;
    private int baoyou;
    private String pgActionId;
    private String pgNum;
    private String pgPrice;
    private String isOwnCommodity;
    private String sellingPoint;
    /**
     * A missing or non-numeric "saleStatus" reads as 0, which getSaleStatus reports as "0", the
     * same string as an explicit 0.
     */
    private int saleStatus;

    private String activitySecretKey;

    private String picUrl;

    @Override
    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public String getImgVersion() {
        return imgVersion;
    }

    @Override
    public String getMonthlySales() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13979, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Integer.toString(monthlySalesCount);
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    /**
     * Returns the "price" key here, whereas CommodityDetail3.getPrice returns its pgPrice.
     */
    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public String getCommissionPrice() {
        return commissionPrice;
    }

    @Override
    public String getCommissionRate() {
        return commissionRate;
    }

    /**
     * The text and label variants return the raw commissionRate string unchanged.
     */
    @Override
    public String getCommissionRateText() {
        return commissionRate;
    }

    @Override
    public String getCommissionRateLabel() {
        return commissionRate;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    @Override
    public String getCommodityType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13982, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Integer.toString(commodityType);
    }

    @Override
    public String getBaoyou() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13983, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Integer.toString(baoyou);
    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public String getSaleStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13984, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Integer.toString(saleStatus);
    }

    /**
     * Private, so instances come only from the package-private parse.
     */
    private CommodityItem2() {
    }

    static CommodityItem2 parse(@NonNull JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 13985, new Class[]{JSONObject.class}, CommodityItem2.class);
        if (result.isSupported) {
            return (CommodityItem2) result.result;
        }
        CommodityItem2 item2 = new CommodityItem2();
        // commodityCode, supplierCode and commodityName are inherited fields assigned directly.
        item2.commodityCode = json.optString("commodityCode");
        item2.supplierCode = json.optString("supplierCode");
        item2.commodityName = json.optString("commodityName");
        item2.imgVersion = json.optString("imgVersion");
        item2.monthlySalesCount = json.optInt("monthlySales");
        item2.couponAmount = json.optInt("couponAmount");
        item2.snPrice = json.optString("snPrice");
        item2.priceType = json.optString("priceType");
        item2.priceTypeCode = json.optString("priceTypeCode");
        item2.price = json.optString("price");
        item2.couponSpecialPrice = json.optString("couponSpecialPrice");
        item2.commissionPrice = json.optString("commissionPrice");
        item2.commissionRate = json.optString("commissionRate");
        item2.couponActiveId = json.optString("couponActiveId");

        item2.activitySecretKey = json.optString("activitySecretKey");

        // couponPrice, commodityType, baoyou and saleStatus all use optInt, so a JSON value of "2"
        // or 2 gives 2, and an absent key gives 0.
        item2.couponPrice = json.optInt("couponPrice");
        item2.commodityType = json.optInt("commodityType");
        item2.baoyou = json.optInt("baoyou");
        item2.pgActionId = json.optString("pgActionId");
        item2.pgNum = json.optString("pgNum");
        item2.isOwnCommodity = json.optString("isOwnCommodity");
        item2.pgPrice = json.optString("pgPrice");
        item2.sellingPoint = json.optString("sellingPoint");
        item2.saleStatus = json.optInt("saleStatus");
        item2.picUrl = json.optString("picUrl");
        return item2;
    }
}
