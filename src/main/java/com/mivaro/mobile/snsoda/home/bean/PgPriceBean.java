/*
 * Parses a price response whose data array holds one entry per good into a list of nested items.
 * Each item keeps the good's codes, several prices as strings, a picture address, a sold count, a
 * stock status and a stock amount. The outer constructor walks the array in order and builds one
 * item per JSON object, and the getter returns the live list.
 */
package com.mivaro.mobile.snsoda.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The group-buying prices of goods.
 */
public class PgPriceBean extends BaseBean {
    private ArrayList<PgPriceItemBean> pgPriceList = new ArrayList<>();

    public PgPriceBean(JSONObject json) {
        if (json == null) {
            return;
        }
        // The items sit under data; when that key is absent or the input is null, getPgPriceList
        // returns an empty list.
        JSONArray pgPriceListArray = json.optJSONArray("data");
        if (pgPriceListArray != null) {
            for (int i = 0; i < pgPriceListArray.length(); i++) {
                JSONObject item = pgPriceListArray.optJSONObject(i);
                // Non-object entries are skipped.
                if (item != null) {
                    pgPriceList.add(new PgPriceItemBean(item));
                }
            }
        }
    }

    public ArrayList<PgPriceItemBean> getPgPriceList() {
        return pgPriceList;
    }

    /**
     * The group-buying price of one good.
     */
    public static class PgPriceItemBean implements Serializable {
        private String commodityCode;
        private String supplierCode;
        /**
         * pgPrice, price and snPrice are kept as strings: optString turns a numeric value into its
         * string form and a missing one into an empty string.
         */
        private String pgPrice;
        private String price;
        private String snPrice;
        private String picUrl;
        private long saledStore;
        private String invStatus;
        private long stockAmount;

        public PgPriceItemBean(JSONObject json) {
            if (json == null) {
                return;
            }
            commodityCode = json.optString("commodityCode");
            supplierCode = json.optString("supplierCode");
            pgPrice = json.optString("pgPrice");
            price = json.optString("price");
            snPrice = json.optString("snPrice");
            picUrl = json.optString("picUrl");
            // optLong gives 0 when saledStore or stockAmount is missing or not numeric.
            saledStore = json.optLong("saledStore");
            invStatus = json.optString("invStatus");
            stockAmount = json.optLong("stockAmount");
        }

        public String getCommodityCode() {
            return commodityCode;
        }

        public String getSupplierCode() {
            return supplierCode;
        }

        public String getPgPrice() {
            return pgPrice;
        }

        public String getPrice() {
            return price;
        }

        public String getSnPrice() {
            return snPrice;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public long getSaledStore() {
            return saledStore;
        }

        public String getInvStatus() {
            return invStatus;
        }

        public long getStockAmount() {
            return stockAmount;
        }

    }

}
