/*
 * Builds a collection from the "commodities" array. Each JSON object entry becomes a
 * CommodityInfo2 from the bean factory, wrapped in a CouponInfo. Non-object entries are skipped,
 * and no paging counts are read.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityInfoList2 extends CommodityCollection {

    private CommodityInfoList2() {
    }

    static CommodityInfoList2 fromJson(@NonNull JSONObject jsonObject) {
        CommodityInfoList2 info = new CommodityInfoList2();

        JSONArray jsonArray = jsonObject.optJSONArray("commodities");
        if (jsonArray != null && jsonArray.length() != 0) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject icon = jsonArray.optJSONObject(i);
                if (icon != null) {
                    CommodityInfo2 commodityInfo2 = new CommodityBeanFactory().createPromotion(icon);
                    info.addCommodity(new CouponInfo(commodityInfo2));
                }
            }
        }
        return info;
    }
}
