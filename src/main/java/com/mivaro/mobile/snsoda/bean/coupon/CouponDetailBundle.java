/*
 * Builds lists of CouponDetail from the detail interface. It accepts either one object with a
 * top-level couponCommodityList or an array of modules, each holding data.couponCommodityList.
 * Both factory methods return null when their outer list is absent or empty and skip null entries
 * without failing. The getters return the lists created in the constructor.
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
 * 详情新接口
 */
public class CouponDetailBundle {

    private List<CouponDetail> couponDetails;
    private List<ActivityCommodity> flashSaleItems;

    public CouponDetailBundle() {
        couponDetails = new ArrayList<>();
        flashSaleItems = new ArrayList<>();
    }

    public List<CouponDetail> getCouponDetails() {
        return couponDetails;
    }

    public List<ActivityCommodity> getFlashSaleItems() {
        return flashSaleItems;
    }

    public static CouponDetailBundle fromJson(@NonNull JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 14294, new Class[]{JSONObject.class}, CouponDetailBundle.class);
        if (result.isSupported) {
            return (CouponDetailBundle) result.result;
        }
        // Here couponCommodityList sits directly on json, unlike the module-wrapped shape that
        // fromJsonArray reads.
        JSONArray array = json.optJSONArray("couponCommodityList");
        if (array == null || array.length() == 0) {
            // Callers get null rather than an empty bundle when there are no entries, so they must
            // check for null.
            return null;
        }
        CouponDetailBundle bundle = new CouponDetailBundle();
        int len=array.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            CouponDetail detail = CouponDetail.fromJson(obj);
            bundle.couponDetails.add(detail);
        }
        return bundle;
    }

    public static CouponDetailBundle fromJsonArray(JSONArray array) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{array}, null, changeQuickRedirect, true, 14295, new Class[]{JSONArray.class}, CouponDetailBundle.class);
        if (result.isSupported) {
            return (CouponDetailBundle) result.result;
        }
        if (array == null || array.length() == 0) {
            // Only a null or empty outer array gives null; a non-empty array whose modules all
            // lack data or entries yields an empty bundle instead.
            return null;
        }
        CouponDetailBundle bundle = new CouponDetailBundle();
       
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
            // Entries are appended in module order and then entry order, so the list keeps the
            // JSON sequence across modules.
            for (int j = 0; j < list.length(); j++) {
                JSONObject coupon = list.optJSONObject(j);
                if (coupon == null) {
                    continue;
                }
                CouponDetail detail = CouponDetail.fromJson(coupon);
                bundle.couponDetails.add(detail);
            }
        }

        return bundle;
    }
    /**
     * Static redirect passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

}
