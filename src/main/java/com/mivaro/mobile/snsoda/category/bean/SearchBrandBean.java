/*
 * Indexes the brands of a JSON answer by brand code, so a brand's name and logo can be looked up
 * from its code. Each map value is a SearchBrandItemBean parsed from one object entry. Its select
 * flag starts false and is changed by callers through setSelect.
 */
package com.mivaro.mobile.snsoda.category.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Brand logos of the brand filter: the "brandList" entries (brandCode, brandName, brandUrl) by
 * brand code.
 */
public class SearchBrandBean {
    private Map<String, SearchBrandItemBean> brandMap = new HashMap<>();

    /**
     * A null answer, or one without "brandList", leaves the map empty.
     */
    public SearchBrandBean(JSONObject json, int type) {
        JSONArray brands = json == null ? null : json.optJSONArray("brandList");
        if (brands == null) {
            return;
        }
        for (int i = 0; i < brands.length(); i++) {
            JSONObject brand = brands.optJSONObject(i);
            if (brand != null) {
                SearchBrandItemBean item = new SearchBrandItemBean(brand);
                // A later entry with the same code replaces the earlier one. Entries without
                // "brandCode" read it as "" through optString, so they share one key and only the
                // last of them stays.
                brandMap.put(item.getBrandCode(), item);
            }
        }
    }

    public Map<String, SearchBrandItemBean> getBrandMap() {
        return brandMap;
    }

    /**
     * One brand of the filter.
     */
    public static class SearchBrandItemBean {
        private String brandCode;
        private String brandName;
        private String brandUrl;
        private boolean select;

        public SearchBrandItemBean() {
        }

        /**
         * Missing fields read as "" rather than null.
         */
        public SearchBrandItemBean(JSONObject json) {
            brandCode = json.optString("brandCode");
            brandName = json.optString("brandName");
            brandUrl = json.optString("brandUrl");
        }

        public String getBrandCode() {
            return brandCode;
        }

        public void setBrandCode(String brandCode) {
            this.brandCode = brandCode;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getBrandUrl() {
            return brandUrl;
        }

        public void setBrandUrl(String brandUrl) {
            this.brandUrl = brandUrl;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
