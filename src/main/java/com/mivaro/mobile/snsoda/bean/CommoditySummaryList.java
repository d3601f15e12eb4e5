/*
 * Parses a page of commodity summaries from the maxRowNum value and the "commodities" array. Each
 * JSON object entry becomes a CommoditySummaryInfo from the bean factory, wrapped in a CouponInfo.
 * Entries that are not objects are skipped, and an absent or empty array gives an empty
 * collection.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommoditySummaryList extends CommodityCollection {

    private int maxRowNum;

    static CommoditySummaryList fromJson(@NonNull JSONObject jsonObject) {
        CommoditySummaryList info = new CommoditySummaryList();

        info.maxRowNum = jsonObject.optInt("maxRowNum");
        JSONArray jsonArray = jsonObject.optJSONArray("commodities");
        if (jsonArray != null && jsonArray.length() != 0) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject icon = jsonArray.optJSONObject(i);
                if (icon != null) {
                    CommoditySummaryInfo commodityInfo = new CommodityBeanFactory().createPrice(icon);
                    info.addCommodity(new CouponInfo(commodityInfo));
                }
            }
        }
        return info;

    }
}
