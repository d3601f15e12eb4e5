/*
 * Parses a JSON array of per-item sale records into a list of item beans, one per object element.
 * Instances come only from the static parse method, which always returns a non-null bean whose
 * list may be empty. getList returns the bean's own list, and parse fills it through that getter.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DESC: 急速购商品的购买人数
 */
public class GrppurSaleCounttBean {

    /**
     * Created once in the constructor and never reassigned, so getList never returns null.
     */
    private List<GrppurSaleCounttItemBean> mList;

    public List<GrppurSaleCounttItemBean> getList() {
        return mList;
    }

    /**
     * Private, so callers must go through parse.
     */
    private GrppurSaleCounttBean() {
        mList = new ArrayList<>();
    }

    public static class GrppurSaleCounttItemBean {

        private String grppurId;
        private String partNumber;
        private String saleCount;
        private String saleNum;
        private String progressBar;

        /**
         * Package-private with no setters, so items are built here and only read elsewhere.
         */
        GrppurSaleCounttItemBean(String grppurId, String partNumber, String saleCount, String saleNum, String progressBar) {
            this.grppurId = grppurId;
            this.partNumber = partNumber;
            this.saleCount = saleCount;
            this.saleNum = saleNum;
            this.progressBar = progressBar;
        }

        public String getGrppurId() {
            return grppurId;
        }

        public String getPartNumber() {
            return partNumber;
        }

        public String getSaleCount() {
            return saleCount;
        }

        public String getSaleNum() {
            return saleNum;
        }

        public String getProgressBar() {
            return progressBar;
        }
    }

    public static GrppurSaleCounttBean parse(JSONArray array) {
        GrppurSaleCounttBean grppurSaleCounttBean = new GrppurSaleCounttBean();

        // A null or empty array yields an empty list rather than null, so callers can iterate
        // without a check.
        if (array == null || array.length() == 0) {
            return grppurSaleCounttBean;
        }

        for (int i = 0; i < array.length(); i++) {
            // Non-object elements are skipped. For example, an array of an object, the number 5
            // and another object yields two items.
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            // All five values are read as strings even if they are numeric in the JSON. Absent
            // keys still produce an item, holding optString's default.
            String grppurId = item.optString("grppurId");
            String partNumber = item.optString("partNumber");
            String saleCount = item.optString("saleCount");
            String saleNum = item.optString("saleNum");
            String progressBar = item.optString("progressBar");

            grppurSaleCounttBean.getList().add(new GrppurSaleCounttItemBean(grppurId, partNumber, saleCount, saleNum, progressBar));
        }

        return grppurSaleCounttBean;
    }

}
