/*
 * Parses a commodity-detail JSON object into a CommodityBase and exposes its values through
 * overridden getters. parse is the only creator, since the constructor is private. It copies each
 * top-level key with optString, so missing keys become empty strings rather than null. Two helpers
 * then add the picture list and the optional coupon to the new instance. Most getters return the
 * field of the same name; getPrice, getTitle, getCode and the commission text and label getters
 * map onto other fields. The list getter and the parsing methods first route through the Robust
 * patch proxy.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityDetail3 extends CommodityBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String commodityType;
    private String supplierType;
    private String commoditySource;
    private String goodsGroupCatalog;
    private String isExist;
    private String baoYou;
    private String saleStatus;
    private String price;
    private String pgNum;
    private String snPrice;
    private String pgActionId;
    private String pgPrice;
    private String priceTypeCode;
    private String brandCode;
    private String brandId;
    private String isUnion;
    private String sellingPoint;
    private String monthlySales;

    private String isReserveCommodity;
    private String unSoldAmt;
    private String saledAmt;
    private String ysPrice;
    private String commodityFlag;
    private String originCommissionRate;
    private String commissionRate;
    private String commissionPrice;
    private String saledStore;
    private String graphicPicUrl;
    private String cashOut;

    /**
     * Starts empty and is filled only by addCommodityPics during parse, so it holds either zero or
     * four entries.
     */
    private List<String> commodityPics = new ArrayList<>();
    /**
     * First element of the JSON "couponInfo" array; stays null when that array is missing or
     * empty, or when its first element is not an object.
     */
    private CouponDetail couponInfo;

    public CouponDetail getCouponInfo() {
        return couponInfo;
    }

    @Override
    public String getCashOut() {
        return cashOut;
    }

    @Override
    public String getGraphicPicUrl() {
        return graphicPicUrl;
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
     * The text and label getters both return the raw commissionRate string with no formatting, the
     * same value as getCommissionRate.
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
    public List<String> getCommodityPics() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14270, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Returns a read-only view of the backing list, so callers cannot add or remove pictures.
        // Entries are empty strings for keys absent from the JSON.
        return Collections.unmodifiableList(commodityPics);
    }

    @Override
    public String getMonthlySales() {
        return monthlySales;
    }

    @Override
    public String getIsUnion() {
        return isUnion;
    }

    @Override
    public String getBrandId() {
        return brandId;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    /**
     * Returns pgPrice, not the separately parsed "price" key.
     */
    @Override
    public String getPrice() {
        return pgPrice;
    }

    @Override
    public String getSaleStatus() {
        return saleStatus;
    }

    @Override
    public String getBaoyou() {
        return baoYou;
    }

    @Override
    public String getSupplierType() {
        return supplierType;
    }

    @Override
    public String getCommodityType() {
        return commodityType;
    }

    /** The commodity name, shown as the detail's title. */
    @Override
    public String getTitle() {
        return commodityName;
    }

    /** The sale status: "0" on sale, any other value not on sale. */
    @Override
    public String getCode() {
        return saleStatus;
    }

    /**
     * Private, so instances come only from parse, which is package-private.
     */
    private CommodityDetail3() {
    }

    static CommodityDetail3 parse(@NonNull JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 14271, new Class[]{JSONObject.class}, CommodityDetail3.class);
        if (result.isSupported) {
            return (CommodityDetail3) result.result;
        }
        CommodityDetail3 detail3 = new CommodityDetail3();
        // commodityCode, supplierCode and commodityName are inherited fields assigned directly.
        // optString also turns numeric JSON values into their string form.
        detail3.commodityCode = json.optString("commodityCode");
        detail3.supplierCode = json.optString("supplierCode");
        detail3.commodityName = json.optString("commodityName");
        detail3.commodityType = json.optString("commodityType");
        detail3.supplierType = json.optString("supplierType");
        detail3.commoditySource = json.optString("commoditySource");
        detail3.goodsGroupCatalog = json.optString("goodsGroupCatalog");
        detail3.isExist = json.optString("isExist");
        detail3.baoYou = json.optString("baoYou");
        detail3.saleStatus = json.optString("saleStatus");
        detail3.price = json.optString("price");
        detail3.pgNum = json.optString("pgNum");
        detail3.snPrice = json.optString("snPrice");
        detail3.pgActionId = json.optString("pgActionId");
        detail3.pgPrice = json.optString("pgPrice");
        detail3.priceTypeCode = json.optString("priceTypeCode");
        detail3.brandCode = json.optString("brandCode");
        detail3.brandId = json.optString("brandId");
        detail3.isUnion = json.optString("isUnion");
        detail3.sellingPoint = json.optString("sellingPoint");
        detail3.monthlySales = json.optString("monthlySales");
        detail3.isReserveCommodity = json.optString("isReserveCommodity");
        detail3.unSoldAmt = json.optString("unSoldAmt");
        detail3.saledAmt = json.optString("saledAmt");
        detail3.ysPrice = json.optString("ysPrice");
        detail3.commodityFlag = json.optString("commodityFlag");
        detail3.originCommissionRate = json.optString("originCommissionRate");
        detail3.commissionRate = json.optString("commissionRate");
        detail3.commissionPrice = json.optString("commissionPrice");
        detail3.saledStore = json.optString("saledStore");
        detail3.graphicPicUrl = json.optString("graphicPicUrl");
        detail3.cashOut = json.optString("cashOut");

        // Both helpers run after the scalar fields and accept a null argument. A JSON object with
        // neither key still yields a full detail with no pictures and no coupon.
        addCommodityPics(detail3, json.optJSONObject("commodityPic"));
        parseCouponInfo(detail3, json.optJSONArray("couponInfo"));

        return detail3;
    }

    private static void addCommodityPics(CommodityDetail3 detail3, JSONObject pic) {
        if (PatchProxy.proxy(new Object[]{detail3, pic}, null, changeQuickRedirect, true, 14272, new Class[]{CommodityDetail3.class, JSONObject.class}, void.class).isSupported) {
            return;
        }
        if (pic == null)
            return;
        // Reads the fixed keys "1" to "4" in order. A missing key still adds an empty string,
        // which keeps each picture at a stable index.
        detail3.commodityPics.add(pic.optString("1"));
        detail3.commodityPics.add(pic.optString("2"));
        detail3.commodityPics.add(pic.optString("3"));
        detail3.commodityPics.add(pic.optString("4"));
    }

    private static void parseCouponInfo(CommodityDetail3 detail3, JSONArray data) {
        if (PatchProxy.proxy(new Object[]{detail3, data}, null, changeQuickRedirect, true, 14273, new Class[]{CommodityDetail3.class, JSONArray.class}, void.class).isSupported) {
            return;
        }
        if (data == null || data.length() == 0)
            return;
        // Only the first coupon is kept; later array elements are ignored.
        JSONObject coupon = data.optJSONObject(0);
        if (coupon == null)
            return;
        detail3.couponInfo = CouponDetail.fromJson(coupon);
    }
}
