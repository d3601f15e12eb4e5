/*
 * Parses an activity commodity page from maxRowNum and the "commodities" array. Each entry becomes
 * an ActivityCommodityInfo from the bean factory, which is wrapped in a CouponInfo and added to
 * the inherited collection.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityCommodityList extends CommodityCollection {
    private int maxRowNum;

    public int getMaxRowNum() {
        return maxRowNum;
    }

    private ActivityCommodityList() {
    }

    static ActivityCommodityList fromJson(@NonNull JSONObject jsonObject) {
        ActivityCommodityList info = new ActivityCommodityList();

        info.maxRowNum = jsonObject.optInt("maxRowNum");
        JSONArray jsonArray = jsonObject.optJSONArray("commodities");
        if (jsonArray != null && jsonArray.length() != 0) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject icon = jsonArray.optJSONObject(i);
                // Entries that are not JSON objects come back as null and are skipped, so the
                // collection can hold fewer items than the array.
                if (icon != null) {
                    ActivityCommodityInfo commodityInfo = new CommodityBeanFactory().createBrand(icon);
                    info.addCommodity(new CouponInfo(commodityInfo));
                }
            }
        }
        return info;

    }
}
