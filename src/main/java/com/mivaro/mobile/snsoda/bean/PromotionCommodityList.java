/*
 * Parses one page of promotion commodities from pageCount, totalCount and the "datas" array. Each
 * JSON object entry becomes a PromotionCommodityInfo from the bean factory, wrapped in a
 * CouponInfo. Only totalCount has a getter, and missing counts read as 0 through optInt.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionCommodityList extends CommodityCollection {

    private int pageCount;
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }


    private PromotionCommodityList() {
    }

    static PromotionCommodityList fromJson(@NonNull JSONObject jsonObject) {
        PromotionCommodityList info = new PromotionCommodityList();

        info.pageCount = jsonObject.optInt("pageCount");
        info.totalCount = jsonObject.optInt("totalCount");

        // This response keys its items as "datas" rather than "commodities", and entries that are
        // not objects are skipped.
        JSONArray jsonArray = jsonObject.optJSONArray("datas");
        if (jsonArray != null && jsonArray.length() != 0) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject icon = jsonArray.optJSONObject(i);
                if (icon != null) {
                    PromotionCommodityInfo commodityInfo = new CommodityBeanFactory().createRanking(icon);
                    info.addCommodity(new CouponInfo(commodityInfo));

                }
            }
        }
        return info;
    }
}
