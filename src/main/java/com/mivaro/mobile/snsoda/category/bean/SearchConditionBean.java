/*
 * Parses the filter conditions returned with a keyword search into brand items and attribute
 * filters. Each attribute filter holds its selectable values as SSearvice entries that start
 * unselected. The lists are built once in the constructor and the getters hand out the live
 * objects, so a caller that toggles a value's selection changes this bean. setBrandList and
 * setParamList replace whole lists. getBrandLogoQueryString turns a brand list into one
 * comma-joined code string.
 */
package com.mivaro.mobile.snsoda.category.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter conditions of a keyword search: the brands ("brandList": brandCode, brandName) and
 * the attribute filters ("paramList": fieldName, filedNameDesc, isMultiSel, values).
 */
public class SearchConditionBean {
    private ArrayList<SearchBrandBean.SearchBrandItemBean> brandList = new ArrayList<>();
    private ArrayList<SearchConditionParam> paramList = new ArrayList<>();

    public SearchConditionBean() {
    }

    public SearchConditionBean(JSONObject json) {
        // A null answer leaves both lists empty, the same state the no-argument constructor gives.
        if (json == null) {
            return;
        }
        JSONArray brands = json.optJSONArray("brandList");
        if (brands != null) {
            for (int i = 0; i < brands.length(); i++) {
                JSONObject brand = brands.optJSONObject(i);
                // Entries that are not JSON objects are skipped in both arrays.
                if (brand != null) {
                    brandList.add(new SearchBrandBean.SearchBrandItemBean(brand));
                }
            }
        }
        JSONArray params = json.optJSONArray("paramList");
        if (params != null) {
            for (int i = 0; i < params.length(); i++) {
                JSONObject param = params.optJSONObject(i);
                if (param != null) {
                    paramList.add(new SearchConditionParam(param));
                }
            }
        }
    }

    /**
     * The brand codes joined by "," for the brand-logo query.
     */
    public static String getBrandLogoQueryString(List<SearchBrandBean.SearchBrandItemBean> brands) {
        // A null list gives "". Brands with an empty or missing code are left out, so codes "A",
        // "" and "B" give "A,B", and a list with no codes gives "".
        List<String> codes = new ArrayList<>();
        if (brands != null) {
            for (SearchBrandBean.SearchBrandItemBean brand : brands) {
                if (!TextUtils.isEmpty(brand.getBrandCode())) {
                    codes.add(brand.getBrandCode());
                }
            }
        }
        return TextUtils.join(",", codes);
    }

    public ArrayList<SearchBrandBean.SearchBrandItemBean> getBrandList() {
        return brandList;
    }

    public void setBrandList(ArrayList<SearchBrandBean.SearchBrandItemBean> brandList) {
        this.brandList = brandList;
    }

    public ArrayList<SearchConditionParam> getParamList() {
        return paramList;
    }

    /**
     * One attribute filter and its values.
     */
    public static class SearchConditionParam {
        private String fieldName;
        private String filedNameDesc;
        private String isMultiSel;
        private ArrayList<SSearvice> paramList = new ArrayList<>();

        public SearchConditionParam() {
        }

        /**
         * Missing fields read as "". isMultiSel keeps the server's string as sent and is not
         * turned into a boolean.
         */
        public SearchConditionParam(JSONObject json) {
            fieldName = json.optString("fieldName");
            filedNameDesc = json.optString("filedNameDesc");
            isMultiSel = json.optString("isMultiSel");
            JSONArray values = json.optJSONArray("values");
            if (values != null) {
                for (int i = 0; i < values.length(); i++) {
                    // Empty or missing values are skipped. Each kept value becomes a new SSearvice
                    // with only its name set and select left false.
                    if (!TextUtils.isEmpty(values.optString(i))) {
                        SSearvice value = new SSearvice();
                        value.setName(values.optString(i));
                        paramList.add(value);
                    }
                }
            }
        }

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getFiledNameDesc() {
            return filedNameDesc;
        }

        public void setFiledNameDesc(String filedNameDesc) {
            this.filedNameDesc = filedNameDesc;
        }

        public String getIsMultiSel() {
            return isMultiSel;
        }

        public void setIsMultiSel(String isMultiSel) {
            this.isMultiSel = isMultiSel;
        }

        public ArrayList<SSearvice> getParamList() {
            return paramList;
        }

        public void setParamList(ArrayList<SSearvice> paramList) {
            this.paramList = paramList;
        }
    }
}
