/*
 * Turns a JSON array of package entries into PackageListBean objects, one per object element, by
 * handing each element to ParsePackageList. ParsePackageList copies only the fields that are
 * present and non-null. The list is created lazily, so parsePackageList returns null both for a
 * null array and for an array with no object elements. Callers must therefore check for null
 * rather than for an empty list.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageListBean extends BaseBean {
    private String commodityCode; //商品编码
    private String supplierCode; //门店code
    private String commodityName; //商品名称
    private String isMain; //是否主商品
    private int count; //商品数量
    private String pgActionId; //促销
    private String activityId; //促销id

    public static List<PackageListBean> parsePackageList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        // Stays null until the first object element is seen. For example, [1, "a"] returns null,
        // while [{}] returns a one-item list holding a bean with every field unset.
        List<PackageListBean> mList = null;
        PackageListBean jsonData = null;
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            if (jsonObject != null) {
                if (mList == null) {
                    mList = new ArrayList<>();
                }
                jsonData = ParsePackageList(jsonObject);
                mList.add(jsonData);
            }
        }
        return mList;
    }

    /**
     * Expects a non-null object. Each isNull check skips keys that are absent or JSON null,
     * leaving that field at its Java default: null for the strings and 0 for count.
     */
    public static PackageListBean ParsePackageList(JSONObject jsonObject) {
        PackageListBean saleBean = new PackageListBean();
        if (!jsonObject.isNull("commodityCode")) {
            saleBean.setCommodityCode(jsonObject.optString("commodityCode"));
        }
        if (!jsonObject.isNull("supplierCode")) {
            saleBean.setSupplierCode(jsonObject.optString("supplierCode"));
        }
        if (!jsonObject.isNull("commodityName")) {
            saleBean.setCommodityName(jsonObject.optString("commodityName"));
        }
        if (!jsonObject.isNull("isMain")) {
            saleBean.setIsMain(jsonObject.optString("isMain"));
        }
        if (!jsonObject.isNull("count")) {
            // A numeric string such as "3" becomes 3, while a non-numeric value such as "abc"
            // falls back to 0.
            saleBean.setCount(jsonObject.optInt("count", 0));;
        }
        if (!jsonObject.isNull("pgActionId")) {
            saleBean.setPgActionId(jsonObject.optString("pgActionId"));
        }
        if (!jsonObject.isNull("activityId")) {
            saleBean.setActivityId(jsonObject.optString("activityId"));
        }
        return saleBean;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getIsMain() {
        return isMain;
    }

    public void setIsMain(String isMain) {
        this.isMain = isMain;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public void setPgActionId(String pgActionId) {
        this.pgActionId = pgActionId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
