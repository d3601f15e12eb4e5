/*
 * Builds a commodity collection from a response's "commodities" array, turning each element into a
 * CommodityCommission through CommodityBeanFactory and wrapping it in a CouponInfo before adding
 * it to the inherited list.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommissionList extends CommodityCollection {
    // Hot-patch hook consulted by PatchProxy before each method body runs
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CommissionList fromJson(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 14064,
                new Class[]{JSONObject.class}, CommissionList.class);
        if (result.isSupported) {
            return (CommissionList) result.result;
        }
        CommissionList list = new CommissionList();
        JSONArray array = jsonObject.optJSONArray("commodities");
        // A missing or empty array yields an empty list, never null, so callers can iterate the
        // result directly.
        if (array == null || array.length() == 0) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Non-object elements are skipped, so the list can be shorter than the array: [obj, 5,
            // obj] gives two entries in their original order.
            if (object == null) {
                continue;
            }
            CommodityCommission module = new CommodityBeanFactory().createCommission(object);
            list.addCommodity(new CouponInfo(module));
        }
        return list;
    }
}
