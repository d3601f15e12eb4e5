/*
 * Parses a whole CPS order response. It finds the "data" object itself, then reads totalCount and
 * turns each object in "orderList" into a CpsOrder. One row type serves both order rows and
 * monthly totals; each screen reads only the fields it needs, and absent fields read as empty
 * strings. A missing data object leaves totalCount 0 and the list empty, and array entries that
 * are not objects are skipped.
 */
package com.mivaro.mobile.snsoda.team.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Team CPS orders from the whole response: data.orderList, one row per order (or per month for
 * the month summary) and data.totalCount.
 */
public class CpsOrderResult {
    private int totalCount;
    private final List<CpsOrder> orders = new ArrayList<>();

    /**
     * Unlike the other models here, which receive the data object, this takes the full response
     * and looks up "data" itself; response must not be null.
     */
    public CpsOrderResult(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            return;
        }
        totalCount = data.optInt("totalCount");
        JSONArray array = data.optJSONArray("orderList");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                orders.add(new CpsOrder(item));
            }
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<CpsOrder> getOrders() {
        return orders;
    }

    public static class CpsOrder {
        private final String monthDate;
        private final String commodityName;
        private final String orderAmount;
        private final String commission;

        CpsOrder(JSONObject item) {
            monthDate = item.optString("monthDate");
            commodityName = item.optString("commodityName");
            orderAmount = item.optString("orderAmount");
            commission = item.optString("commission");
        }

        public String getMonthDate() {
            return monthDate;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getCommission() {
            return commission;
        }
    }
}
