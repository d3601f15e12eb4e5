/*
 * Serializable holder for one activity entry's three identifiers, filled only through fromJson and
 * read back through plain getters; there are no setters, so values are fixed once parsed.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

import org.json.JSONObject;

public class ActivityCommodity implements Serializable {
    // Hot-patch hook consulted by PatchProxy before each method body runs
    public static ChangeQuickRedirect changeQuickRedirect;

    private String activityId;//活动Id
    private String supplierCode;//供应商code
    private String commodityCode;  //商品sku

    public String getActivityId() {
        return activityId;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    /**
     * Reads activityId, commodityCode and supplierCode with optString, so an absent key yields an
     * empty string rather than null or an exception; if PatchProxy reports isSupported, its result
     * is returned instead and nothing is parsed.
     */
    public static ActivityCommodity fromJson(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 14060,
                new Class[]{JSONObject.class}, ActivityCommodity.class);
        if (result.isSupported) {
            return (ActivityCommodity) result.result;
        }
        ActivityCommodity module = new ActivityCommodity();
        module.activityId = jsonObject.optString("activityId");
        module.commodityCode = jsonObject.optString("commodityCode");
        module.supplierCode = jsonObject.optString("supplierCode");
        return module;
    }
}
