/*
 * Turns a JSON array into an ordered list of CommodityInfo records, one per object element,
 * through the single static factory fromJsonArray.
 */
package com.mivaro.mobile.snsoda.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityInfoList {
    // Hot-patch hook consulted by PatchProxy before each method body runs
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Live list returned by getInfos; only fromJsonArray fills it.
     */
    private List<CommodityInfo> infos = new ArrayList<>();

    public List<CommodityInfo> getInfos() {
        return infos;
    }

    public static CommodityInfoList fromJsonArray(JSONArray array) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{array}, null, changeQuickRedirect, true, 14030,
                new Class[]{JSONArray.class}, CommodityInfoList.class);
        if (result.isSupported) {
            return (CommodityInfoList) result.result;
        }
        // Unlike CommissionList, a null or empty array yields null rather than an empty list, so
        // callers must null-check.
        if (array == null || array.length() == 0) {
            return null;
        }
        CommodityInfoList commodityInfoList = new CommodityInfoList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            // Non-object elements are skipped, so [obj, "x", obj] gives two infos.
            if (jsonObject != null) {
                CommodityInfo info = CommodityInfo.fromJson(jsonObject);
                commodityInfoList.infos.add(info);
            }
        }
        return commodityInfoList;
    }
}
