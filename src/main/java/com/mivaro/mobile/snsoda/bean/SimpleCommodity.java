/*
 * Holds a lightweight commodity record that mixes int and String fields. parse copies 17 keys with
 * optInt or optString. Getters for the int fields baoYou, monthlySales, saleStatus, supplierType
 * and commodityType convert them to strings on each call, while the String fields are returned as
 * stored. An absent int key therefore reads back as "0", and an absent String key as an empty
 * string.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class SimpleCommodity extends CommodityBase {
    /**
     * Static hook passed to the PatchProxy calls in the converting getters and in parse.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * commodityType and supplierType are ints here, while CommodityDetail2 keeps both as text; the
     * getters turn 3 into "3".
     */
    private int commodityType;
    private int supplierType;

    private String brandId;
    /**
     * Kept as text, unlike Commodity2, whose priceTypeCode is an int.
     */
    private String priceTypeCode;
    private String pgActionId;
    private String pgNum;


    private String snPrice;
    private String price;

    private int baoYou;
    private String goodsGroupCatalog;
    private String picUrl;
    private String sellingPoint;
    private int monthlySales;
    private int saleStatus;


    /**
     * Private, so instances come only from parse.
     */
    private SimpleCommodity() {

    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    @Override
    public String getBaoYou() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14144, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // baoYou 1 reads as "1", and a missing key reads as "0".
            return Integer.toString(baoYou);
        }
    }

    @Override
    public String getBrandId() {
        return brandId;
    }

    @Override
    public String getMonthlySales() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14145, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // A 0 from an absent key reads the same here as a real zero count.
            return Integer.toString(monthlySales);
        }
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public String getSaleStatus() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14146, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // saleStatus was parsed with optInt, so a non-numeric value was stored as 0 and reads
            // as "0".
            return Integer.toString(saleStatus);
        }
    }

    @Override
    public String getSupplierType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14147, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            return Integer.toString(supplierType);
        }
    }

    @Override
    public String getCommodityType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14148, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            return Integer.toString(commodityType);
        }
    }

    @Override
    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Package-private; item must be non-null. Every key is read with an opt call, so an incomplete
     * object still yields a full instance with default values.
     */
    static SimpleCommodity parse(@NonNull JSONObject item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 14149, new Class[]{JSONObject.class}, SimpleCommodity.class);
        if (proxyResult.isSupported) {
            return (SimpleCommodity) proxyResult.result;
        } else {
            SimpleCommodity commodity = new SimpleCommodity();
            commodity.commodityCode = item.optString("commodityCode");
            commodity.supplierCode = item.optString("supplierCode");
            commodity.commodityName = item.optString("commodityName");

            commodity.monthlySales = item.optInt("monthlySales");
            commodity.snPrice = item.optString("snPrice");
            commodity.price = item.optString("price");
            commodity.commodityType = item.optInt("commodityType");
            commodity.saleStatus = item.optInt("saleStatus");
            // The image comes from picUrl, the same key CommodityDetail2 uses.
            commodity.picUrl = item.optString("picUrl");
            commodity.supplierType = item.optInt("supplierType");
            commodity.pgActionId = item.optString("pgActionId");
            commodity.priceTypeCode = item.optString("priceTypeCode");
            commodity.sellingPoint = item.optString("sellingPoint");
            // Key baoYou with a capital Y, as in CommodityDetail2; Commodity2 uses baoyou.
            commodity.baoYou = item.optInt("baoYou");
            commodity.pgNum = item.optString("pgNum");
            commodity.brandId = item.optString("brandId");
            commodity.goodsGroupCatalog = item.optString("goodsGroupCatalog");

            return commodity;
        }
    }
}
