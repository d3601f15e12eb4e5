/*
 * Parses one page of commodities. It reads the last-page flag, then turns each object in
 * "commodityInfoDtoList" into a CommodityItem2 via CommodityBeanFactory. Each item is wrapped in a
 * CouponInfo and appended to the inherited collection in array order.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityPage2 extends CommodityCollection {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int lastPage;

    private CommodityPage2() {
    }

    static CommodityPage2 parse(@NonNull JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 13986, new Class[]{JSONObject.class}, CommodityPage2.class);
        if (result.isSupported) {
            return (CommodityPage2) result.result;
        }
        CommodityPage2 page2 = new CommodityPage2();
        // Uses optInt, so a missing "isLastPage" reads as 0.
        page2.lastPage = json.optInt("isLastPage");

        JSONArray array = json.optJSONArray("commodityInfoDtoList");
        // A missing or empty list still returns the page, with its last-page flag set and no
        // commodities.
        if (array == null || array.length() == 0)
            return page2;

        for (int index = 0; index < array.length(); index++) {
            JSONObject object = array.optJSONObject(index);
            // Non-object elements are skipped, so the page can hold fewer commodities than the
            // array length.
            if (object == null)
                continue;
            CommodityItem2 commodityBase = new CommodityBeanFactory().createInfo(object);
            CouponInfo unionCommodity = new CouponInfo(commodityBase);
            page2.addCommodity(unionCommodity);
        }
        return page2;
    }
}
