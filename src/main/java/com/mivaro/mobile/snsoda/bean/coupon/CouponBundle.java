/*
 * Aggregates one response of the newer interface into two lists: coupon entries parsed to
 * CouponInfo and flash-sale entries parsed to ActivityCommodity. fromJson creates an empty bundle
 * and hands each top-level section it finds to its parser. Each parser appends to the bundle's
 * lists in JSON order and skips null or missing nodes instead of failing. The lists are created in
 * the constructor, so the getters never return null; they return the lists themselves, so callers
 * share the bundle's storage.
 */
package com.mivaro.mobile.snsoda.bean.coupon;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.bean.ActivityCommodity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新的接口聚合
 */
public class CouponBundle {


    private List<CouponInfo> couponItems ;
    private List<ActivityCommodity> flashSaleItems ;

    public CouponBundle() {
        couponItems = new ArrayList<>();
        flashSaleItems = new ArrayList<>();
    }

    public List<CouponInfo> getCouponItems() {
        return couponItems;
    }

    public List<ActivityCommodity> getFlashSaleItems() {
        return flashSaleItems;
    }

    public static CouponBundle fromJson(JSONObject json) {
        // Each method first offers the call to PatchProxy; when the result reports isSupported,
        // that result replaces the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 14282, new Class[]{JSONObject.class}, CouponBundle.class);
        if (result.isSupported) {
            return (CouponBundle) result.result;
        }
        CouponBundle bundle = new CouponBundle();
        // has() only checks presence. A key holding the wrong type yields null from optJSONArray
        // or optJSONObject, and the parsers ignore that null. json itself must not be null.
        if (json.has("sodaCoupon")) {
            parseSodaCoupons(bundle, json.optJSONArray("sodaCoupon"));
        }
        if (json.has("flashSale")) {
            parseFlashSale(bundle, json.optJSONObject("flashSale"));
        }
        return bundle;
    }

    /**
     * 解析优惠券模块信息
     */
    public static void parseSodaCoupons(CouponBundle bundle, JSONArray array) {
        if (PatchProxy.proxy(new Object[]{bundle, array}, null, changeQuickRedirect, true, 14283, new Class[]{CouponBundle.class, JSONArray.class}, Void.TYPE).isSupported) {
            return;
        }
        if (array == null || array.length() == 0) {
            return;
        }
        // Expected shape is sodaCoupon[i].data.couponCommodityList[j]. Modules without data or
        // with an empty list are skipped, and the remaining modules are still parsed.
        for (int i = 0; i < array.length(); i++) {
            JSONObject module = array.optJSONObject(i);
            if (module == null) {
                continue;
            }
            JSONObject data = module.optJSONObject("data");
            if (data == null) {
                continue;
            }
            JSONArray list = data.optJSONArray("couponCommodityList");
            if (list == null || list.length() == 0) {
                continue;
            }
            for (int j = 0; j < list.length(); j++) {
                JSONObject coupon = list.optJSONObject(j);
                if (coupon == null) {
                    continue;
                }
                CouponInfo info = CouponInfo.fromJson(coupon);
                bundle.couponItems.add(info);
            }
        }

    }

    /**
     * 解析抢购商品模块信息
     */
    public static void parseFlashSale(@NonNull CouponBundle bundle, JSONObject object) {
        if (PatchProxy.proxy(new Object[]{bundle, object}, null, changeQuickRedirect, true, 14285, new Class[]{CouponBundle.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (object == null) {
            return;
        }
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return;
        }
        // Expected shape is flashSale.data.flashActInfo[i], and each entry becomes one
        // ActivityCommodity.
        JSONArray list = data.optJSONArray("flashActInfo");
        if (list == null || list.length() == 0) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            ActivityCommodity commodity = ActivityCommodity.fromJson(obj);
            bundle.flashSaleItems.add(commodity);
        }
    }
    /**
     * Static redirect passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

}
