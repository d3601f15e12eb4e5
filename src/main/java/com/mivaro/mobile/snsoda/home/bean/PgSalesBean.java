/*
 * Parses a sales response whose data array holds one entry per good into a list of nested items.
 * Each item pairs a good's commodity and supplier codes with its sold count. The constructor fills
 * the list in array order, and the getter returns it live.
 */
package com.mivaro.mobile.snsoda.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The group-buying sales of goods.
 */
public class PgSalesBean extends BaseBean {
    private ArrayList<PgSalesItemBean> pgSalesList = new ArrayList<>();

    public PgSalesBean(JSONObject json) {
        if (json == null) {
            return;
        }
        // A null input or a missing data array leaves the list empty rather than null.
        JSONArray pgSalesListArray = json.optJSONArray("data");
        if (pgSalesListArray != null) {
            for (int i = 0; i < pgSalesListArray.length(); i++) {
                JSONObject item = pgSalesListArray.optJSONObject(i);
                // Entries that are not JSON objects are dropped.
                if (item != null) {
                    pgSalesList.add(new PgSalesItemBean(item));
                }
            }
        }
    }

    public ArrayList<PgSalesItemBean> getPgSalesList() {
        return pgSalesList;
    }

    /**
     * The group-buying sales of one good.
     */
    public static class PgSalesItemBean implements Serializable {
        private String commodityCode;
        private String supplierCode;
        private long saledStore;

        public PgSalesItemBean(JSONObject json) {
            if (json == null) {
                return;
            }
            commodityCode = json.optString("commodityCode");
            supplierCode = json.optString("supplierCode");
            // A missing or non-numeric saledStore reads as 0.
            saledStore = json.optLong("saledStore");
        }

        public String getCommodityCode() {
            return commodityCode;
        }

        public String getSupplierCode() {
            return supplierCode;
        }

        public long getSaledStore() {
            return saledStore;
        }

    }

}
