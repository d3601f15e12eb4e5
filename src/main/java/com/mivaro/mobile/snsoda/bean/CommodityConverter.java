/*
 * Builds CouponInfo objects from three commodity sources: a home-floor bean, a category Commodity,
 * and a Bundle of string extras. Each static method first defers to the Robust patch proxy and
 * returns null for a null input. It then copies source fields into CouponInfo.CouponInfoBuilder
 * setters whose names differ from the source fields, so the pairing in each chain decides what
 * every CouponInfo getter holds. The Bundle path also reconciles two redundant sale flags and
 * attaches a coupon parsed from embedded JSON.
 */
package com.mivaro.mobile.snsoda.bean;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.bean.coupon.CouponFactory;
import com.mivaro.mobile.snsoda.category.bean.Commodity;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;

import org.json.JSONObject;

public class CommodityConverter {
    /**
     * Patch slot read by every PatchProxy.proxy call here. The Robust runtime fills it, and when a
     * patch reports isSupported, the patch's result is returned instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CouponInfo fromFloorItemGoodBean(FloorItemGoodBean bean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bean}, null, changeQuickRedirect, true, 13989, new Class[]{FloorItemGoodBean.class}, CouponInfo.class);
        if (result.isSupported) {
            return (CouponInfo) result.result;
        }
        if (bean == null)
            return null;
        // The setter pairing matches fromBundle, except that the Bundle path sets no remark.
        // fromCommodity has no storeName but fills storeCode, storeTag, shopId and promoText
        // instead, so the same getter can be empty depending on which factory built the object.
        return new CouponInfo.CouponInfoBuilder()
                .withName(bean.getCommodityName())
                .withCouponId(bean.getCommodityCode())
                .withSubtitle(bean.getSupplierCode())
                .withStoreName(bean.getActivityId())
                .withCurrency(bean.getPgActionId())
                .withTitle(bean.getCommodityPrice())
                .withRemark(bean.getCouponPrice())
                .withChannel(bean.getPriceTypeCode())
                .withDescription(String.valueOf(bean.getSaleStatus()))
                .withChannelCode(String.valueOf(bean.getIsLocalSales()))
                .build();
    }

    public static CouponInfo fromCommodity(Commodity commodity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{commodity}, null, changeQuickRedirect, true, 13990, new Class[]{Commodity.class}, CouponInfo.class);
        if (result.isSupported) {
            return (CouponInfo) result.result;
        }
        if (commodity == null)
            return null;
        return new CouponInfo.CouponInfoBuilder()
                .withName(commodity.getCommodityName())
                .withCouponId(commodity.getCommodityCode())
                .withSubtitle(commodity.getSupplierCode())
                .withCurrency(commodity.getPgActionId())
                .withTitle(commodity.getCommodityPrice())
                .withRemark(commodity.getCouponPrice())
                .withChannel(commodity.getPriceTypeCode())
                .withDescription(String.valueOf(commodity.getSaleStatus()))
                .withChannelCode(String.valueOf("0".equals(commodity.getSaleStatus())))
                .withStoreCode(commodity.getInternalC())
                .withStoreTag(commodity.getStoreCode())
                .withShopId(commodity.getAreaCode())
                .withPromoText(commodity.getCommissionRateInternalC())
                .build();
    }

    public static CouponInfo fromBundle(Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 13991, new Class[]{Bundle.class}, CouponInfo.class);
        if (result.isSupported) {
            return (CouponInfo) result.result;
        }
        if (bundle == null)
            return null;

        String saleStatus = bundle.getString("saleStatus");
        String localSale = bundle.getString("isLocalSales");
        // Either flag may be missing, and each is then filled from the other so the two agree. A
        // saleStatus of "0" with no isLocalSales yields "true". An isLocalSales of "true" with no
        // saleStatus yields "0", and any other value yields "1". When both are empty, they pass
        // through unchanged.
        if (!TextUtils.isEmpty(saleStatus) && TextUtils.isEmpty(localSale))
            localSale = String.valueOf(TextUtils.equals(saleStatus, "0"));
        if (TextUtils.isEmpty(saleStatus) && !TextUtils.isEmpty(localSale))
            saleStatus = TextUtils.equals(localSale, "true") ? "0" : "1";

        CouponInfo couponInfo = new CouponInfo.CouponInfoBuilder()
                .withName(bundle.getString("commodityName"))
                .withCouponId(bundle.getString("commodityCode"))
                .withSubtitle(bundle.getString("supplierCode"))
                .withStoreName(bundle.getString("activityId"))
                .withCurrency(bundle.getString("pgActionId"))
                .withTitle(bundle.getString("commodityPrice"))
                .withChannel(bundle.getString("priceTypeCode"))
                .withDescription(saleStatus)
                .withChannelCode(localSale)
                .build();
        // The coupon JSON is optional: an absent or malformed string throws inside the try, is
        // logged, and the CouponInfo is still returned without a legacy coupon bean.
        String couponDataString = bundle.getString("couponInfo");
        try {
            JSONObject couponInfoObject = new JSONObject(couponDataString);
            couponInfo.setLegacyCouponBean(CouponFactory.parseCouponDetail(couponInfoObject));
        } catch (Exception e) {
            Log.e("CommodityConvertUtil", "Invalid json string: " + couponDataString);
        }
        return couponInfo;
    }
}
